/*
 * Robolectric tests of PhotoEditActivity. Each test writes its own images and adds their paths to
 * AlbumUtils, as the picker does. It then opens the editor at the latest path and drives it with
 * clicks, list taps and raw touches on EditPhotoView. Background loading and network work is
 * waited for by idling the main looper, or by polling with await. Next hands its output to
 * AlbumUtils.resultCallback, which stores it in result as a JSON array of paths. setUp installs
 * the fake media store, and tearDown resets the shared static state so tests stay independent.
 */
package com.jaldevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.cs.testtest.R;
import com.jaldevio.app.utils.AlbumUtils;
import com.jaldevio.app.view.EditPhotoView;
import com.jaldevio.app.view.WrapTextView;
import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import example.app.api.StickerServer;

@RunWith(RobolectricTestRunner.class)
public class PhotoEditActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private FakeMediaStore store;
    private StickerServer server;
    private ActivityController<PhotoEditActivity> controller;
    private PhotoEditActivity activity;
    private EditPhotoView editor;
    /**
     * Filled by the callback set in start; it stays null until Next hands on a result, which is
     * what the tests await.
     */
    private String result;

    @Before
    public void setUp() {
        store = FakeMediaStore.install();
    }

    @After
    public void tearDown() {
        // AlbumUtils keeps its paths and callback in static members, so both are reset after each
        // test or the next test would start with them.
        AlbumUtils.removeData();
        AlbumUtils.resultCallback = null;
        // Some tests point api.prefix at a local server; clearing it keeps that address from
        // reaching later tests.
        System.clearProperty("api.prefix");
        if (server != null) {
            server.stop();
        }
    }

    /**
     * As the picker's Next does: the paths go to AlbumUtils, the editor opens at the latest.
     */
    private void start(String... paths) {
        for (String path : paths) {
            AlbumUtils.addImageUrl(path, app);
        }
        // The callback is set before the activity is built, so nothing the editor hands on can be
        // missed.
        AlbumUtils.resultCallback = r -> result = r;
        controller = Robolectric.buildActivity(PhotoEditActivity.class, new Intent(app, PhotoEditActivity.class)
                .putExtra(PhotoEditActivity.KEY_INDEX, AlbumUtils.getLatestPosition())).setup();
        activity = controller.get();
        editor = activity.findViewById(R.id.editPhotoView);
        // Lets posted layout and image-loading steps run before the caller reads views.
        idle();
    }

    /**
     * A w x h image, its left half `left` and its right half `right`; JPEG when name ends in .jpg.
     */
    private String photo(String name, int w, int h, int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        // The whole bitmap takes right, then columns 0..w/2-1 are painted left. Example: with w =
        // 200, columns 0..99 are left and 100..199 are right.
        bitmap.eraseColor(right);
        for (int x = 0; x < w / 2; x++) {
            for (int y = 0; y < h; y++) {
                bitmap.setPixel(x, y, left);
            }
        }
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // JPEG output is lossy, so colors read back only near the chosen ones; isRed compares
            // against thresholds for that reason.
            bitmap.compress(name.endsWith(".jpg") ? Bitmap.CompressFormat.JPEG : Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getPath();
    }

    private static void idle() {
        // idleFor also advances the main looper clock by 100 ms, so delayed posts due within that
        // time run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // A 10 s wall-clock deadline. Each round idles the main looper and then sleeps 10 ms, so
        // background threads can finish and post their results back.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            idle();
            Thread.sleep(10);
        }
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private void clickItem(int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    private static void touch(View view, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
        idle();
    }

    /**
     * Touches the editor at the middle of item, moves it by (dx, dy) and lets go.
     */
    private void drag(View item, float dx, float dy) {
        // Center of the item in the editor's coordinates; getX and getY include translation, so an
        // item that was moved is found where it now is.
        float x = item.getX() + item.getWidth() / 2f, y = item.getY() + item.getHeight() / 2f;
        touch(editor, MotionEvent.ACTION_DOWN, x, y);
        touch(editor, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(editor, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    private WrapTextView item(int i) {
        // The editor's child 0 is not an item, so items start at child 1; the tests count that
        // base child, as in getChildCount() == 1 after a delete.
        return (WrapTextView) editor.getChildAt(i + 1);
    }

    private void addText() {
        // These three clicks open the text tools and add one text item holding the default text;
        // later steps repeat only the last two to add further items.
        click(R.id.layoutText);
        click(R.id.tvAddText);
        click(R.id.addTextLayout);
    }

    private static boolean isPng(String path) throws Exception {
        byte[] bytes = Files.readAllBytes(new File(path).toPath());
        // Checks only the first four signature bytes; a file of 8 bytes or fewer never counts as a
        // PNG.
        return bytes.length > 8 && bytes[0] == (byte) 0x89 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
    }

    private static boolean isRed(int pixel) {
        // A threshold test rather than equality, so a red that lossy encoding or scaling shifted
        // slightly still counts.
        return Color.red(pixel) > 200 && Color.green(pixel) < 60 && Color.blue(pixel) < 60;
    }

    @Test
    public void textIsAddedRestyledAndReadBackThroughThePanel() throws Exception {
        start(photo("a.png", 200, 100, Color.RED, Color.RED));
        addText();
        EditText input = activity.findViewById(R.id.etContent);
        SeekBar alpha = activity.findViewById(R.id.sbAlpha);
        ImageView bold = activity.findViewById(R.id.tvBold);
        // A new text item starts with the panel's default string.
        assertEquals("青禾画坊", input.getText().toString());

        input.setText("Hello");
        // Size, bold, color at list position 2, alpha 40 and font at position 1 are set in turn on
        // the selected item, then each is read back from the item below.
        click(R.id.tvBig);
        click(R.id.tvBold);
        clickItem(R.id.colorRv, 2);
        alpha.setProgress(40);
        click(R.id.tvFontTitle);
        clickItem(R.id.rvFont, 1);
        WrapTextView text = item(0);
        assertEquals("Hello", text.getText());
        assertEquals(18, text.getTextSize());
        assertTrue(text.isBold());
        assertEquals(Color.parseColor("#F31D50"), text.getColor());
        assertEquals(40, text.getTvAlpha());
        assertEquals("fonts/type2.ttf", text.getFontUrl());

        // A second text, moved out of the way, sets the panel to its defaults; selecting the first
        // again reads its style back into the panel.
        drag(text, 0, -50);
        click(R.id.tvAddText);
        click(R.id.addTextLayout);
        assertEquals("青禾画坊", input.getText().toString());
        // The new item resets alpha to 100, showing the panel follows the selected item.
        assertEquals(100, alpha.getProgress());
        // A drag of zero at the first item's new place is a tap that selects it again.
        drag(text, 0, 0);
        assertEquals("Hello", input.getText().toString());
        assertEquals(40, alpha.getProgress());
        // The bold button's icon comes from the blue resource while the selected text is bold.
        assertEquals(R.mipmap.icon_b_blue, shadowOf(bold.getDrawable()).getCreatedFromResId());
        assertEquals(Integer.valueOf(18), editor.getTextSize());
        assertEquals(Integer.valueOf(Color.parseColor("#F31D50")), editor.getTextColor());
    }

    @Test
    public void tapSelectsDragMovesDeleteRemovesEditOpensThePanel() throws Exception {
        start(photo("a.png", 200, 100, Color.RED, Color.RED));
        addText();
        // After ivAckLayout no item counts as selected, so the drag below must select it first.
        click(R.id.ivAckLayout);
        assertNull(editor.getCurType());
        WrapTextView text = item(0);
        View delete = text.findViewById(R.id.ivDelete);

        // A drag that starts on the item both selects it and moves it by exactly (40, 20), which
        // shows up as its translation.
        drag(text, 40, 20);
        assertEquals(Integer.valueOf(WrapTextView.TYPE_TEXT), editor.getCurType());
        assertEquals(View.VISIBLE, delete.getVisibility());
        assertEquals(40f, text.getTranslationX(), 0.01f);
        assertEquals(20f, text.getTranslationY(), 0.01f);
        // A down at (2, 2), off the item, clears the selection and hides the delete button.
        touch(editor, MotionEvent.ACTION_DOWN, 2, 2);
        assertNull(editor.getCurText());
        assertEquals(View.GONE, delete.getVisibility());

        drag(text, 0, 0);
        text.findViewById(R.id.ivEdit).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.textEditLayout).getVisibility());
        // While the panel is open a touch beside the item keeps it selected.
        touch(editor, MotionEvent.ACTION_DOWN, 2, 2);
        assertEquals("青禾画坊", editor.getCurText());
        delete.performClick();
        // Only the base child is left after the delete, and nothing is selected.
        assertEquals(1, editor.getChildCount());
        assertNull(editor.getCurType());
    }

    @Test
    public void stickerFromTheGridIsPutOnThePhoto() throws Exception {
        server = StickerServer.start();
        // Sends the editor's sticker requests to the local server started just above.
        System.setProperty("api.prefix", server.prefix());
        start(photo("a.png", 200, 100, Color.RED, Color.RED));
        click(R.id.layoutSticker);
        RecyclerView grid = activity.findViewById(R.id.rvIcon);
        // Waits for the grid to hold four entries; the extra idle below lets the list lay out its
        // view holders before item 0 is tapped.
        await(() -> grid.getAdapter().getItemCount() == 4);
        idle();
        clickItem(R.id.rvIcon, 0);
        WrapTextView sticker = item(0);
        assertEquals(WrapTextView.TYPE_IMAGE, sticker.getType());
        ImageView image = sticker.findViewById(R.id.iv);
        // The sticker image arrives after a load, so it is awaited before hasChange is checked.
        await(() -> image.getDrawable() != null);
        assertTrue(editor.hasChange());
    }

    @Test
    public void emptyAnswerThenFailedRequestToast() throws Exception {
        // Port 0 lets the system choose a free port. Every path answers 200 with an empty data
        // array.
        HttpServer empty = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        empty.createContext("/", exchange -> {
            byte[] body = "{\"data\":[]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        empty.start();
        System.setProperty("api.prefix", "http://127.0.0.1:" + empty.getAddress().getPort() + "/");
        start(photo("a.png", 200, 100, Color.RED, Color.RED));
        click(R.id.layoutSticker);
        // Waits for the toast shown after the empty answer; stopping the server then makes the
        // next request fail.
        await(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
        empty.stop(0);
        // The grid stayed empty, so the next tap asks again.
        click(R.id.layoutSticker);
        await(() -> "请求失败".equals(ShadowToast.getTextOfLatestToast()));
        // Neither the empty answer nor the failure adds any sticker to the grid.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvIcon)).getAdapter().getItemCount());
    }

    @Test
    public void cropOutputReplacesThePhoto() throws Exception {
        // 200x100 with a red left half and a blue right half, so the side a crop keeps can be read
        // from the pixels.
        String path = photo("c.png", 200, 100, Color.RED, Color.BLUE);
        start(path);
        ShadowActivity editorScreen = shadowOf(activity);

        // Cancelled: the photo stays.
        click(R.id.layoutCropping);
        // The crop screen's request may appear only after work triggered by the click, so it is
        // awaited; the second click below reads it straight away.
        await(() -> editorScreen.peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult request = editorScreen.getNextStartedActivityForResult();
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // Back cancels the crop screen, and its result is forwarded to the editor as a real one
        // would be.
        crop.onBackPressed();
        editorScreen.receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        assertEquals(Arrays.asList(path), editor.getScreenUrlList());

        // Again, from the copy already made: the frame's right edge is dragged to the middle.
        click(R.id.layoutCropping);
        request = editorScreen.getNextStartedActivityForResult();
        crop = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        idle();
        // The crop screen's first content child is taken as its frame view. A touch on its right
        // edge at mid-height, moved to half the width, narrows the frame to the left half.
        View frame = ((ViewGroup) crop.findViewById(android.R.id.content)).getChildAt(0);
        float w = frame.getWidth(), y = frame.getHeight() / 2f;
        touch(frame, MotionEvent.ACTION_DOWN, w, y);
        touch(frame, MotionEvent.ACTION_MOVE, w / 2, y);
        touch(frame, MotionEvent.ACTION_UP, w / 2, y);
        // Menu item id 1 finishes the crop screen, with RESULT_OK as asserted next.
        shadowOf(crop).clickMenuItem(1);
        assertEquals(PhotoEditActivity.RESULT_OK, shadowOf(crop).getResultCode());
        editorScreen.receiveResult(request.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        idle();

        String cropped = editor.getScreenUrlList().get(0);
        Bitmap bitmap = BitmapFactory.decodeFile(cropped);
        // The right edge moved to mid-width, so 100x100 of the 200x100 image remains: the red left
        // half, whose corner pixel (99, 99) is red.
        assertEquals(100, bitmap.getWidth());
        assertEquals(100, bitmap.getHeight());
        assertTrue(isRed(bitmap.getPixel(99, 99)));
        // The editor takes the square 1:1 shape of the cropped image.
        assertEquals(editor.getWidth(), editor.getHeight());
        // With no other edit, Next hands on the crop itself.
        click(R.id.btnNext);
        // With no other edit, the cropped file's path is handed on as it is.
        assertEquals(Arrays.asList(cropped), JSON.parseArray(result, String.class));
    }

    @Test
    public void switchingPhotosSavesTheEditsOfTheOneLeft() throws Exception {
        String a = photo("a.png", 200, 100, Color.RED, Color.RED);
        String b = photo("b.png", 100, 200, Color.BLUE, Color.BLUE);
        start(a, b);
        addText();
        click(R.id.ivAckLayout);
        // Tapping photo 0 leaves b; b's text edit is saved as a new PNG, whose path replaces b's
        // at index 1.
        clickItem(R.id.bottomRv, 0);
        await(() -> editor.getCurIndex() == 0);

        // The editor now shows a, which has no edits: no pending change and only the base child.
        assertFalse(editor.hasChange());
        assertEquals(1, editor.getChildCount());
        String saved = editor.getScreenUrlList().get(1);
        assertNotEquals(b, saved);
        assertTrue(isPng(saved));
        clickItem(R.id.bottomRv, 1);
        // Back on b, its text item is restored, giving two children.
        assertEquals(2, editor.getChildCount());
    }

    @Test
    public void addReturnsThroughOnNewIntentWithTheNewPhoto() throws Exception {
        String a = photo("a.png", 200, 100, Color.RED, Color.RED);
        // store.add registers b as an images row and writes a 2048-byte zero file; photo() then
        // overwrites that file with a real 100x200 PNG so it decodes.
        store.add(app.getFilesDir(), "b.png", "image/png", 2048, 100, 200, 0);
        String b = photo("b.png", 100, 200, Color.BLUE, Color.BLUE);
        // The picker needs these permissions to read the gallery rows from the fake store.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        start(a);
        addText();
        // With a single photo, position 1 is the entry after it, and tapping it saves a's text and
        // opens the picker.
        clickItem(R.id.bottomRv, 1);

        // a's text is saved before the picker opens; the picker keeps a selected, adds b, and its
        // Next reopens the editor (singleTask) at b.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), picker.getComponent().getClassName());
        SelectActivity select = Robolectric.buildActivity(SelectActivity.class, picker).setup().get();
        // The gallery now holds the saved PNG of a too, newest first.
        await(() -> ((RecyclerView) select.findViewById(R.id.rvPhotoData)).getAdapter().getItemCount() == 2);
        // Position 0 holds a's newer saved PNG, so position 1 is b.
        SelectActivityTest.tile(select, R.id.rvPhotoData, 1, R.id.txLayout).performClick();
        select.findViewById(R.id.btnNext).performClick();
        // newIntent hands the picker's started intent to this same editor instance rather than
        // building a new one.
        controller.newIntent(shadowOf(select).getNextStartedActivity());
        idle();
        assertEquals(b, editor.getUrl());
        assertEquals(1, editor.getChildCount());
        // b is 100x200, so the editor becomes taller than it is wide.
        assertTrue(editor.getHeight() > editor.getWidth());
        // Two photos plus the extra entry after them make three items.
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.bottomRv)).getAdapter().getItemCount());

        // Next hands a PNG of a with its text, and b as it was picked.
        click(R.id.btnNext);
        await(() -> result != null);
        List<String> paths = JSON.parseArray(result, String.class);
        assertNotEquals(a, paths.get(0));
        assertTrue(isPng(paths.get(0)));
        assertEquals(b, paths.get(1));
        // Going back to a shows its saved text item again.
        clickItem(R.id.bottomRv, 0);
        assertEquals(2, editor.getChildCount());
    }

    @Test
    public void nextHandsOnePathPerPhotoTheEditedOneANewPng() throws Exception {
        // The editor opens on b, so only b gets the text; a, a JPEG, stays unedited.
        String a = photo("a.jpg", 200, 100, Color.RED, Color.RED);
        String b = photo("b.png", 100, 200, Color.BLUE, Color.BLUE);
        start(a, b);
        addText();
        click(R.id.btnNext);
        await(() -> result != null);

        List<String> paths = JSON.parseArray(result, String.class);
        // Unedited a is handed on by its own path, and edited b as a new PNG.
        assertEquals(a, paths.get(0));
        assertNotEquals(b, paths.get(1));
        assertTrue(isPng(paths.get(1)));
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(paths.get(1), options);
        // The saved PNG is as wide as the editor view, so it is the editor's on-screen rendering.
        assertEquals(editor.getWidth(), options.outWidth);
        // The fake store had no image rows before, so images.get(0) is the row inserted for the
        // new PNG, named after its file.
        assertEquals(new File(paths.get(1)).getName(), store.images.get(0).getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertTrue(activity.isFinishing());
    }

    /** With no folder for the screen image, Next still ends and hands on the photo's own path. */
    @Test
    public void nextWithNoFolderForTheScreenImageHandsTheOriginal() throws Exception {
        String a = photo("a.jpg", 200, 100, Color.RED, Color.RED);
        start(a);
        // A plain file named screen sits where that folder would be, so the folder cannot be
        // created there.
        assertTrue(new File(app.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "screen").createNewFile());
        addText();
        click(R.id.btnNext);
        await(() -> result != null);
        assertEquals(a, JSON.parseArray(result, String.class).get(0));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void photoTakenSidewaysIsShownUpright() throws Exception {
        String path = photo("s.jpg", 200, 100, Color.RED, Color.BLUE);
        ExifInterface exif = new ExifInterface(path);
        // EXIF rotate-90 on a 200x100 image means the upright photo is 100x200.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        start(path);
        // The editor follows the upright shape, so its height is twice its width, within 1 px.
        assertEquals(editor.getWidth() * 2, editor.getHeight(), 1);
    }
}
