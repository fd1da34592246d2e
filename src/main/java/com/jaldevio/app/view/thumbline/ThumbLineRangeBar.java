/*
 * Draws a time range as a band over the view, with time from 0 to mDuration ms mapped linearly
 * onto 0 to getWidth() px. It also lets the user drag either end of the range. setRange supplies
 * the duration and both ends, and switchState picks the bright look with handles or the dim one.
 * onDraw and onTouchEvent both convert times to pixels through x(), so drawing and hit-testing
 * always agree. Each drag step passes the new range to the listener.
 */
package com.jaldevio.app.view.thumbline;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A start..end range (ms) over a line that stands for the whole duration. Selected (state 1) it is
 * bright with a handle at each end that drags its end of the range; not selected (state 2) it is dim
 * and lets touches through.
 */
public class ThumbLineRangeBar extends View {
    private final Paint mPaint = new Paint();
    /**
     * Handle width is 12 dp converted to px; onTouchEvent grabs an end only when a touch lands
     * within twice this distance of it.
     */
    private final float mHandleWidth = 12 * getResources().getDisplayMetrics().density;
    private long mDuration, mStart, mEnd;
    /**
     * Starts at 1, so a new bar draws handles and accepts drags until switchState changes it; any
     * value other than 1 draws dim and declines touches.
     */
    private byte mState = 1;
    private boolean mDragsEnd;
    private OnRangeChangeListener mListener;

    public ThumbLineRangeBar(Context context) {
        super(context);
    }

    public ThumbLineRangeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRange(long duration, long start, long end) {
        mDuration = duration;
        mStart = start;
        mEnd = end;
        invalidate();
    }

    public long getStart() {
        return mStart;
    }

    public long getEnd() {
        return mEnd;
    }

    public void setOnRangeChangeListener(OnRangeChangeListener listener) {
        mListener = listener;
    }

    /**
     * 1 = selected, 2 = deselected.
     */
    public void switchState(byte state) {
        mState = state;
        invalidate();
    }

    public void setVisibility(boolean visible) {
        setVisibility(visible ? VISIBLE : GONE);
    }

    private float x(long ms) {
        // A zero duration maps every time to x 0 instead of dividing by zero. Example: width 400,
        // duration 10000, ms 2500 gives 2500 * 400 / 10000 = 100 px.
        return mDuration == 0 ? 0 : ms * getWidth() / (float) mDuration;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float left = x(mStart), right = x(mEnd);
        mPaint.setColor(mState == 1 ? 0x99FF9800 : 0x55FFFFFF);
        canvas.drawRect(left, 0, right, getHeight(), mPaint);
        if (mState == 1) {
            mPaint.setColor(Color.WHITE);
            canvas.drawRect(left, 0, left + mHandleWidth, getHeight(), mPaint);
            canvas.drawRect(right - mHandleWidth, 0, right, getHeight(), mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The nearer handle is taken; where both ends meet, the side touched tells which.
            float toStart = Math.abs(x - x(mStart)), toEnd = Math.abs(x - x(mEnd));
            // Example: start and end both at x 100 and a touch at 105 gives equal distances, but x
            // lies right of the end, so the end is dragged; a touch at 95 drags the start.
            mDragsEnd = toEnd < toStart || x > x(mEnd);
            // Returning false on DOWN declines the whole gesture, so no MOVE events follow when
            // the bar is deselected or the touch is too far from both ends.
            return mState == 1 && Math.min(toStart, toEnd) <= 2 * mHandleWidth;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The touch is clamped to 0..1 of the width before scaling, so a finger past either
            // edge pins the time at 0 or at the duration. Example: width 400, duration 10000, x
            // 500 gives 10000.
            long ms = Math.round(Math.max(0, Math.min(1, x / getWidth())) * (double) mDuration);
            if (mDragsEnd) {
                // Each end is clamped by the other, so the start never passes the end, though the
                // two may meet.
                mEnd = Math.max(ms, mStart);
            } else {
                mStart = Math.min(ms, mEnd);
            }
            invalidate();
            mListener.onRangeChanged(mStart, mEnd);
        }
        return true;
    }

    public interface OnRangeChangeListener {
        void onRangeChanged(long start, long end);
    }
}
