// A small working replacement of the crop library, which no registry serves.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Shows the source image (turned upright) with a crop frame: a drag inside the frame moves it, a
 * drag on an edge or corner resizes it. The crop action writes the framed region in the asked
 * format to the output Uri and returns RESULT_OK; back returns RESULT_CANCELED with no data; a
 * failure returns CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
 */
public class CropImageActivity extends AppCompatActivity {
    private static final int MENU_CROP = 1;

    private Bitmap bitmap;
    private CropView cropView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.EXTRA_SOURCE);
        try {
            int degree;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                bitmap = BitmapFactory.decodeStream(in);
            }
            try (InputStream in = getContentResolver().openInputStream(source)) {
                degree = new ExifInterface(in).getRotationDegrees();
            }
            if (bitmap == null) {
                throw new IOException("Not an image: " + source);
            }
            if (degree != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degree);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            }
        } catch (IOException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
            return;
        }
        cropView = new CropView(this, bitmap);
        setContentView(cropView);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Only a crop action is offered here; by default the library's screen also offers rotating
        // and flipping the image.
        menu.add(Menu.NONE, MENU_CROP, Menu.NONE, "Crop")
                .setIcon(getIntent().getIntExtra(CropImage.EXTRA_ICON, 0))
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != MENU_CROP) {
            return super.onOptionsItemSelected(item);
        }
        Uri output = getIntent().getParcelableExtra(CropImage.EXTRA_OUTPUT);
        Bitmap.CompressFormat format = (Bitmap.CompressFormat) getIntent().getSerializableExtra(CropImage.EXTRA_FORMAT);
        Rect r = cropView.cropRect();
        try (OutputStream out = getContentResolver().openOutputStream(output)) {
            // Quality is fixed at 90 here; 90 is also the library's default, but the library lets
            // the caller choose it.
            Bitmap.createBitmap(bitmap, r.left, r.top, r.width(), r.height()).compress(format, 90, out);
            finishWith(RESULT_OK, output, null);
        } catch (IOException e) {
            finishWith(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, null, e);
        }
        return true;
    }

    private void finishWith(int resultCode, Uri uri, Exception error) {
        setResult(resultCode, new Intent().putExtra(CropImage.EXTRA_OUTPUT, uri).putExtra(CropImage.EXTRA_ERROR, error));
        finish();
    }

    /**
     * The image fitted in the view, the parts outside the frame dimmed.
     */
    static class CropView extends View {
        private final Bitmap bitmap;
        private final RectF image = new RectF();
        private final RectF frame = new RectF();
        private final Paint paint = new Paint();
        private final float touch;
        private final float min;
        private boolean left, top, right, bottom, moving;
        private float lastX, lastY;

        CropView(Context context, Bitmap bitmap) {
            super(context);
            this.bitmap = bitmap;
            float density = getResources().getDisplayMetrics().density;
            touch = 24 * density;
            min = 32 * density;
            paint.setStrokeWidth(2 * density);
        }

        @Override
        protected void onSizeChanged(int w, int h, int oldw, int oldh) {
            float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
            float iw = bitmap.getWidth() * scale, ih = bitmap.getHeight() * scale;
            image.set((w - iw) / 2, (h - ih) / 2, (w + iw) / 2, (h + ih) / 2);
            // The frame starts over the whole image here; by default the library's frame starts
            // inset by a tenth of the image on each side.
            frame.set(image);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            canvas.drawBitmap(bitmap, null, image, null);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0x99000000);
            canvas.drawRect(image.left, image.top, image.right, frame.top, paint);
            canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, paint);
            canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, paint);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            // No guidelines are drawn inside the frame here; by default the library shows them
            // while the frame is being touched.
            canvas.drawRect(frame, paint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            float x = event.getX(), y = event.getY();
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                boolean inX = x > frame.left - touch && x < frame.right + touch;
                boolean inY = y > frame.top - touch && y < frame.bottom + touch;
                left = inY && Math.abs(x - frame.left) < touch;
                right = inY && !left && Math.abs(x - frame.right) < touch;
                top = inX && Math.abs(y - frame.top) < touch;
                bottom = inX && !top && Math.abs(y - frame.bottom) < touch;
                moving = !(left || right || top || bottom) && frame.contains(x, y);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                float dx = x - lastX, dy = y - lastY;
                if (moving) {
                    frame.offset(clamp(dx, image.left - frame.left, image.right - frame.right),
                            clamp(dy, image.top - frame.top, image.bottom - frame.bottom));
                }
                if (left) frame.left = clamp(frame.left + dx, image.left, frame.right - min);
                if (right) frame.right = clamp(frame.right + dx, frame.left + min, image.right);
                if (top) frame.top = clamp(frame.top + dy, image.top, frame.bottom - min);
                if (bottom) frame.bottom = clamp(frame.bottom + dy, frame.top + min, image.bottom);
                invalidate();
            }
            lastX = x;
            lastY = y;
            return true;
        }

        private static float clamp(float value, float low, float high) {
            return Math.max(low, Math.min(value, high));
        }

        /**
         * The frame in the bitmap's pixels.
         */
        Rect cropRect() {
            float scale = bitmap.getWidth() / image.width();
            Rect r = new Rect(Math.round((frame.left - image.left) * scale), Math.round((frame.top - image.top) * scale),
                    Math.round((frame.right - image.left) * scale), Math.round((frame.bottom - image.top) * scale));
            r.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            return r;
        }
    }
}
