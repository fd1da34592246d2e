/*
 * Shows short toasts, including the save-failure message with the editor's error code that
 * VideoTrimActivity uses.
 */
package com.jaldevio.app.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    public static void s(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void toastErrorCode(Context context, int code) {
        s(context, "保存失败，错误码：" + code);
    }
}
