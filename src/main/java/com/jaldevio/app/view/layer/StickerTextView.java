package com.jaldevio.app.view.layer;

import android.content.Context;
import android.graphics.Color;

import com.qiniu.pili.droid.shortvideo.PLTextView;

/**
 * A caption on the sticker layer. While editable it takes focus and typing and shows a light frame.
 */
public class StickerTextView extends PLTextView {
    private boolean mEditable;

    public StickerTextView(Context context) {
        super(context);
        setTextColor(Color.WHITE);
        setEditable(false);
    }

    public void setEditable(boolean editable) {
        mEditable = editable;
        setFocusable(editable);
        setFocusableInTouchMode(editable);
        setBackgroundColor(editable ? 0x40FFFFFF : Color.TRANSPARENT);
    }

    public boolean isEditable() {
        return mEditable;
    }
}
