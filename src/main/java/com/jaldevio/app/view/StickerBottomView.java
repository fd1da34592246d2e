package com.jaldevio.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cs.testtest.R;
import com.jaldevio.app.view.thumbline.ThumbLineRangeBar;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;

import java.util.List;

/**
 * The base of the editing panels: a thumbnail line of the video's frames with a mark at the play
 * position and the range bars of the panel's items, and a confirm button. Touching the line pauses
 * playback and seeks to the touched time.
 */
public class StickerBottomView extends FrameLayout {
    protected long mDurationMs;
    protected final FrameLayout mThumbLine;
    /** The play position in ms, where a new item's range starts. */
    protected long mPositionMs;
    private final LinearLayout mFrames;
    private OnViewOperateListener mListener;

    public StickerBottomView(Context context, PLMediaFile mediaFile) {
        super(context);
        mDurationMs = mediaFile.getDurationMs();
        LayoutInflater.from(context).inflate(R.layout.editor_gif_sticker_view, this);
        mThumbLine = findViewById(R.id.thumb_line_view);
        mFrames = findViewById(R.id.video_frames_view);
        findViewById(R.id.confirm_btn).setOnClickListener(v -> mListener.onConfirmClicked());
        mThumbLine.setOnTouchListener((v, event) -> {
            int position = (int) (Math.max(0, Math.min(1, event.getX() / v.getWidth())) * mDurationMs);
            mListener.onPlayStatusPaused();
            mListener.onPlayProgressChanged(position);
            moveThumbLineViewToPosition(position);
            return true;
        });
    }

    public void setBitmapList(List<Bitmap> bitmaps) {
        mFrames.removeAllViews();
        for (Bitmap bitmap : bitmaps) {
            addBitmap(bitmap);
        }
    }

    /**
     * Takes a new source, as after a trim: the line and the bars span its duration, and its frames
     * replace the old ones. The bars keep their times.
     */
    public void setMediaFile(PLMediaFile mediaFile, List<Bitmap> bitmaps) {
        mDurationMs = mediaFile.getDurationMs();
        for (int i = 0; i < mThumbLine.getChildCount(); i++) {
            if (mThumbLine.getChildAt(i) instanceof ThumbLineRangeBar) {
                ThumbLineRangeBar bar = (ThumbLineRangeBar) mThumbLine.getChildAt(i);
                bar.setRange(mDurationMs, bar.getStart(), bar.getEnd());
            }
        }
        setBitmapList(bitmaps);
    }

    public void addBitmap(Bitmap bitmap) {
        ImageView view = (ImageView) LayoutInflater.from(getContext()).inflate(R.layout.item_thumbnail_view, mFrames, false);
        view.setImageBitmap(bitmap);
        mFrames.addView(view);
    }

    public void moveThumbLineViewToPosition(int position) {
        mPositionMs = position;
        findViewById(R.id.middle_view).setTranslationX(mThumbLine.getWidth() * position / (float) mDurationMs);
    }

    public void setOnViewOperateListener(OnViewOperateListener listener) {
        mListener = listener;
    }

    /**
     * Puts a range bar for start..end (ms) over the thumbnail line.
     */
    protected ThumbLineRangeBar addBar(long start, long end, ThumbLineRangeBar.OnRangeChangeListener listener) {
        ThumbLineRangeBar bar = new ThumbLineRangeBar(getContext());
        bar.setRange(mDurationMs, start, end);
        bar.setOnRangeChangeListener(listener);
        mThumbLine.addView(bar);
        return bar;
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
