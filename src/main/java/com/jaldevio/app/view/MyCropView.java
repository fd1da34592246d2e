/*
 * Displays an image scaled to fit the screen at the view's top-left and lets the user drag a crop
 * frame over it. setBmpPath fixes the image bound and resets the frame to cover all of it. Touch
 * events pick a drag mode on down and move or resize the frame on each move. getCroppedImage maps
 * the frame back to bitmap pixels.
 */
package com.jaldevio.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

/**
 * Shows an image fitted to the screen with a crop frame over it. Dragging inside the frame moves
 * it, dragging a corner resizes it; the frame stays inside the image.
 */
public class MyCropView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bound = new RectF();
    private final RectF frame = new RectF();
    /**
     * 24dp in pixels, for example 72 at density 3. It sets the corner hit reach, the stroke widths
     * and, doubled, the smallest frame side.
     */
    private final float touchSize = 24 * getResources().getDisplayMetrics().density;
    private Bitmap bitmap;
    /**
     * -1 no drag, 0..3 the corner dragged (bit 0 right, bit 1 bottom), 4 the whole frame.
     */
    private int mode = -1;
    /**
     * The touch point of the previous event, so each move applies only the motion since then.
     */
    private float lastX, lastY;

    public MyCropView(Context context) {
        super(context);
    }

    public MyCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Decodes the image and fits it into the screen, so getBmpBound is known before layout. An
     * image that cannot be read leaves the bound empty.
     */
    public void setBmpPath(String path) {
        bitmap = path == null ? null : BitmapFactory.decodeFile(path);
        bound.setEmpty();
        if (bitmap != null) {
            DisplayMetrics dm = getResources().getDisplayMetrics();
            // The smaller of the two ratios fits the whole image on screen. A 2160x1440 image on a
            // 1080x1920 screen gets min(0.5, 1.33) = 0.5 and a 1080x720 bound.
            float scale = Math.min((float) dm.widthPixels / bitmap.getWidth(), (float) dm.heightPixels / bitmap.getHeight());
            bound.set(0, 0, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
        }
        // A new image, or one that fails to load, resets the frame to the whole bound.
        frame.set(bound);
        invalidate();
    }

    public RectF getBmpBound() {
        return bound;
    }

    /**
     * The region under the frame at the image's own resolution; null without an image.
     */
    public Bitmap getCroppedImage() {
        if (bitmap == null || bound.isEmpty()) {
            return null;
        }
        // Scales the frame from bound pixels back to bitmap pixels, 2160 / 1080 = 2 in the example
        // above.
        float scale = bitmap.getWidth() / bound.width();
        int x = Math.round(frame.left * scale), y = Math.round(frame.top * scale);
        // Rounding can push the region past the bitmap's edge, so width and height are cut to what
        // is left after x and y.
        int w = Math.min(Math.round(frame.width() * scale), bitmap.getWidth() - x);
        int h = Math.min(Math.round(frame.height() * scale), bitmap.getHeight() - y);
        // createBitmap needs a width and height of at least 1.
        return Bitmap.createBitmap(bitmap, x, y, Math.max(w, 1), Math.max(h, 1));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, null, bound, null);
        paint.setStyle(Paint.Style.FILL);
        // Dims the image outside the frame: bands above and below span the full width, and side
        // strips fill in left and right of the frame.
        paint.setColor(0x99000000);
        canvas.drawRect(bound.left, bound.top, bound.right, frame.top, paint);
        canvas.drawRect(bound.left, frame.bottom, bound.right, bound.bottom, paint);
        canvas.drawRect(bound.left, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, bound.right, frame.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(touchSize / 8);
        canvas.drawRect(frame, paint);
        paint.setStrokeWidth(touchSize / 3);
        // The thick stroke draws a mark at each of the four corners, where the corner hit areas
        // are.
        canvas.drawPoints(new float[]{frame.left, frame.top, frame.right, frame.top,
                frame.left, frame.bottom, frame.right, frame.bottom}, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mode = -1;
                // Later corners overwrite earlier ones, so on a small frame where several corners
                // are in reach, the last matching one wins.
                for (int i = 0; i < 4; i++) {
                    float cx = (i & 1) == 0 ? frame.left : frame.right, cy = (i & 2) == 0 ? frame.top : frame.bottom;
                    if (Math.abs(x - cx) <= touchSize && Math.abs(y - cy) <= touchSize) {
                        mode = i;
                    }
                }
                // A press inside the frame but near no corner moves the whole frame.
                if (mode < 0 && frame.contains(x, y)) {
                    mode = 4;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                drag(x - lastX, y - lastY);
                invalidate();
                break;
            // Up, cancel and any other action end the drag.
            default:
                mode = -1;
        }
        lastX = x;
        lastY = y;
        // Returning false on a down outside the frame and corners means the view gets no more
        // events for that gesture.
        return mode >= 0;
    }

    private void drag(float dx, float dy) {
        // The frame is kept no smaller than twice the touch size, such as 144px at density 3. The
        // limit drops to the image's shorter side when the image is smaller than that.
        float min = Math.min(2 * touchSize, Math.min(bound.width(), bound.height()));
        if (mode == 4) {
            // Clamps the move so the frame stays inside the bound. With frame.left 10, bound.left
            // 0 and dx -30, dx becomes -10.
            dx = Math.max(bound.left - frame.left, Math.min(bound.right - frame.right, dx));
            dy = Math.max(bound.top - frame.top, Math.min(bound.bottom - frame.bottom, dy));
            frame.offset(dx, dy);
        } else if (mode >= 0) {
            // Bit 0 clear means the left edge moves. It stays at or right of bound.left and at
            // least min left of the right edge.
            if ((mode & 1) == 0) {
                frame.left = Math.max(bound.left, Math.min(frame.right - min, frame.left + dx));
            } else {
                frame.right = Math.min(bound.right, Math.max(frame.left + min, frame.right + dx));
            }
            // Bit 1 clear means the top edge moves, with the same limits against bound.top and the
            // bottom edge.
            if ((mode & 2) == 0) {
                frame.top = Math.max(bound.top, Math.min(frame.bottom - min, frame.top + dy));
            } else {
                frame.bottom = Math.min(bound.bottom, Math.max(frame.top + min, frame.bottom + dy));
            }
        }
    }
}
