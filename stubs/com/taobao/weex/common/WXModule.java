// A plain stand-in for the uni-app host runtime, which no registry serves.
package com.taobao.weex.common;

/**
 * Base of a native module. The host sets mUniSDKInstance before it calls the module's methods.
 */
public class WXModule {
    public UniSDKInstance mUniSDKInstance;
}
