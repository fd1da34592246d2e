package com.jaldevio.app.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One photo or video from the device's media, as the picker lists it. A size or side of 0 means
 * unknown.
 */
public class MediaFile implements Parcelable {
    private static final long MAX_IMAGE_BYTES = 20L * 1024 * 1024;
    private static final long MAX_VIDEO_BYTES = 100L * 1024 * 1024;
    private static final long MIN_BYTES = 1024;
    private static final int MAX_SIDE = 10000;
    private static final int MIN_SIDE = 10;

    private final String path;
    private final String mimeType;
    private final long size;
    private final int width;
    private final int height;
    private final long duration;

    /**
     * A null path is kept as "", so getPath never returns null.
     */
    public MediaFile(String path, String mimeType, long size, int width, int height, long duration) {
        this.path = path == null ? "" : path;
        this.mimeType = mimeType;
        this.size = size;
        this.width = width;
        this.height = height;
        this.duration = duration;
    }

    /**
     * Fields must be read in the same order writeToParcel writes them.
     */
    protected MediaFile(Parcel in) {
        this(in.readString(), in.readString(), in.readLong(), in.readInt(), in.readInt(), in.readLong());
    }

    public String getPath() {
        return path;
    }

    /**
     * In milliseconds; 0 for photos.
     */
    public long getDuration() {
        return duration;
    }

    public boolean isImage() {
        return mimeType != null && mimeType.startsWith("image/");
    }

    public boolean isVideo() {
        return mimeType != null && mimeType.startsWith("video/");
    }

    /**
     * Videos may be up to 100 MB, anything else up to 20 MB.
     */
    public boolean isLargeFile() {
        return size > (isVideo() ? MAX_VIDEO_BYTES : MAX_IMAGE_BYTES);
    }

    public boolean isLargeSize() {
        return width > MAX_SIDE || height > MAX_SIDE;
    }

    /**
     * Under 1 KB, or a known side under 10 px.
     */
    public boolean isMinSize() {
        return size < MIN_BYTES || (width > 0 && width < MIN_SIDE) || (height > 0 && height < MIN_SIDE);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(mimeType);
        dest.writeLong(size);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeLong(duration);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MediaFile> CREATOR = new Creator<MediaFile>() {
        @Override
        public MediaFile createFromParcel(Parcel in) {
            return new MediaFile(in);
        }

        @Override
        public MediaFile[] newArray(int size) {
            return new MediaFile[size];
        }
    };
}
