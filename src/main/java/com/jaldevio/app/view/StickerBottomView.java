package com.jaldevio.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;

import java.util.List;

/**
 * SKELETON: to be filled in by issue 6
 */
public class StickerBottomView extends FrameLayout {

    public StickerBottomView(Context context) {
        super(context);
    }

    public void setBitmapList(List<Bitmap> bitmaps) {
    }

    public void addBitmap(Bitmap bitmap) {
    }

    public void moveThumbLineViewToPosition(int position) {
    }

    public void setOnViewOperateListener(OnViewOperateListener listener) {
    }

    public interface OnViewOperateListener {
        void onConfirmClicked();

        void onPlayStatusPaused();

        /**
         * progress is in milliseconds.
         */
        void onPlayProgressChanged(int progress);
    }
}
