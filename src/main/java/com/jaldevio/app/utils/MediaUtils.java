package com.jaldevio.app.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.jaldevio.app.model.MediaFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * The device's media and the files of the picker and the editors.
 */
public class MediaUtils {

    private static final int BATCH = 60;
    private static final String AUTHORITY = "com.cs.testtest.fileprovider";

    /**
     * type 0 = photos, 1 = videos.
     */
    public static void getLocalMedia(Context context, int type, OnLoadCallback callback) {
        getLocalMedia(context, type, Integer.MAX_VALUE, callback);
    }

    /**
     * Queries MediaStore newest first on a worker thread and hands the rows over in batches of
     * BATCH, stopping after count rows; the last call has isFinish true.
     */
    public static void getLocalMedia(Context context, int type, int count, OnLoadCallback callback) {
        ContentResolver resolver = context.getApplicationContext().getContentResolver();
        Uri uri = type == 1 ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = type == 1
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.SIZE,
                MediaStore.MediaColumns.WIDTH, MediaStore.MediaColumns.HEIGHT};
        ThreadPoolUtils.execute(() -> {
            ArrayList<MediaFile> batch = new ArrayList<>();
            try (Cursor c = resolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
                for (int n = 0; c != null && n < count && c.moveToNext(); n++) {
                    batch.add(new MediaFile(c.getString(0), c.getString(1), c.getLong(2), c.getInt(3), c.getInt(4),
                            type == 1 ? c.getLong(5) : 0));
                    if (batch.size() == BATCH) {
                        callback.onLoad(batch, false);
                        batch = new ArrayList<>();
                    }
                }
            }
            callback.onLoad(batch, true);
        });
    }

    /**
     * 通过uri获取地址: the file path in the DATA column of a content Uri, such as a recording the
     * camera returns; "" when there is no cursor, no row or no such column.
     */
    public static String getVideoUrl(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor == null)
                return "";
            int columnIndex = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
            return columnIndex >= 0 && cursor.moveToFirst() ? cursor.getString(columnIndex) : "";
        }
    }

    /**
     * ImageCache/image_<millis>.jpg among the app's pictures; null when it cannot be made.
     */
    public static File getFileForTakePhoto(Context context) {
        return newFile(context, "ImageCache", String.format("image_%s.jpg", System.currentTimeMillis()));
    }

    /**
     * From Android 7 a file:// Uri may not leave the app, so the FileProvider hands out a content
     * Uri.
     */
    public static Uri getUri(File file, Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, AUTHORITY, file);
        }
        return Uri.fromFile(file);
    }

    /**
     * A new PNG file for the screen image of the photo at position; null when its folder can't
     * be made.
     */
    public static File getFileScreenByPosition(int position, Context context) {
        return newFile(context, "screen", "screen_" + position + "_" + System.currentTimeMillis() + ".png");
    }

    /**
     * Shows the saved PNG in the gallery: scanned where it lies before Android 10, else copied into
     * the shared Pictures folder through MediaStore.
     */
    public static void updatePhoto(Context context, File file) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            MediaScannerConnection.scanFile(context, new String[]{file.getAbsolutePath()}, null, null);
            return;
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
        ContentResolver resolver = context.getContentResolver();
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (uri != null) {
            try (OutputStream out = resolver.openOutputStream(uri)) {
                FileUtils.copyFile(file, out);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Where the original of the photo at position is copied before cropping.
     */
    public static File getFileCroppingByPosition(int position, Context context) {
        return newFile(context, "cropping", "origin_" + position + "_" + System.currentTimeMillis());
    }

    /**
     * A new PNG file for the crop of the photo at position.
     */
    public static File getFileCroppingTempByPosition(int position, Context context) {
        return newFile(context, "cropping", "crop_" + position + "_" + System.currentTimeMillis() + ".png");
    }

    /**
     * A file in the app's own pictures folder (its files folder without external storage).
     */
    private static File newFile(Context context, String dir, String name) {
        File root = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File folder = new File(root != null ? root : context.getFilesDir(), dir);
        return folder.isDirectory() || folder.mkdirs() ? new File(folder, name) : null;
    }

    /**
     * Blocking: copies a local path, or fetches an http(s) url, to dest. Returns dest, or null on
     * failure.
     */
    public static File getFileUrl(Context context, String url, File dest) {
        try (InputStream in = url.startsWith("http://") || url.startsWith("https://")
                ? new URL(url).openStream() : new FileInputStream(url);
             OutputStream out = new FileOutputStream(dest)) {
            FileUtils.copyFile(in, out);
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Writes the bitmap as ImageCache/crop_<millis>.png on a worker thread; the callback gets its
     * path there, or null when it could not be written.
     */
    public static void getFileUrl(Context context, Bitmap bitmap, AlbumUtils.OneParamCallback callback) {
        ThreadPoolUtils.execute(() -> {
            File file = newFile(context, "ImageCache", "crop_" + System.currentTimeMillis() + ".png");
            boolean saved = false;
            if (file != null) {
                try (FileOutputStream out = new FileOutputStream(file)) {
                    saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                } catch (IOException ignored) {
                }
            }
            callback.callback(saved ? file.getPath() : null);
        });
    }

    /**
     * Adds the file to the device's video gallery.
     */
    public static void storeVideo(Context context, File file, String mimeType) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * May be called several times, each with a fresh list of new items; the last call has
     * isFinish true.
     */
    public interface OnLoadCallback {
        void onLoad(ArrayList<MediaFile> list, boolean isFinish);
    }
}
