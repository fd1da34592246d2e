/*
 * Runs the video editor under Robolectric on a clip whose length, size and frames are registered
 * with ShadowMediaMetadataRetriever. It checks playback, the thumbnail line, stickers from an HTTP
 * sticker API, captions, trimming and saving. open starts the editor through
 * VideoEditActivity.start and keeps its controller so the @After step can pause it. The editor's
 * private PLShortVideoEditor is read by reflection to see its position, the time range kept for
 * each sticker and the GIF watermarks it was given. Time moves only by idling the main looper for
 * a set duration, and waitFor polls for work that ends later.
 */
package com.jaldevio.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.testtest.R;
import com.jaldevio.app.utils.AlbumUtils;
import com.jaldevio.app.utils.Config;
import com.jaldevio.app.view.layer.StickerImageView;
import com.jaldevio.app.view.layer.StickerTextView;
import com.qiniu.pili.droid.shortvideo.PLGifWatermarkSetting;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import example.app.api.StickerServer;

@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by open, which every test calls; pause uses it after each test.
     */
    private ActivityController<VideoEditActivity> controller;

    @After
    public void pause() {
        controller.pause();
    }

    /**
     * Registers a 640x360 video of durationMs as the device's retriever reads it, with a 64x36
     * frame every twentieth of it.
     */
    private static void register(String path, long durationMs) {
        // Metadata and frames are keyed by the DataSource for this path, so the editor must open
        // the file by the same path string.
        DataSource source = DataSource.toDataSource(path);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "640");
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "360");
        // The step durationMs / 20 must be above zero, so durationMs must be at least 20. For
        // 10000 the frames fall at 0, 500, … 9500 ms, twenty in all.
        for (long t = 0; t < durationMs; t += durationMs / 20) {
            // addFrame takes the time in microseconds, hence t * 1000.
            ShadowMediaMetadataRetriever.addFrame(source, t * 1000, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));
        }
    }

    private File video() throws Exception {
        File file = tmp.newFile("clip.mp4");
        // The retriever answers from what register set, not from these bytes; the save test
        // compares the saved copy against them.
        Files.write(file.toPath(), "ten seconds of video".getBytes(StandardCharsets.UTF_8));
        register(file.getPath(), 10000);
        return file;
    }

    /** Opens the editor as the picker's Next does. */
    private VideoEditActivity open(File video) {
        Activity picker = Robolectric.setupActivity(Activity.class);
        // start puts its intent on picker; the editor is built from that intent, so its extras are
        // the ones start writes.
        VideoEditActivity.start(picker, video.getPath());
        controller = Robolectric.buildActivity(VideoEditActivity.class, shadowOf(picker).getNextStartedActivity()).setup();
        // Runs the tasks posted during setup without moving the clock.
        idle(Duration.ZERO);
        return controller.get();
    }

    private static void idle(Duration duration) {
        // idleFor advances the main looper's clock by duration and runs everything due by then;
        // this is how playback time passes in these tests.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about 5 s, idling between sleeps without moving the clock so
        // that posted callbacks run.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle(Duration.ZERO);
        }
        assertTrue(done.getAsBoolean());
    }

    private static void drag(View view, float fromX, float toX) {
        // Down, one move and up, all at y = 1 and event time 0, so the view sees the drag as one
        // move from fromX to toX.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, toX, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, toX, 1, 0));
    }

    private static View bottomBarButton(Activity activity, int index) {
        // Children of bottomLayout by index: 0 opens the GIF sticker list, 1 the thumbnail line
        // with captions, and 2 the trim screen.
        return ((ViewGroup) activity.findViewById(R.id.bottomLayout)).getChildAt(index);
    }

    private static PLShortVideoEditor editor(VideoEditActivity activity) {
        // mShortVideoEditor is private and is read by name, so renaming the field breaks these
        // tests.
        return ReflectionHelpers.getField(activity, "mShortVideoEditor");
    }

    @Test
    public void previewPlaysPausesOnATapAndLoadsTwentyThumbnails() throws Exception {
        VideoEditActivity activity = open(video());
        View playIcon = activity.findViewById(R.id.play_control_iv);
        // The play icon is hidden while the preview plays.
        assertEquals(View.GONE, playIcon.getVisibility());
        int position = editor(activity).getCurrentPosition();
        idle(Duration.ofMillis(1200));
        position += 1200;
        // With the clock advanced 1200 ms, the position moves by exactly 1200.
        assertEquals(position, editor(activity).getCurrentPosition());

        // A tap on the preview pauses it: the icon shows, and another 1000 ms leaves the position
        // unchanged.
        activity.findViewById(R.id.editor_layout).performClick();
        idle(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, playIcon.getVisibility());
        assertEquals(position, editor(activity).getCurrentPosition());

        bottomBarButton(activity, 1).performClick();
        ViewGroup thumbnails = activity.findViewById(R.id.video_frames_view);
        // Twenty thumbnails, matching the 20 frames register made for the 10000 ms clip.
        waitFor(() -> thumbnails.getChildCount() == 20);
        Bitmap thumbnail = ((BitmapDrawable) ((ImageView) thumbnails.getChildAt(19)).getDrawable()).getBitmap();
        // Each thumbnail is 50 × 50, although the registered frames are 64 × 36.
        assertEquals(50, thumbnail.getWidth());
        assertEquals(50, thumbnail.getHeight());

        // Played again, a touch at the middle of the thumbnail line pauses there.
        idle(Duration.ofMillis(100));
        activity.findViewById(R.id.editor_layout).performClick();
        View line = activity.findViewById(R.id.thumb_line_view);
        // A touch at half the line's width maps to half of 10000 ms, so playback pauses at 5000.
        line.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, line.getWidth() / 2f, 1, 0));
        idle(Duration.ofMillis(1000));
        assertEquals(View.VISIBLE, playIcon.getVisibility());
        assertEquals(5000, editor(activity).getCurrentPosition());
    }

    @Test
    public void gifStickerFromTheApiGetsItsWatermarkOnConfirm() throws Exception {
        // api.prefix is pointed at the local StickerServer before the editor opens, so the sticker
        // list comes from it.
        StickerServer server = StickerServer.start();
        System.setProperty("api.prefix", server.prefix());
        try {
            VideoEditActivity activity = open(video());
            bottomBarButton(activity, 0).performClick();
            waitFor(() -> activity.findViewById(R.id.gif_sticker_list_view) != null);
            ViewGroup list = activity.findViewById(R.id.gif_sticker_list_view);
            // The server's list gives three stickers.
            assertEquals(3, list.getChildCount());
            // Each click adds one StickerImageView to the layer, in click order.
            list.getChildAt(0).performClick();
            list.getChildAt(1).performClick();
            ViewGroup layer = activity.findViewById(R.id.sticker_container_view);
            StickerImageView kept = (StickerImageView) layer.getChildAt(0);
            StickerImageView other = (StickerImageView) layer.getChildAt(1);

            // A tap on the preview selects the sticker and lets go of the one selected before, so
            // a drag on the thumbnail line changes only the tapped one's range.
            long[] otherRange = editor(activity).timelines.get(other).clone();
            kept.performClick();
            idle(Duration.ZERO);
            ViewGroup line = activity.findViewById(R.id.thumb_line_view);
            // From 0 to a quarter of the width: start 10000 / 4 = 2500 and length 10000 − 2500 =
            // 7500.
            drag(line, 0, line.getWidth() / 4f);
            assertArrayEquals(new long[]{2500, 7500}, editor(activity).timelines.get(kept));
            assertArrayEquals(otherRange, editor(activity).timelines.get(other));
            assertFalse(other.isSelected());

            // Delete takes the selected sticker.
            other.performClick();
            // ivDelete acts on the selected sticker, here other.
            activity.findViewById(R.id.ivDelete).performClick();
            assertEquals(1, layer.getChildCount());
            assertSame(kept, layer.getChildAt(0));

            activity.findViewById(R.id.confirm_btn).performClick();
            // Confirm gives the editor one GIF watermark for the one sticker left.
            assertEquals(1, editor(activity).gifWatermarks.size());
            PLGifWatermarkSetting setting = editor(activity).gifWatermarks.iterator().next();
            // Start and duration copy the sticker's range: 2500 and 7500.
            assertEquals(2500, setting.start);
            assertEquals(7500, setting.duration);
            // A 100 px sticker in the middle of the 320 x 180 layer.
            assertEquals(110 / 320f, setting.x, 1e-6);
            // Position and size are fractions of the layer: x = (320 − 100) / 2 / 320 = 110 / 320
            // and y = (180 − 100) / 2 / 180 = 40 / 180.
            assertEquals(40 / 180f, setting.y, 1e-6);
            assertEquals(100 / 320f, setting.width, 1e-6);
            assertEquals(100 / 180f, setting.height, 1e-6);

            // While playing, the sticker shows only inside its window.
            waitFor(() -> kept.getVisibility() == View.GONE);
            idle(Duration.ofMillis(3000));
            waitFor(() -> kept.getVisibility() == View.VISIBLE);
        } finally {
            // Stopping the server and clearing the property here, even when the test fails, keeps
            // later tests from reaching this server.
            server.stop();
            System.clearProperty("api.prefix");
        }
    }

    @Test
    public void aFailedStickerFetchToastsAndOpensNoPanel() throws Exception {
        // Port 0 picks a free port, and the socket closes when the block ends, so nothing listens
        // at the URL and the fetch fails.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("api.prefix", "http://127.0.0.1:" + closed.getLocalPort() + "/missing/");
        }
        try {
            VideoEditActivity activity = open(video());
            bottomBarButton(activity, 0).performClick();
            waitFor(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
            // The sticker panel never opened, so no thumbnail line exists.
            assertNull(activity.findViewById(R.id.thumb_line_view));
        } finally {
            System.clearProperty("api.prefix");
        }
    }

    @Test
    public void captionIsAddedRangedEditedAndDeleted() throws Exception {
        VideoEditActivity activity = open(video());
        // Opens the panel that holds tvAddText and the thumbnail line.
        bottomBarButton(activity, 1).performClick();
        idle(Duration.ZERO);
        activity.findViewById(R.id.tvAddText).performClick();
        ViewGroup layer = activity.findViewById(R.id.sticker_container_view);
        StickerTextView caption = (StickerTextView) layer.getChildAt(0);
        assertTrue(caption.isEditable());
        // A new caption spans the whole 10000 ms clip: start 0, length 10000.
        assertArrayEquals(new long[]{0, 10000}, editor(activity).timelines.get(caption));

        // The start handle dragged to a quarter: the timeline takes a start and a length.
        idle(Duration.ZERO);
        ViewGroup line = activity.findViewById(R.id.thumb_line_view);
        // The caption's range bar is the line's last child.
        View bar = line.getChildAt(line.getChildCount() - 1);
        drag(bar, 0, bar.getWidth() / 4f);
        assertArrayEquals(new long[]{2500, 7500}, editor(activity).timelines.get(caption));

        activity.findViewById(R.id.ivEdit).performClick();
        // ivEdit opens an AlertDialog whose view is an EditText; its positive button applies the
        // text to the caption.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("片尾");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(Duration.ZERO);
        assertEquals("片尾", caption.getText().toString());

        activity.findViewById(R.id.ivDelete).performClick();
        assertEquals(0, layer.getChildCount());
        assertNull(editor(activity).timelines.get(caption));
        // Deleting the caption also removes its bar, leaving two children on the line.
        assertEquals(2, line.getChildCount());

        activity.findViewById(R.id.confirm_btn).performClick();
        // Confirm closes the panel: the line is gone and the bottom bar shows again.
        assertNull(activity.findViewById(R.id.thumb_line_view));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottomLayout).getVisibility());
    }

    @Test
    public void trimReturnsANewFileThatTheEditorReloads() throws Exception {
        VideoEditActivity activity = open(video());
        bottomBarButton(activity, 1).performClick();
        idle(Duration.ZERO);
        // The caption panel is opened and confirmed before trimming, so it already exists when the
        // trimmed file comes back.
        activity.findViewById(R.id.confirm_btn).performClick();
        bottomBarButton(activity, 2).performClick();
        // Trim starts VideoTrimActivity for result; building it from that intent gives it the
        // editor's extras.
        Intent trimIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class, trimIntent).setup().get();
        idle(Duration.ZERO);
        View range = trim.findViewById(R.id.range_slider);
        // Left handle from 0 to a fifth: 10000 / 5 = 2000 ms, shown as 00:02. Right handle from
        // the full width to 0.6 of it: 6000 ms, shown as 00:06.
        drag(range, 0, range.getWidth() / 5f);
        drag(range, range.getWidth(), range.getWidth() * 0.6f);
        assertEquals("00:02", ((TextView) trim.findViewById(R.id.start_time_text)).getText().toString());
        assertEquals("00:06", ((TextView) trim.findViewById(R.id.end_time_text)).getText().toString());
        // The stand-in trimmer names its copy after the range; the device would read it as 4 s long.
        String trimmed = new File(trim.getCacheDir(), "clip_2000_6000.mp4").getPath();
        // Gives the trimmed path 4000 ms (6000 − 2000) and twenty frames 200 ms apart for the
        // editor to read.
        register(trimmed, 4000);

        // The screen finishes only once trimming is done, so the test polls for it.
        trim.findViewById(R.id.next_btn).performClick();
        waitFor(trim::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(trim).getResultCode());
        Intent result = shadowOf(trim).getResultIntent();
        assertEquals(trimmed, result.getStringExtra("videoPath"));

        // Handing the result back makes the editor load the new path; its media file now reports
        // 4000 ms.
        shadowOf(activity).receiveResult(trimIntent, Activity.RESULT_OK, result);
        assertEquals(4000, ReflectionHelpers.<PLMediaFile>getField(activity, "mMediaFile").getDurationMs());

        // The caption panel made before the trim takes the trimmed file's frames and duration.
        bottomBarButton(activity, 1).performClick();
        ViewGroup thumbnails = activity.findViewById(R.id.video_frames_view);
        waitFor(() -> thumbnails.getChildCount() == 20);
        activity.findViewById(R.id.tvAddText).performClick();
        ViewGroup layer = activity.findViewById(R.id.sticker_container_view);
        long[] timeline = editor(activity).timelines.get(layer.getChildAt(0));
        // A new caption spans the trimmed length: start plus length is 4000.
        assertEquals(4000, timeline[0] + timeline[1]);
    }

    @Test
    public void backOnTheTrimScreenKeepsTheVideo() throws Exception {
        VideoEditActivity activity = open(video());
        // The media file before trimming, compared by identity afterwards.
        PLMediaFile before = ReflectionHelpers.getField(activity, "mMediaFile");
        bottomBarButton(activity, 2).performClick();
        Intent trimIntent = shadowOf(activity).getNextStartedActivityForResult().intent;
        VideoTrimActivity trim = Robolectric.buildActivity(VideoTrimActivity.class, trimIntent).setup().get();
        trim.findViewById(R.id.back_btn).performClick();
        assertTrue(trim.isFinishing());
        // The result that back leaves is passed on, and the editor keeps the same PLMediaFile
        // instance.
        shadowOf(activity).receiveResult(trimIntent, shadowOf(trim).getResultCode(), shadowOf(trim).getResultIntent());
        assertSame(before, ReflectionHelpers.getField(activity, "mMediaFile"));
    }

    @Test
    public void saveStoresTheVideoAndHandsTheCallbackOneMediaBean() throws Exception {
        // Installed so the saved copy is recorded as a row in store.videos.
        FakeMediaStore store = FakeMediaStore.install();
        // Config.init runs before the editor opens; EDITED_FILE_PATH is where the saved copy is
        // expected.
        Config.init(RuntimeEnvironment.getApplication());
        // A thread-safe list, as the callback may run off the test thread.
        List<String> results = new CopyOnWriteArrayList<>();
        AlbumUtils.resultCallback = results::add;
        File source = video();
        VideoEditActivity activity = open(source);

        ((ViewGroup) activity.findViewById(R.id.topLayout)).getChildAt(1).performClick();
        // Top bar child 1 saves. The editor finishes when the save is done, and the callback gets
        // a one-element JSON array with image false and the saved path.
        waitFor(activity::isFinishing);
        assertEquals("[{\"image\":false,\"path\":\"" + Config.EDITED_FILE_PATH + "\"}]", results.get(0));
        // The saved copy holds the source's bytes unchanged.
        assertArrayEquals(Files.readAllBytes(source.toPath()), Files.readAllBytes(new File(Config.EDITED_FILE_PATH).toPath()));
        // The copy is recorded as a video row with that DATA path and video/mp4.
        assertEquals(Config.EDITED_FILE_PATH, store.videos.get(0).getAsString(MediaStore.MediaColumns.DATA));
        assertEquals("video/mp4", store.videos.get(0).getAsString(MediaStore.MediaColumns.MIME_TYPE));
    }

    @Test
    public void aFailedSaveToastsItsCode() throws Exception {
        // Points the output path at an existing directory; the save then fails with code -1, and
        // the editor stays open.
        Config.EDITED_FILE_PATH = tmp.getRoot().getPath();
        VideoEditActivity activity = open(video());

        ((ViewGroup) activity.findViewById(R.id.topLayout)).getChildAt(1).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("保存失败，错误码：-1", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
