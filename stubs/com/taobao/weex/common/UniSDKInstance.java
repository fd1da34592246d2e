// A plain stand-in for the uni-app host runtime, which no registry serves.
package com.taobao.weex.common;

import android.content.Context;

/**
 * The page instance a module runs in; the host creates it with its Context.
 */
public class UniSDKInstance {
    private final Context context;

    public UniSDKInstance(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
