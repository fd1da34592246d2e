package com.jaldevio.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.jaldevio.app.model.MediaFile;

import java.io.File;
import java.util.ArrayList;

/**
 * SKELETON: to be filled in by issues 3, 4, 6 and 7 (each method names its issue)
 */
public class MediaUtils {

    /**
     * type 0 = photos, 1 = videos.
     */
    public static void getLocalMedia(Context context, int type, OnLoadCallback callback) {
        // SKELETON issue 3
    }

    public static void getLocalMedia(Context context, int type, int count, OnLoadCallback callback) {
        // SKELETON issue 3
    }

    public static File getFileForTakePhoto(Context context) {
        // SKELETON issue 3
        return null;
    }

    public static Uri getUri(File file, Context context) {
        // SKELETON issue 3
        return null;
    }

    public static File getFileScreenByPosition(int position, Context context) {
        // SKELETON issue 4
        return null;
    }

    public static void updatePhoto(Context context, File file) {
        // SKELETON issue 4
    }

    public static File getFileCroppingByPosition(int position, Context context) {
        // SKELETON issue 4
        return null;
    }

    public static File getFileCroppingTempByPosition(int position, Context context) {
        // SKELETON issue 4
        return null;
    }

    public static File getFileUrl(Context context, String url, File dest) {
        // SKELETON issue 4
        return null;
    }

    public static void getFileUrl(Context context, Bitmap bitmap, AlbumUtils.OneParamCallback callback) {
        // SKELETON issue 7
    }

    public static void storeVideo(Context context, File file, String mimeType) {
        // SKELETON issue 6
    }

    /**
     * May be called several times, each with a fresh list of new items; the last call has
     * isFinish true.
     */
    public interface OnLoadCallback {
        void onLoad(ArrayList<MediaFile> list, boolean isFinish);
    }
}
