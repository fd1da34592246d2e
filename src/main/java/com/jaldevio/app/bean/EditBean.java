/*
 * Holds the editing state of one image: its source url, a display url, a cropped url, the
 * displayed width and height, and text views keyed by Long ids in insertion order. A decoded
 * bitmap is cached behind a SoftReference so the runtime can reclaim it under memory pressure.
 * Setting url or croppingUrl drops that cache, while screenUrl and size changes keep it.
 */
package com.jaldevio.app.bean;

import android.graphics.Bitmap;

import com.jaldevio.app.view.WrapTextView;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public class EditBean {
    private String url;
    /**
     * 视图展示地址
     */
    private String screenUrl;
    /**
     * 裁剪后的地址
     */
    private String croppingUrl;
    /**
     * 显示图片的宽高
     */
    private int width = 0;
    private int height = 0;

    /**
     * 缓存位图，使用SoftReference包装，地址变化时清空
     */
    private SoftReference<Bitmap> cacheBitmap;

    /**
     * Insertion order is preserved, so iterating it yields text views in the order they were put
     * in.
     */
    private final LinkedHashMap<Long, WrapTextView> map = new LinkedHashMap<>();

    public EditBean(String url) {
        this.url = url;
        cacheBitmap = null;
    }

    public String getScreenUrl() {
        return screenUrl;
    }

    public void setScreenUrl(String screenUrl) {
        this.screenUrl = screenUrl;
    }

    public String getCroppingUrl() {
        return croppingUrl;
    }

    public void setCroppingUrl(String croppingUrl) {
        this.croppingUrl = croppingUrl;
        cacheBitmap = null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
        cacheBitmap = null;
    }

    public LinkedHashMap<Long, WrapTextView> getMap() {
        return map;
    }

    /**
     * Scans every entry comparing by reference, not equals, and returns the first matching id, or
     * null when the view is absent.
     */
    public Long getKey(WrapTextView textView) {
        for (Map.Entry<Long, WrapTextView> entry : map.entrySet()) {
            if (entry.getValue() == textView) {
                return entry.getKey();
            }
        }
        return null;
    }

    public Bitmap getCacheBitmap() {
        // Gives null both when nothing was cached and when the bitmap was reclaimed, so callers
        // must be ready to decode again.
        return cacheBitmap == null ? null : cacheBitmap.get();
    }

    public void setCacheBitmap(Bitmap cacheBitmap) {
        // Wraps even a null bitmap, which getCacheBitmap then reports as null.
        this.cacheBitmap = new SoftReference<>(cacheBitmap);
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
