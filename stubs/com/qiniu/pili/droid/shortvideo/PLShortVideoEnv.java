// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;

/**
 * SKELETON: to be filled in by issue 6
 */
public class PLShortVideoEnv {

    public static void init(Context context) {
    }
}
