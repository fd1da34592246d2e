/*
 * Drives the media picker, SelectActivity, and the PreviewAct it opens, under Robolectric with
 * rows from FakeMediaStore. open starts the picker for a type and waits in until, which idles the
 * main looper between sleeps, so the grid's background load can finish. tile then lays a list out
 * tall enough to reach any position and returns a view inside one item. Picks are read and set
 * through AlbumUtils's static methods and outlast one activity, so tests start pickers with
 * KEY_CLEAR_CACHE true when earlier picks must not carry over. Toast text, started intents and
 * view visibility are the outputs checked.
 */
package com.jaldevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.GradientDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.cs.testtest.R;
import com.jaldevio.app.utils.AlbumUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class SelectActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private Application app;
    private FakeMediaStore store;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // A new store for each test, installed after the permissions are granted.
        store = FakeMediaStore.install();
    }

    /**
     * Idles the main looper until done holds, giving worker threads time (500 rounds of 20 ms).
     */
    static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if the condition still does not hold after about 10 s (500 × 20 ms).
        assertTrue(done.getAsBoolean());
    }

    /**
     * Waits until the adapter of the grid for type, the video grid for TYPE_VIDEO and the photo
     * grid otherwise, holds exactly items entries; a count that never matches fails in until.
     */
    static SelectActivity open(int type, boolean clear, int items) throws InterruptedException {
        // KEY_CLEAR_CACHE false keeps picks made before the picker opens, which
        // closeUndoesOnlyThisScreensPicksAndNextNeedsAPick relies on.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectActivity.class)
                .putExtra(SelectActivity.KEY_TYPE, type).putExtra(SelectActivity.KEY_CLEAR_CACHE, clear);
        SelectActivity activity = Robolectric.buildActivity(SelectActivity.class, intent).setup().get();
        RecyclerView grid = activity.findViewById(type == SelectActivity.TYPE_VIDEO ? R.id.rvVideoData : R.id.rvPhotoData);
        until(() -> grid.getAdapter().getItemCount() == items);
        return activity;
    }

    /**
     * The view id in the tile at pos, after laying the whole list out.
     */
    static View tile(Activity activity, int list, int pos, int id) {
        RecyclerView rv = activity.findViewById(list);
        // A RecyclerView only makes view holders for items it lays out, so an exact 1080 × 50000
        // px layout creates every tile of these small lists; otherwise
        // findViewHolderForAdapterPosition returns null for positions off screen.
        rv.measure(MeasureSpec.makeMeasureSpec(1080, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50000, MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 50000);
        return rv.findViewHolderForAdapterPosition(pos).itemView.findViewById(id);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast().toString();
    }

    @Test
    public void photoGridSelectsUpToNineThenNextOpensTheEditor() throws Exception {
        // Ten photos, one more than the nine that can be picked.
        for (int i = 0; i < 10; i++) {
            store.add(folder.getRoot(), "p" + i + ".jpg", "image/jpeg", 2048, 100, 100, 0);
        }
        // tiny.jpg differs only in the fourth argument, 100 against 2048, and is refused below as
        // too small. It is added last yet sits at index 0 of the cache, so the grid lists the
        // newest first.
        File tiny = store.add(folder.getRoot(), "tiny.jpg", "image/jpeg", 100, 100, 100, 0);
        // Eleven rows in all: the ten photos and tiny.
        SelectActivity activity = open(SelectActivity.TYPE_ALL, true, 11);
        assertEquals(tiny.getPath(), AlbumUtils.getImageCache().get(0).getPath());

        // Position 0 is tiny: the click shows a toast and leaves the selection empty.
        tile(activity, R.id.rvPhotoData, 0, R.id.txLayout).performClick();
        assertEquals("选中资源文件过小", toast());
        assertFalse(AlbumUtils.hasSelectData());
        // Positions 1 to 10 are the ten normal photos. The first nine are taken, and the tenth is
        // refused with the max-photo toast, so position 10 stays unmarked.
        for (int i = 1; i <= 10; i++) {
            tile(activity, R.id.rvPhotoData, i, R.id.txLayout).performClick();
        }
        assertEquals(app.getString(R.string.str_max_photo), toast());
        assertEquals(9, AlbumUtils.getCurDataArray().size());
        assertFalse(AlbumUtils.hasSelect(AlbumUtils.getImageCache().get(10).getPath()));

        // the strip's close button removes one, and its tile loses the mark
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutNext).getVisibility());
        // The strip lists picks in pick order, so its position 0 is the first pick, the one read
        // here.
        String first = AlbumUtils.getCurDataArray().get(0);
        tile(activity, R.id.rvBottomData, 0, R.id.ivCloseLayout).performClick();
        assertFalse(AlbumUtils.hasSelect(first));
        // Nine picks minus the removed one leaves eight in the strip.
        assertEquals(8, ((RecyclerView) activity.findViewById(R.id.rvBottomData)).getAdapter().getItemCount());
        // Idles so that any update posted to the grid is applied before the tiles are read.
        shadowOf(Looper.getMainLooper()).idle();
        // Grid position 1 held the first pick, so its mark goes back to the GradientDrawable of an
        // unpicked tile. Position 2 is still picked and keeps a BitmapDrawable.
        assertTrue(tile(activity, R.id.rvPhotoData, 1, R.id.tx).getBackground() instanceof GradientDrawable);
        assertTrue(tile(activity, R.id.rvPhotoData, 2, R.id.tx).getBackground() instanceof BitmapDrawable);

        // photos picked, so the video tab is refused
        activity.findViewById(R.id.videoLayout).performClick();
        assertEquals("暂不支持混选", toast());
        // The photo grid stays shown, so the tab did not switch.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvPhotoData).getVisibility());

        activity.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoEditActivity.class.getName(), next.getComponent().getClassName());
        // Eight picks remain, and KEY_INDEX is 7, one less than that count.
        assertEquals(7, next.getIntExtra("KEY_INDEX", -1));
    }

    @Test
    public void closeUndoesOnlyThisScreensPicksAndNextNeedsAPick() throws Exception {
        // a.jpg is picked before the picker opens and must survive close; b.jpg is added later and
        // so sits at grid position 0.
        File kept = store.add(folder.getRoot(), "a.jpg", "image/jpeg", 2048, 100, 100, 0);
        store.add(folder.getRoot(), "b.jpg", "image/jpeg", 2048, 100, 100, 0);
        // removeData empties the shared picks, so kept is the only pick when the picker opens.
        AlbumUtils.removeData();
        AlbumUtils.addImageUrl(kept.getPath(), app);
        // clear false keeps that pick: the picker loads both rows and starts with one pick.
        SelectActivity activity = open(SelectActivity.TYPE_PHOTO, false, 2);
        // Picking b brings the total to two.
        tile(activity, R.id.rvPhotoData, 0, R.id.txLayout).performClick();
        assertEquals(2, AlbumUtils.getCurDataArray().size());
        // Close drops b, picked on this screen, and keeps a.
        activity.findViewById(R.id.ivClose).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(1, AlbumUtils.getCurDataArray().size());
        assertTrue(AlbumUtils.hasSelect(kept.getPath()));

        // With clear true the earlier pick of a is dropped, so Next has nothing to send and only
        // shows the least-select toast.
        SelectActivity empty = open(SelectActivity.TYPE_PHOTO, true, 2);
        empty.findViewById(R.id.btnNext).performClick();
        assertEquals(app.getString(R.string.str_least_select), toast());
        assertEquals(null, shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void videoPickerShowsDurationsAndTakesOneVideo() throws Exception {
        // The photo row is left out of the video grid, so only two items load.
        store.add(folder.getRoot(), "photo.jpg", "image/jpeg", 2048, 100, 100, 0);
        File older = store.add(folder.getRoot(), "v1.mp4", "video/mp4", 4096, 320, 240, 3000);
        // newer is 65500 ms long. At grid position 0 it shows 01:05: 65 whole seconds is 1 minute
        // 5 seconds.
        File newer = store.add(folder.getRoot(), "v2.mp4", "video/mp4", 4096, 320, 240, 65500);
        SelectActivity activity = open(SelectActivity.TYPE_VIDEO, true, 2);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rvVideoData).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.rvPhotoData).getVisibility());
        // The photo adapter stays empty in video mode.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvPhotoData)).getAdapter().getItemCount());
        assertEquals("01:05", ((TextView) tile(activity, R.id.rvVideoData, 0, R.id.tvDuration)).getText().toString());

        // Position 0 is the newer video. The second click is refused with the max-video toast, so
        // older stays unpicked.
        tile(activity, R.id.rvVideoData, 0, R.id.txLayout).performClick();
        tile(activity, R.id.rvVideoData, 1, R.id.txLayout).performClick();
        assertEquals(app.getString(R.string.str_max_video), toast());
        assertFalse(AlbumUtils.hasSelect(older.getPath()));

        activity.findViewById(R.id.btnNext).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), next.getComponent().getClassName());
        // The picked video's path goes to the editor as MP4_PATH.
        assertEquals(newer.getPath(), next.getStringExtra("MP4_PATH"));
    }

    /** A recording opens the video editor with its file; one whose Uri gives no row opens nothing. */
    @Test
    public void recordedVideoOpensTheEditor() throws Exception {
        File video = store.add(folder.getRoot(), "v1.mp4", "video/mp4", 4096, 320, 240, 3000);
        SelectActivity activity = open(SelectActivity.TYPE_VIDEO, true, 1);
        // Id 2 matches no row, so that result keeps the picker open. Id 1 is the single added
        // video; it finishes the picker and opens the editor.
        for (long id : new long[]{2, 1}) {
            activity.findViewById(R.id.ivCamera).performClick();
            activity.findViewById(R.id.tvTakeVideo).performClick();
            Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
            // Cleared so that the later getNextStartedActivity sees only the editor intent.
            shadowOf(activity).clearNextStartedActivities();
            assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, camera.getAction());
            shadowOf(activity).receiveResult(camera, Activity.RESULT_OK,
                    new Intent().setData(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id)));
            assertEquals(id == 1, activity.isFinishing());
        }
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), editor.getComponent().getClassName());
        assertEquals(video.getPath(), editor.getStringExtra("MP4_PATH"));
    }

    @Test
    public void cameraPhotoIsAddedAndOpensTheEditor() throws Exception {
        // The store is empty, so the grid holds no items.
        SelectActivity activity = open(SelectActivity.TYPE_ALL, true, 0);
        activity.findViewById(R.id.ivCamera).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutBottomDialog).getVisibility());
        activity.findViewById(R.id.tvTakePhoto).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutBottomDialog).getVisibility());

        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera is told to write to a content Uri under the app's FileProvider authority, not
        // to a file Uri.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("content", out.getScheme());
        assertEquals("com.cs.testtest.fileprovider", out.getAuthority());

        // On RESULT_OK with null data, the picker still adds a .jpg path to the picks and opens
        // the photo editor.
        shadowOf(activity).receiveResult(camera.intent, Activity.RESULT_OK, null);
        assertEquals(1, AlbumUtils.getCurDataArray().size());
        assertTrue(AlbumUtils.getCurDataArray().get(0).endsWith(".jpg"));
        assertEquals(PhotoEditActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Clicking the image of tile 0 starts PreviewAct, which is built from that started intent, so
     * the preview gets exactly the extras the picker sent.
     */
    private PreviewAct preview(Activity picker, int list) {
        tile(picker, list, 0, R.id.iv).performClick();
        Intent intent = shadowOf(picker).getNextStartedActivity();
        return Robolectric.buildActivity(PreviewAct.class, intent).setup().get();
    }

    @Test
    public void previewShowsThePhotoUprightAndTogglesTheSelection() throws Exception {
        // A landscape photo, 40 × 20.
        File photo = store.add(folder.getRoot(), "turned.jpg", "image/jpeg", 2048, 40, 20, 0);
        // ImageIO writes a real JPEG over the file, so ExifInterface can save an orientation tag
        // into it.
        ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        ExifInterface exif = new ExifInterface(photo.getPath());
        // With ROTATE_90 the upright picture is 20 wide and 40 tall.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        PreviewAct activity = preview(open(SelectActivity.TYPE_PHOTO, true, 1), R.id.rvPhotoData);

        // Waits until the preview has given its image view a height.
        until(() -> activity.findViewById(R.id.iv) != null && activity.findViewById(R.id.iv).getLayoutParams().height > 0);
        ViewGroup.LayoutParams shown = activity.findViewById(R.id.iv).getLayoutParams();
        // Upright, the width is half the height, within 1 px for rounding.
        assertEquals(shown.height / 2, shown.width, 1);

        ImageView mark = activity.findViewById(R.id.selectIv);
        // The first tap picks the photo and shows a bitmap mark; the second unpicks it, leaving no
        // picks and the GradientDrawable mark.
        activity.findViewById(R.id.selectLayout).performClick();
        assertTrue(AlbumUtils.hasSelect(photo.getPath()));
        assertTrue(mark.getDrawable() instanceof BitmapDrawable);
        activity.findViewById(R.id.selectLayout).performClick();
        assertFalse(AlbumUtils.hasSelectData());
        assertTrue(mark.getDrawable() instanceof GradientDrawable);
    }

    @Test
    public void previewShowsTheVideosFirstFrameAndPlaysOnTap() throws Exception {
        File video = store.add(folder.getRoot(), "v.mp4", "video/mp4", 4096, 320, 240, 3000);
        Bitmap frame = Bitmap.createBitmap(32, 24, Bitmap.Config.ARGB_8888);
        // The retriever returns this frame for the video at time 0; the preview waits below until
        // it shows as the first frame.
        ShadowMediaMetadataRetriever.addFrame(video.getPath(), 0, frame);
        PreviewAct activity = preview(open(SelectActivity.TYPE_VIDEO, true, 1), R.id.rvVideoData);

        until(() -> activity.findViewById(R.id.fragment_preview_first_frame) != null
                && ((ImageView) activity.findViewById(R.id.fragment_preview_first_frame)).getDrawable() != null);
        View play = activity.findViewById(R.id.fragment_preview_play_img);
        // Tapping play gives the file's path to the VideoView, starts it and hides the play
        // button; completion brings the button back.
        play.performClick();
        ShadowVideoView player = shadowOf((VideoView) activity.findViewById(R.id.fragment_preview_video));
        assertEquals(video.getPath(), player.getVideoPath());
        assertEquals(ShadowVideoView.START, player.getCurrentVideoState());
        assertEquals(View.GONE, play.getVisibility());
        // The listener is called directly with a null player, so it must not use that argument.
        player.getOnCompletionListener().onCompletion(null);
        assertEquals(View.VISIBLE, play.getVisibility());
    }
}
