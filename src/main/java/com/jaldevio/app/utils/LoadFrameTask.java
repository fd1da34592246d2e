package com.jaldevio.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;

/**
 * SKELETON: to be filled in by issue 6
 */
public class LoadFrameTask extends AsyncTask<Void, Bitmap, Void> {

    public LoadFrameTask(Context context, PLMediaFile mediaFile, int frameCount, int width, int height,
                         OnLoadFrameListener listener) {
    }

    @Override
    protected Void doInBackground(Void... voids) {
        return null;
    }

    public interface OnLoadFrameListener {
        void onFrameReady(Bitmap bitmap);
    }
}
