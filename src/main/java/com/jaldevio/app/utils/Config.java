package com.jaldevio.app.utils;

import android.content.Context;

import java.io.File;

public class Config {

    /**
     * Where the video editor writes its output. Null until init runs.
     */
    public static String EDITED_FILE_PATH;

    /**
     * Uses the app's external files directory, or its internal one when there is no external
     * storage.
     */
    public static void init(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        EDITED_FILE_PATH = new File(dir, "edited.mp4").getAbsolutePath();
    }
}
