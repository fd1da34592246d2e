// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

/**
 * Lets the caller draw over each decoded frame; returns the texture to show.
 */
public interface PLVideoFilterListener {
    int onDrawFrame(int texId, int texWidth, int texHeight, long timestampNs);
}
