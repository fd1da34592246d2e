package com.jaldevio.app;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The device stand-in for tests: Robolectric has no MediaStore provider, so this one keeps the
 * rows of the images and video tables in memory. Rows added later are newer.
 */
public class FakeMediaStore extends ContentProvider {
    public final List<ContentValues> images = new ArrayList<>();
    public final List<ContentValues> videos = new ArrayList<>();

    public static FakeMediaStore install() {
        return Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    /**
     * FileProvider keeps its roots per authority for the whole process, but each Robolectric test
     * gets new folders: a test that hands out a FileProvider Uri calls this first.
     */
    public static void forgetFileProviderRoots() throws ReflectiveOperationException {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * Writes a file of the given size in dir and registers it as the newest row.
     */
    public File add(File dir, String name, String mimeType, int bytes, int width, int height, long durationMs) throws IOException {
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        ContentValues v = new ContentValues();
        v.put(MediaStore.MediaColumns.DATA, file.getPath());
        v.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
        v.put(MediaStore.MediaColumns.SIZE, bytes);
        v.put(MediaStore.MediaColumns.WIDTH, width);
        v.put(MediaStore.MediaColumns.HEIGHT, height);
        v.put(MediaStore.Video.VideoColumns.DURATION, durationMs);
        insert(mimeType.startsWith("video/") ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        return file;
    }

    private List<ContentValues> table(Uri uri) {
        return uri.getPathSegments().contains("video") ? videos : images;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        List<ContentValues> rows = table(uri);
        ContentValues v = new ContentValues(values);
        v.put(MediaStore.MediaColumns._ID, rows.size() + 1);
        v.put(MediaStore.MediaColumns.DATE_ADDED, rows.size() + 1);
        rows.add(v);
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /**
     * Newest first; a Uri ending in an id gives that row only.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<ContentValues> rows = table(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = rows.size() - 1; i >= 0; i--) {
            ContentValues v = rows.get(i);
            if (uri.getLastPathSegment().matches("\\d+") && ContentUris.parseId(uri) != i + 1) {
                continue;
            }
            Object[] row = new Object[projection.length];
            for (int j = 0; j < projection.length; j++) {
                row[j] = v.get(projection[j]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
