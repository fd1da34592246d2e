// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

/**
 * The stand-in has no native part to load, so there is nothing to set up.
 */
public class PLShortVideoEnv {

    public static void init(Context context) {
    }
}
