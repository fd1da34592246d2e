/*
 * Exposes native calls to the JavaScript side of the host framework: a credential check that
 * replies through a callback, a toast, and gotoActivity. gotoActivity opens SelectActivity and
 * sends the selection result back to JavaScript through AlbumUtils.resultCallback.
 */
package com.jaldevio.app;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.taobao.weex.common.WXModule;
import com.jaldevio.app.utils.AlbumUtils;

import io.dcloud.feature.uniapp.annotation.UniJSMethod;
import io.dcloud.feature.uniapp.bridge.UniJSCallback;

public class TestModule extends WXModule {

    @UniJSMethod(uiThread = true)
    public void testText(String username, String password, UniJSCallback callback){
        Log.e("TestModule_testText","testText成功调用");
        if ("admin".equals(username) && "123456".equals(password)){
            callback.invoke("登录成功");
        } else {
            callback.invoke("登录失败");
        }
    }

    @UniJSMethod(uiThread = true)
    public void toast(String msg) {
        Log.e("TestModule_toast", "toast 成功调用");
        Toast.makeText(mUniSDKInstance.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    @UniJSMethod(uiThread = true)
    public void gotoActivity(int type, UniJSCallback mCallback) {
        // The callback sits in a static field of AlbumUtils, so each call replaces the previous
        // one. After forwarding the result, it clears AlbumUtils data so the next pick starts
        // empty.
        AlbumUtils.resultCallback = result -> {
            if (mCallback != null) {
                mCallback.invoke(result);
            }
            AlbumUtils.removeData();
        };

        Intent intent = new Intent(mUniSDKInstance.getContext(), SelectActivity.class);
        // type should be one of SelectActivity's TYPE_ constants; other values match no case in
        // initTitle.
        intent.putExtra(SelectActivity.KEY_TYPE, type);
        mUniSDKInstance.getContext().startActivity(intent);
    }

}
