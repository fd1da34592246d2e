// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

/**
 * SKELETON: to be filled in by issue 6
 */
public class PLGifWatermarkSetting {

    public void setDisplayPeriod(long start, long duration) {
    }

    public void setPosition(float x, float y) {
    }

    public void setRotation(int degree) {
    }

    public void setAlpha(int alpha) {
    }

    public void setSize(float width, float height) {
    }
}
