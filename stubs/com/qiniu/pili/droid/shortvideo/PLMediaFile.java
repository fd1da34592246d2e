// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * A video file's duration, size, rotation and frames, as Android's MediaMetadataRetriever reads them.
 */
public class PLMediaFile {
    private final String mPath;
    private final long mDurationMs;
    private final int mWidth, mHeight, mRotation;

    public PLMediaFile(String path) {
        mPath = path;
        MediaMetadataRetriever retriever = open();
        try {
            mDurationMs = number(retriever, MediaMetadataRetriever.METADATA_KEY_DURATION);
            mWidth = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            mHeight = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            mRotation = (int) number(retriever, MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
        } finally {
            release(retriever);
        }
    }

    public long getDurationMs() {
        return mDurationMs;
    }

    public int getVideoWidth() {
        return mWidth;
    }

    public int getVideoHeight() {
        return mHeight;
    }

    public int getVideoRotation() {
        return mRotation;
    }

    /**
     * The frame at timeMs scaled to width x height, or null when the file has none there.
     */
    public Bitmap getFrame(long timeMs, int width, int height) {
        MediaMetadataRetriever retriever = open();
        try {
            Bitmap frame = retriever.getFrameAtTime(timeMs * 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
            return frame == null ? null : Bitmap.createScaledBitmap(frame, width, height, true);
        } finally {
            release(retriever);
        }
    }

    private MediaMetadataRetriever open() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        retriever.setDataSource(mPath);
        return retriever;
    }

    private static long number(MediaMetadataRetriever retriever, int key) {
        String value = retriever.extractMetadata(key);
        return value == null ? 0 : Long.parseLong(value);
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
        }
    }
}
