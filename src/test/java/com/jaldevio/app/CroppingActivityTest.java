/*
 * Robolectric tests of CroppingActivity, which is opened with an image path in its URL extra. The
 * first test drags MyCropView's frame, presses crop, and then decodes the PNG whose path comes
 * back with RESULT_OK. The second opens the activity with no path and checks that crop leaves it
 * open while cancel finishes it with RESULT_CANCELED.
 */
package com.jaldevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.RectF;
import android.os.Looper;
import android.view.MotionEvent;

import com.cs.testtest.R;
import com.jaldevio.app.view.MyCropView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class CroppingActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private CroppingActivity start(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CroppingActivity.class).putExtra("URL", url);
        // setup drives the activity through create, start, resume and visible before the test
        // touches its views.
        return Robolectric.buildActivity(CroppingActivity.class, intent).setup().get();
    }

    /**
     * Down, one move and up, all with event time 0, so the view receives the whole displacement in
     * a single move event.
     */
    private static void drag(MyCropView view, float x, float y, float toX, float toY) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, toY, 0));
    }

    /** The corner drag leaves the top-left quarter; a move past the edge stops at the blue bottom-right one. */
    @Test
    public void cropReturnsThePngUnderTheFrame() throws Exception {
        Bitmap image = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 400 * 200; i++) {
            // Pixel i sits at column i % 400 and row i / 400. It is blue when it lies in both the
            // right half and the lower half (i >= 40000 means row >= 100), and red otherwise.
            // Example: i = 40200 is row 100, column 200, so it is blue.
            image.setPixel(i % 400, i / 400, i % 400 >= 200 && i >= 400 * 100 ? Color.BLUE : Color.RED);
        }
        File src = tmp.newFile("src.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            image.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        CroppingActivity activity = start(src.getPath());
        MyCropView view = activity.findViewById(R.id.myCropView);
        // A copy taken before any drag, so both drags below use the bound as it stood then.
        RectF b = new RectF(view.getBmpBound());
        // Drags the frame's bottom-right corner to the image center, shrinking the frame to the
        // top-left quarter.
        drag(view, b.right, b.bottom, b.centerX(), b.centerY());
        // Grabs inside the shrunken frame and moves it by 2.75 times the bound's width and height,
        // far past the edges; the asserts expect it to stop at the bottom-right quarter.
        drag(view, b.width() / 4, b.height() / 4, b.width() * 3, b.height() * 3);
        activity.findViewById(R.id.btn_crop).performClick();
        // Waits up to 200 rounds of 10 ms, idling the main looper each round, for crop to finish
        // the activity.
        for (int i = 0; i < 200 && !activity.isFinishing(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        String url = shadowOf(activity).getResultIntent().getStringExtra("URL");
        // A PNG file starts with byte 0x89 followed by the letters PNG, so bytes 1..3 are read as
        // text.
        assertEquals("PNG", new String(Files.readAllBytes(Paths.get(url)), 1, 3));
        Bitmap crop = BitmapFactory.decodeFile(url);
        // 200x100 is one quarter of the 400x200 source, and the blue pixel at (0, 0) shows the
        // frame ended on the bottom-right quarter.
        assertEquals(200, crop.getWidth());
        assertEquals(100, crop.getHeight());
        assertEquals(Color.BLUE, crop.getPixel(0, 0));
    }

    @Test
    public void withoutAnImageCropDoesNothingAndCancelCloses() {
        // A null URL extra gives the activity no image to crop.
        CroppingActivity activity = start(null);
        activity.findViewById(R.id.btn_crop).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // With no image, crop must leave the activity open; only cancel below finishes it.
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.btn_cancel).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
