/*
 * Builds a filled oval drawable of the given colour whose intrinsic size is 24dp in pixels, so
 * views that size to their drawable show it at that size.
 */
package com.jaldevio.app.view;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;

import com.jaldevio.app.utils.DisplayUtils;

/**
 * A round colour swatch, 24dp across.
 */
public class MyGradientDrawable extends GradientDrawable {

    public MyGradientDrawable(Context context, int color) {
        setShape(OVAL);
        setColor(color);
        int size = DisplayUtils.dip2px(context, 24);
        setSize(size, size);
    }
}
