package com.jaldevio.app.view.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * SKELETON: to be filled in by issue 6
 */
public class StickerViewGroup extends FrameLayout {

    public StickerViewGroup(Context context) {
        super(context);
    }

    public StickerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
    }

    public interface OnItemClickListener {
        void onStickerItemClicked(StickerImageView view, int type, int posOfGif);
    }
}
