package com.jaldevio.app.view.thumbline;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * SKELETON: to be filled in by issue 6
 */
public class ThumbLineRangeBar extends View {

    public ThumbLineRangeBar(Context context) {
        super(context);
    }

    public ThumbLineRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 1 = selected, 2 = deselected.
     */
    public void switchState(byte state) {
    }

    public void setVisibility(boolean visible) {
    }
}
