// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

/**
 * Lets the caller draw over each decoded frame; the project passes none.
 */
public interface PLVideoFilterListener {
}
