package com.jaldevio.app.view.layer;

import android.content.Context;

import com.qiniu.pili.droid.shortvideo.PLImageView;

/**
 * A GIF sticker on the sticker layer, shown between its start and end time (ms). Its place, turn,
 * scale and size are the View's own, in the layer's pixels; it runs (the GIF plays) while shown.
 */
public class StickerImageView extends PLImageView {
    private long mStartTime, mEndTime;

    public StickerImageView(Context context) {
        super(context);
    }

    public void setTime(long start, long end) {
        mStartTime = start;
        mEndTime = end;
    }

    public long getStartTime() {
        return mStartTime;
    }

    public long getEndTime() {
        return mEndTime;
    }

    public boolean isRunning() {
        return getVisibility() == VISIBLE;
    }

    public float getViewX() {
        return getX();
    }

    public float getViewY() {
        return getY();
    }

    public float getImageDegree() {
        return getRotation();
    }

    public int getImageWidth() {
        return getWidth();
    }

    public int getImageHeight() {
        return getHeight();
    }

    public float getImageScale() {
        return getScaleX();
    }
}
