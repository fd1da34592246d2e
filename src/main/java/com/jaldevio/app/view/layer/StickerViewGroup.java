package com.jaldevio.app.view.layer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * The sticker layer over the preview. A tap on one of its GIF stickers is reported with type 0
 * (GIF) and the sticker's index in the layer.
 */
public class StickerViewGroup extends FrameLayout {
    private OnItemClickListener mListener;

    public StickerViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (child instanceof StickerImageView) {
            child.setOnClickListener(v -> mListener.onStickerItemClicked((StickerImageView) v, 0, indexOfChild(v)));
        }
    }

    public interface OnItemClickListener {
        void onStickerItemClicked(StickerImageView view, int type, int posOfGif);
    }
}
