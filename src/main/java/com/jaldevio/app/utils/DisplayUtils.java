package com.jaldevio.app.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

public class DisplayUtils {

    public static int dip2px(Context context, int dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Null when the file is missing or cannot be decoded.
     */
    public static Bitmap readBitMap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /**
     * Scales a length from a design of designWidth units across to the screen's width in pixels:
     * 309 on a 375-wide design is 889 px on a 1080 px wide screen.
     */
    public static int scaleSize(Context context, int size, int designWidth) {
        return size * context.getResources().getDisplayMetrics().widthPixels / designWidth;
    }
}
