package com.jaldevio.app.view.layer;

import android.content.Context;
import android.util.AttributeSet;

import com.qiniu.pili.droid.shortvideo.PLTextView;

/**
 * SKELETON: to be filled in by issue 6
 */
public class StickerTextView extends PLTextView {

    public StickerTextView(Context context) {
        super(context);
    }

    public StickerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEditable(boolean editable) {
    }

    public boolean isEditable() {
        return false;
    }
}
