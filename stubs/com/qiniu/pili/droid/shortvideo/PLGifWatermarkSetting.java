// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

/**
 * Where and when a GIF sticker shows in the saved video: period in ms (start and length), position
 * and size as fractions of the frame, rotation in degrees, alpha 0..255. The fields hold what was set.
 */
public class PLGifWatermarkSetting {
    public long start, duration;
    public float x, y, width, height;
    public int rotation, alpha;

    public void setDisplayPeriod(long start, long duration) {
        this.start = start;
        this.duration = duration;
    }

    public void setPosition(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public void setRotation(int degree) {
        rotation = degree;
    }

    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public void setSize(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
