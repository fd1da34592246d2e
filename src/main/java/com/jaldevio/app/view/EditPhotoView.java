package com.jaldevio.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.jaldevio.app.bean.EditBean;

import java.util.ArrayList;
import java.util.List;

/**
 * SKELETON: to be filled in by issue 4
 */
public class EditPhotoView extends FrameLayout {

    public EditPhotoView(Context context) {
        super(context);
    }

    public EditPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static List<EditBean> convertBean(List<String> urls) {
        return new ArrayList<>();
    }

    /**
     * The EXIF rotation of the image file, in degrees.
     */
    public static int getBitmapDegree(String path) {
        try {
            switch (new android.media.ExifInterface(path).getAttributeInt(android.media.ExifInterface.TAG_ORIENTATION, 0)) {
                case android.media.ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case android.media.ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case android.media.ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (java.io.IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Never null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree % 360 == 0) {
            return bitmap;
        }
        android.graphics.Matrix matrix = new android.graphics.Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public void setUrlList(List<EditBean> list, int index) {
    }

    public void updateUrlList(List<String> urls, int index) {
    }

    public boolean hasChange() {
        return false;
    }

    public void setChange(boolean change) {
    }

    public String getScreenUrl() {
        return null;
    }

    public void setScreenUrl(String screenUrl) {
    }

    public List<String> getScreenUrlList() {
        return new ArrayList<>();
    }

    public void setCanCancelSelect(boolean canCancelSelect) {
    }

    public String getCurText() {
        return null;
    }

    public String getUrl() {
        return null;
    }

    public void setFontUrl(String fontUrl) {
    }

    public int getCurIndex() {
        return 0;
    }

    public void setCurIndex(int index) {
    }

    public void setEditClick(OnCallback callback) {
    }

    public void updateEtContent(OnCallback callback) {
    }

    public Integer getCurType() {
        return null;
    }

    public Integer getTextSize() {
        return null;
    }

    public Boolean getBold() {
        return null;
    }

    public Integer getTextColor() {
        return null;
    }

    public Integer getProgress() {
        return null;
    }

    public void clearCurSelect() {
    }

    public void addText(String text) {
    }

    public void setCurContent(String content) {
    }

    public void setTextAlpha(float alpha) {
    }

    public void setTextColor(String color) {
    }

    public void addIcon(String url) {
    }

    public void setTextBold(boolean bold) {
    }

    public void setTextSize(int textSize) {
    }

    public void setCroppingUrl(String croppingUrl) {
    }

    public interface OnCallback {
        void callback();
    }
}
