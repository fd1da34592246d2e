/*
 * Builds the GIF sticker panel on top of the base thumbnail-line panel and keeps each added
 * sticker paired with its range bar. A list tap creates a sticker, adds a bar on the thumbnail
 * line, reports the sticker to the listener and then selects it. Moving a bar rewrites the
 * sticker's times and reports them. The delete button reports the selected sticker and then drops
 * its bar. The handlers call the listener with no null check, so setOnGifItemClickListener must
 * run before the first tap.
 */
package com.jaldevio.app.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.cs.testtest.R;
import com.jaldevio.app.bean.StickerBean;
import com.jaldevio.app.utils.DisplayUtils;
import com.jaldevio.app.view.layer.StickerImageView;
import com.jaldevio.app.view.thumbline.ThumbLineRangeBar;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The GIF sticker panel: a tap on a sticker of the list makes a 100dp sticker in the middle of the
 * layer, shown from the play position to the end, with its range bar on the thumbnail line; the
 * delete button removes the selected sticker.
 */
public class GifBottomView extends StickerBottomView {
    /**
     * Pairs each sticker made by this panel with its bar on the thumbnail line. An entry is added
     * in addSticker and removed on delete, so getBar returns null for a deleted or foreign
     * sticker.
     */
    private final Map<StickerImageView, ThumbLineRangeBar> mBars = new HashMap<>();
    /**
     * The selected sticker, or null after a delete; the delete button does nothing while it is
     * null.
     */
    private StickerImageView mCurrent;
    private OnGifItemClickListener mGifListener;

    public GifBottomView(Context context, PLMediaFile mediaFile, List<StickerBean> stickers) {
        super(context, mediaFile);
        LinearLayout list = findViewById(R.id.gif_sticker_list_view);
        for (StickerBean sticker : stickers) {
            ImageView item = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_gif_sticker, list, false);
            Glide.with(context).load(sticker.getElement_url_oss()).into(item);
            // Each tap adds a new sticker, so tapping the same item twice gives two stickers with
            // separate bars.
            item.setOnClickListener(v -> addSticker(sticker.getElement_url_oss()));
            list.addView(item);
        }
        findViewById(R.id.ivDelete).setOnClickListener(v -> {
            if (mCurrent != null) {
                // The listener hears of the deletion while mCurrent still points at the sticker,
                // before its bar leaves the map and the line.
                mGifListener.onGifItemDeleted(mCurrent);
                mThumbLine.removeView(mBars.remove(mCurrent));
                mCurrent = null;
            }
        });
    }

    private void addSticker(String url) {
        StickerImageView sticker = new StickerImageView(getContext());
        int size = DisplayUtils.dip2px(getContext(), 100);
        sticker.setLayoutParams(new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
        Glide.with(getContext()).load(url).into(sticker);
        // The sticker starts at the play position and runs to the video's end: at 3000 ms in a
        // 10000 ms video it shows from 3000 to 10000.
        sticker.setTime(mPositionMs, mDurationMs);
        // The bar's range callback keeps the sticker's own times in step with the bar before
        // passing the new range on.
        mBars.put(sticker, addBar(mPositionMs, mDurationMs, (start, end) -> {
            sticker.setTime(start, end);
            mGifListener.onGifItemDurationChange(sticker, start, end);
        }));
        mGifListener.onGifItemClicked(sticker);
        // Selecting the new sticker releases the one selected before it.
        selectSticker(sticker);
    }

    public void setOnGifItemClickListener(OnGifItemClickListener listener) {
        mGifListener = listener;
    }

    public ThumbLineRangeBar getBar(StickerImageView view) {
        return mBars.get(view);
    }

    public void selectSticker(StickerImageView view) {
        // The sticker selected before lets go, as when another is picked from the list.
        if (mCurrent != null && mCurrent != view) {
            mCurrent.setSelected(false);
            mBars.get(mCurrent).switchState((byte) 2);
        }
        mCurrent = view;
        mGifListener.onGifItemSelected(view, mBars);
    }

    public interface OnGifItemClickListener {
        void onGifItemClicked(StickerImageView view);

        void onGifItemDeleted(StickerImageView view);

        void onGifItemSelected(StickerImageView view, Map<StickerImageView, ThumbLineRangeBar> views);

        void onGifItemDurationChange(StickerImageView view, long start, long end);
    }
}
