/*
 * Gives the screen size in pixels from the display metrics, and formats millisecond durations as
 * minutes and seconds.
 */
package com.jaldevio.app.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

import java.util.Locale;

public class Utils {

    public static Point getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Milliseconds as "mm:ss", whole seconds rounded down: 61500 gives "01:01".
     */
    public static String getTime(long ms) {
        long seconds = ms / 1000;
        // Locale.US keeps the digits ASCII. Minutes aren't capped at 59, so 3725000 ms gives
        // "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
