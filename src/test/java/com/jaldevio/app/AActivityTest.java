/*
 * Robolectric tests of AActivity's capture buttons. Each test grants the camera and storage
 * permissions, starts the activity and clicks one view. It then checks which capture action was
 * started for result and feeds a result back to that same request. Finally it checks what the
 * activity shows in img1 or logs under the test_test tag.
 */
package com.jaldevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.cs.testtest.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class AActivityTest {
    private ActivityController<AActivity> controller;
    private AActivity activity;

    private Intent click(int id, String action) throws Exception {
        // FileProvider roots are cleared before setup, so any content Uri the activity creates
        // resolves into this test's folders.
        FakeMediaStore.forgetFileProviderRoots();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        controller = Robolectric.buildActivity(AActivity.class).setup();
        activity = controller.get();
        activity.findViewById(id).performClick();
        // Takes the latest startActivityForResult request; its intent is returned so the test can
        // answer exactly that request.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(action, started.getAction());
        return started;
    }

    /**
     * The camera writes to a content Uri (Android 7+ refuses file://); img1 shows the photo, also
     * when the activity was made again while the camera was open.
     */
    @Test
    public void takenPictureShowsInImg1() throws Exception {
        Intent camera = click(R.id.tv2, MediaStore.ACTION_IMAGE_CAPTURE);
        // Recreating between the request and the result checks that the output location outlives
        // the rebuilt activity.
        activity = controller.recreate().get();
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", output.getScheme());
        // The Uri path is turned back into a file by dropping the external_files segment and
        // resolving the rest under getExternalFilesDir. That is where the camera would have
        // written, so the fake camera writes a 40x30 JPEG there.
        File photo = new File(activity.getExternalFilesDir(null), output.getPath().replace("/external_files/", ""));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
        ImageView img1 = activity.findViewById(R.id.img1);
        // Polls up to 300 times, 10 ms apart, idling the main looper each round, so work that sets
        // the drawable later still gets about 3 s to finish.
        for (int i = 0; i < 300 && img1.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(img1.getDrawable());
    }

    /** A recording whose Uri gives no row logs an empty path. */
    @Test
    public void recordedVideoWithNoRowLogsAnEmptyPath() throws Exception {
        // The fake store starts with no video rows, so the query for id 1 below returns an empty
        // cursor.
        FakeMediaStore.install();
        Intent camera = click(R.id.tv1, MediaStore.ACTION_VIDEO_CAPTURE);
        // Clears logs from setup and the click, so index 0 below is the first message logged while
        // handling the result.
        ShadowLog.clear();
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1)));
        assertEquals("str = ", ShadowLog.getLogsForTag("test_test").get(0).msg);
    }

    @Test
    public void cancelledVideoRecordingLogsNothing() throws Exception {
        Intent camera = click(R.id.tv1, MediaStore.ACTION_VIDEO_CAPTURE);
        ShadowLog.clear();
        // A cancelled result with null data must log nothing under the test tag.
        shadowOf(activity).receiveResult(camera, Activity.RESULT_CANCELED, null);
        assertTrue(ShadowLog.getLogsForTag("test_test").isEmpty());
    }
}
