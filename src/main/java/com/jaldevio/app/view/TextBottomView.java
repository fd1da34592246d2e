package com.jaldevio.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cs.testtest.R;
import com.jaldevio.app.view.layer.StickerTextView;
import com.jaldevio.app.view.thumbline.ThumbLineRangeBar;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import java.util.HashMap;
import java.util.Map;

/**
 * The caption panel: add makes a caption in the middle of the layer, shown from the play position
 * to the end, with its range bar on the thumbnail line, and selects it; a tap on a caption selects
 * it; edit and delete act on the selected one.
 */
public class TextBottomView extends StickerBottomView {
    private final Map<StickerTextView, ThumbLineRangeBar> mBars = new HashMap<>();
    private StickerTextView mCurrent;
    private OnTextSelectorListener mTextListener;

    public TextBottomView(Context context, PLMediaFile mediaFile) {
        super(context, mediaFile);
        ((View) findViewById(R.id.gif_sticker_list_view).getParent()).setVisibility(GONE);
        View add = findViewById(R.id.tvAddText), edit = findViewById(R.id.ivEdit);
        add.setVisibility(VISIBLE);
        edit.setVisibility(VISIBLE);
        add.setOnClickListener(v -> addText());
        edit.setOnClickListener(v -> {
            if (mCurrent != null) {
                mTextListener.onTextEdited();
            }
        });
        findViewById(R.id.ivDelete).setOnClickListener(v -> {
            if (mCurrent != null && mTextListener.onTextDeleted()) {
                mThumbLine.removeView(mBars.remove(mCurrent));
                mCurrent = null;
            }
        });
    }

    private void addText() {
        StickerTextView text = new StickerTextView(getContext());
        text.setText("青禾画坊");
        text.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        text.setOnClickListener(v -> select(text));
        long start = mPositionMs;
        mBars.put(text, addBar(start, mDurationMs, (s, e) -> mTextListener.onTextRangeChanged(text, s, e)));
        mTextListener.onTextAdded(text, start, mDurationMs - start);
        select(text);
    }

    private void select(StickerTextView text) {
        startPlayer();
        mCurrent = text;
        mBars.get(text).switchState((byte) 1);
        mTextListener.onTextSelected(text);
    }

    public void setOnTextSelectorListener(OnTextSelectorListener listener) {
        mTextListener = listener;
    }

    /**
     * Playback goes on: the selected caption is let go.
     */
    public void startPlayer() {
        if (mCurrent != null) {
            mBars.get(mCurrent).switchState((byte) 2);
            mCurrent = null;
        }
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
