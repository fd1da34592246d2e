// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

/**
 * SKELETON: to be filled in by issue 6
 */
public class PLVideoEditSetting {

    public void setSourceFilepath(String path) {
    }

    public void setDestFilepath(String path) {
    }

    public void setGifPreviewEnabled(boolean enabled) {
    }
}
