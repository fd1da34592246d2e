// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

/**
 * The file to edit and where the edited one goes.
 */
public class PLVideoEditSetting {
    String source;
    String dest;

    public void setSourceFilepath(String path) {
        source = path;
    }

    public void setDestFilepath(String path) {
        dest = path;
    }

    /**
     * The stand-in draws no preview, so this changes nothing.
     */
    public void setGifPreviewEnabled(boolean enabled) {
    }
}
