package com.jaldevio.app.view;

import android.content.Context;

import com.jaldevio.app.bean.StickerBean;
import com.jaldevio.app.view.layer.StickerImageView;
import com.jaldevio.app.view.thumbline.ThumbLineRangeBar;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import java.util.List;
import java.util.Map;

/**
 * SKELETON: to be filled in by issue 6
 */
public class GifBottomView extends StickerBottomView {

    public GifBottomView(Context context, PLMediaFile mediaFile, List<StickerBean> stickers) {
        super(context);
    }

    public void setOnGifItemClickListener(OnGifItemClickListener listener) {
    }

    public ThumbLineRangeBar getBar(StickerImageView view) {
        return null;
    }

    public void selectSticker(StickerImageView view) {
    }

    public interface OnGifItemClickListener {
        void onGifItemClicked(StickerImageView view);

        void onGifItemDeleted(StickerImageView view);

        void onGifItemSelected(StickerImageView view, Map<StickerImageView, ThumbLineRangeBar> views);

        void onGifItemDurationChange(StickerImageView view, long start, long end);
    }
}
