package com.jaldevio.app.view;

import android.content.Context;

import com.jaldevio.app.view.layer.StickerTextView;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

/**
 * SKELETON: to be filled in by issue 6
 */
public class TextBottomView extends StickerBottomView {

    public TextBottomView(Context context, PLMediaFile mediaFile) {
        super(context);
    }

    public void setOnTextSelectorListener(OnTextSelectorListener listener) {
    }

    public void startPlayer() {
    }

    public interface OnTextSelectorListener {
        /**
         * position and duration are a start and a length, in milliseconds.
         */
        void onTextAdded(StickerTextView view, long position, long duration);

        void onTextSelected(StickerTextView view);

        boolean onTextEdited();

        boolean onTextDeleted();

        void onTextRangeChanged(StickerTextView view, long start, long end);
    }
}
