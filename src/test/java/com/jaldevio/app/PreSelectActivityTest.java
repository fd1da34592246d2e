/*
 * Exercises the quick-pick screen under Robolectric, started with KEY_TYPE 2 and with camera and
 * storage permissions granted, against media rows put into FakeMediaStore. One test checks the
 * list of recent photos and the tile that hands over to SelectActivity. The others open the camera
 * chooser through capture and answer it with receiveResult to see which editor opens, if any. Each
 * test adds its rows before calling start, so the rows exist when the activity is created.
 */
package com.jaldevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.testtest.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PreSelectActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * JUnit builds a new test instance for each test, so every test gets its own installed store;
     * add returns the File it records.
     */
    private final FakeMediaStore store = FakeMediaStore.install();
    private PreSelectActivity activity;

    private void start() throws Exception {
        // Permissions are granted before setup, so the activity holds them from its first create
        // and resume.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The picker receives this KEY_TYPE of 2 unchanged, as the first test asserts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreSelectActivity.class).putExtra("KEY_TYPE", 2);
        activity = Robolectric.buildActivity(PreSelectActivity.class, intent).setup().get();
    }

    @Test
    public void showsFiveRecentPhotosAndTheTileOpensThePicker() throws Exception {
        // Seven photos, two more than the five the list is expected to show.
        for (int i = 0; i < 7; i++) {
            store.add(tmp.getRoot(), i + ".jpg", "image/jpeg", 2048, 100, 100, 0);
        }
        start();
        RecyclerView rv = activity.findViewById(R.id.rvData);
        // Idles the main looper for up to 200 rounds of 10 ms and stops once more than one child
        // exists; the assertion that follows then expects all six children, five photos and the
        // tile.
        for (int i = 0; i < 200 && rv.getChildCount() < 2; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(6, rv.getChildCount());
        // Child 5 is the tile after the five photos; clicking it starts SelectActivity and
        // finishes this screen.
        rv.getChildAt(5).performClick();
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), picker.getComponent().getClassName());
        assertEquals(2, picker.getIntExtra("KEY_TYPE", 0));
        assertTrue(activity.isFinishing());
    }

    /**
     * Opens the chooser, taps item (tvTakePhoto or tvTakeVideo) and returns the for-result camera
     * intent so receiveResult can answer it. Clearing the started queue leaves
     * getNextStartedActivity to see only what the answer starts.
     */
    private Intent capture(int item) {
        activity.findViewById(R.id.ivCamera).performClick();
        activity.findViewById(item).performClick();
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).clearNextStartedActivities();
        assertEquals(item == R.id.tvTakePhoto ? MediaStore.ACTION_IMAGE_CAPTURE : MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
        return camera;
    }

    /** A cancelled photo opens nothing; a taken one opens the photo editor. */
    @Test
    public void takenPhotoOpensThePhotoEditor() throws Exception {
        start();
        // A cancelled result leaves the screen open and starts nothing.
        shadowOf(activity).receiveResult(capture(R.id.tvTakePhoto), Activity.RESULT_CANCELED, null);
        assertFalse(activity.isFinishing());
        // Even with null data, RESULT_OK opens the photo editor and finishes this screen.
        shadowOf(activity).receiveResult(capture(R.id.tvTakePhoto), Activity.RESULT_OK, null);
        assertEquals(PhotoEditActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    /**
     * The recording's content Uri is read back to its file, which the video editor opens; a Uri
     * with no row opens nothing.
     */
    @Test
    public void recordedVideoOpensTheVideoEditor() throws Exception {
        // The single video row; its path is what MP4_PATH must carry.
        String path = store.add(tmp.getRoot(), "v.mp4", "video/mp4", 4096, 320, 240, 3000).getPath();
        start();
        // Id 9 matches no row in the store, unlike the id 1 used below.
        Intent missing = new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 9));
        shadowOf(activity).receiveResult(capture(R.id.tvTakeVideo), Activity.RESULT_OK, missing);
        assertFalse(activity.isFinishing());
        // A second capture gives a new request for the next result to answer.
        Intent camera = capture(R.id.tvTakeVideo);
        Intent data = new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 1));
        shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, data);
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(path, editor.getStringExtra("MP4_PATH"));
    }
}
