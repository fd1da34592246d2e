package com.jaldevio.app.view.layer;

import android.content.Context;
import android.util.AttributeSet;

import com.qiniu.pili.droid.shortvideo.PLImageView;

/**
 * SKELETON: to be filled in by issue 6
 */
public class StickerImageView extends PLImageView {

    public StickerImageView(Context context) {
        super(context);
    }

    public StickerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getStartTime() {
        return 0;
    }

    public long getEndTime() {
        return 0;
    }

    public boolean isRunning() {
        return false;
    }

    public float getViewX() {
        return 0;
    }

    public float getViewY() {
        return 0;
    }

    public float getImageDegree() {
        return 0;
    }

    public int getImageWidth() {
        return 0;
    }

    public int getImageHeight() {
        return 0;
    }

    public float getImageScale() {
        return 1;
    }
}
