// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

/**
 * SKELETON: to be filled in by issue 6
 */
public class PLMediaFile {

    public PLMediaFile(String path) {
    }

    public long getDurationMs() {
        return 0;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }

    public int getVideoRotation() {
        return 0;
    }
}
