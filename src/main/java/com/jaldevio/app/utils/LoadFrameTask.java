package com.jaldevio.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.qiniu.pili.droid.shortvideo.PLMediaFile;

/**
 * Takes frameCount frames of width x height, evenly spread over the video from its start, on a
 * worker thread and hands them to the listener one by one on the UI thread; a frame the file lacks
 * comes as null.
 */
public class LoadFrameTask extends AsyncTask<Void, Bitmap, Void> {
    private final PLMediaFile mMediaFile;
    private final int mFrameCount, mWidth, mHeight;
    private final OnLoadFrameListener mListener;

    public LoadFrameTask(Context context, PLMediaFile mediaFile, int frameCount, int width, int height,
                         OnLoadFrameListener listener) {
        mMediaFile = mediaFile;
        mFrameCount = frameCount;
        mWidth = width;
        mHeight = height;
        mListener = listener;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        long duration = mMediaFile.getDurationMs();
        for (int i = 0; i < mFrameCount && !isCancelled(); i++) {
            publishProgress(mMediaFile.getFrame(i * duration / mFrameCount, mWidth, mHeight));
        }
        return null;
    }

    @Override
    protected void onProgressUpdate(Bitmap... frames) {
        mListener.onFrameReady(frames[0]);
    }

    public interface OnLoadFrameListener {
        void onFrameReady(Bitmap bitmap);
    }
}
