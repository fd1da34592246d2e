package com.jaldevio.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.exifinterface.media.ExifInterface;

import com.cs.testtest.R;
import com.jaldevio.app.bean.EditBean;
import com.jaldevio.app.utils.DisplayUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The photo editor's canvas: the current photo (its crop if any), measured to fit the space it is
 * given, with that photo's text and sticker items on top. Each photo keeps its items in its
 * EditBean; only the current photo's items are children of this view.
 */
public class EditPhotoView extends FrameLayout {
    /**
     * Photos are decoded at most about this many pixels on their longer side.
     */
    private static final int MAX_SIDE = 2048;

    private final ImageView imageView;
    private List<EditBean> list = new ArrayList<>();
    private int curIndex;
    private WrapTextView curView;
    private boolean change;
    private boolean canCancelSelect = true;
    private long nextKey;
    private float lastX, lastY;
    private OnCallback editClick;
    private OnCallback selectCallback;

    public EditPhotoView(Context context) {
        this(context, null);
    }

    public EditPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public static List<EditBean> convertBean(List<String> urls) {
        List<EditBean> beans = new ArrayList<>();
        for (String url : urls) {
            beans.add(new EditBean(url));
        }
        return beans;
    }

    /**
     * The EXIF rotation of the image file, in degrees; 0 when it has none or can't be read.
     */
    public static int getBitmapDegree(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Never null.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {
        if (degree % 360 == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Given less than an exact size, the view takes the largest size of the photo's shape.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        EditBean bean = getBean();
        if (bean != null && bean.getWidth() > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.EXACTLY) {
            float scale = Math.min(MeasureSpec.getSize(widthMeasureSpec) / (float) bean.getWidth(),
                    MeasureSpec.getSize(heightMeasureSpec) / (float) bean.getHeight());
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(bean.getWidth() * scale), MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(Math.round(bean.getHeight() * scale), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * A touch on the photo outside every item drops the selection, unless a panel forbids it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && canCancelSelect) {
            clearCurSelect();
        }
        return super.onTouchEvent(event);
    }

    public void setUrlList(List<EditBean> list, int index) {
        this.list = list;
        setCurIndex(index);
    }

    /**
     * Photos already in the editor keep their bean (and so their items and crop).
     */
    public void updateUrlList(List<String> urls, int index) {
        List<EditBean> beans = convertBean(urls);
        for (int i = 0; i < beans.size(); i++) {
            for (EditBean bean : list) {
                if (TextUtils.equals(bean.getUrl(), urls.get(i))) {
                    beans.set(i, bean);
                }
            }
        }
        setUrlList(beans, index);
    }

    public boolean hasChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }

    public String getScreenUrl() {
        EditBean bean = getBean();
        return bean == null ? null : bean.getScreenUrl();
    }

    public void setScreenUrl(String screenUrl) {
        EditBean bean = getBean();
        if (bean != null) {
            bean.setScreenUrl(screenUrl);
        }
    }

    /**
     * One path a photo: its saved screen image, else its crop, else its original.
     */
    public List<String> getScreenUrlList() {
        List<String> urls = new ArrayList<>();
        for (EditBean bean : list) {
            if (!TextUtils.isEmpty(bean.getScreenUrl())) {
                urls.add(bean.getScreenUrl());
            } else {
                urls.add(bean.getCroppingUrl() != null ? bean.getCroppingUrl() : bean.getUrl());
            }
        }
        return urls;
    }

    public void setCanCancelSelect(boolean canCancelSelect) {
        this.canCancelSelect = canCancelSelect;
    }

    public String getUrl() {
        EditBean bean = getBean();
        return bean == null ? null : bean.getUrl();
    }

    public int getCurIndex() {
        return curIndex;
    }

    public void setCurIndex(int index) {
        clearCurSelect();
        removeViews(1, getChildCount() - 1);
        curIndex = index;
        EditBean bean = getBean();
        imageView.setImageBitmap(bean == null ? null : loadBitmap(bean));
        if (bean != null) {
            for (WrapTextView view : bean.getMap().values()) {
                addView(view);
            }
        }
        requestLayout();
    }

    public void setEditClick(OnCallback callback) {
        editClick = callback;
    }

    /**
     * callback runs whenever the selected item changes.
     */
    public void updateEtContent(OnCallback callback) {
        selectCallback = callback;
    }

    public Integer getCurType() {
        return curView == null ? null : curView.getType();
    }

    public String getCurText() {
        WrapTextView view = curText();
        return view == null ? null : view.getText();
    }

    public Integer getTextSize() {
        WrapTextView view = curText();
        return view == null ? null : view.getTextSize();
    }

    public Boolean getBold() {
        WrapTextView view = curText();
        return view == null ? null : view.isBold();
    }

    public Integer getTextColor() {
        WrapTextView view = curText();
        return view == null ? null : view.getColor();
    }

    public Integer getProgress() {
        WrapTextView view = curText();
        return view == null ? null : view.getTvAlpha();
    }

    public void clearCurSelect() {
        select(null);
    }

    public void addText(String text) {
        WrapTextView view = new WrapTextView(getContext());
        view.showText();
        view.setText(text);
        view.setTextSize(14);
        view.setTextColor(Color.WHITE);
        addItem(view);
    }

    /**
     * A sticker without an address shows the placeholder, as the sticker grid does.
     */
    public void addIcon(String url) {
        WrapTextView view = new WrapTextView(getContext());
        view.showImage();
        int size = DisplayUtils.dip2px(getContext(), 80);
        view.setImageSize(size, size);
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.mipmap.icon_temp);
        } else {
            view.setImageResource(getContext(), url);
        }
        addItem(view);
    }

    public void setCurContent(String content) {
        WrapTextView view = curText();
        if (view != null) {
            view.setText(content);
            change = true;
        }
    }

    public void setFontUrl(String fontUrl) {
        WrapTextView view = curText();
        if (view != null) {
            view.setFontUrl(fontUrl);
            change = true;
        }
    }

    public void setTextSize(int textSize) {
        WrapTextView view = curText();
        if (view != null) {
            view.setTextSize(textSize);
            change = true;
        }
    }

    public void setTextBold(boolean bold) {
        WrapTextView view = curText();
        if (view != null) {
            view.setTextBold(bold);
            change = true;
        }
    }

    /**
     * color is "#RRGGBB".
     */
    public void setTextColor(String color) {
        WrapTextView view = curText();
        if (view != null) {
            view.setTextColor(Color.parseColor(color));
            change = true;
        }
    }

    /**
     * alpha is 0..1.
     */
    public void setTextAlpha(float alpha) {
        WrapTextView view = curText();
        if (view != null) {
            view.setTextAlpha(alpha);
            change = true;
        }
    }

    /**
     * The crop replaces the current photo. A saved screen image showed the uncropped photo, so it
     * is dropped; the photo's items then need saving again.
     */
    public void setCroppingUrl(String croppingUrl) {
        EditBean bean = getBean();
        if (bean == null) {
            return;
        }
        bean.setCroppingUrl(croppingUrl);
        bean.setScreenUrl(null);
        change |= !bean.getMap().isEmpty();
        setCurIndex(curIndex);
    }

    private EditBean getBean() {
        return curIndex >= 0 && curIndex < list.size() ? list.get(curIndex) : null;
    }

    private WrapTextView curText() {
        return curView != null && curView.getType() == WrapTextView.TYPE_TEXT ? curView : null;
    }

    /**
     * Decodes the photo (its crop if any) upright, caches it in the bean and records its size.
     */
    private Bitmap loadBitmap(EditBean bean) {
        Bitmap bitmap = bean.getCacheBitmap();
        if (bitmap != null) {
            return bitmap;
        }
        String path = bean.getCroppingUrl() != null ? bean.getCroppingUrl() : bean.getUrl();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / MAX_SIDE);
        options.inJustDecodeBounds = false;
        bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap != null) {
            bitmap = rotateBitmap(bitmap, getBitmapDegree(path));
            bean.setCacheBitmap(bitmap);
            bean.setWidth(bitmap.getWidth());
            bean.setHeight(bitmap.getHeight());
        }
        return bitmap;
    }

    /**
     * The new item goes to the middle of the photo and is selected. A tap selects it, a drag moves
     * it, its delete button removes it and its edit button calls the setEditClick callback.
     */
    private void addItem(WrapTextView view) {
        EditBean bean = getBean();
        if (bean == null) {
            return;
        }
        bean.getMap().put(nextKey++, view);
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        view.setDeleteClick(v -> {
            bean.getMap().remove(bean.getKey(view));
            removeView(view);
            if (curView == view) {
                clearCurSelect();
            }
            change = true;
        });
        view.setEditClick(v -> {
            if (editClick != null) {
                editClick.callback();
            }
        });
        view.setOnTouchListener((v, event) -> {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                select(view);
            } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                v.setTranslationX(v.getTranslationX() + event.getRawX() - lastX);
                v.setTranslationY(v.getTranslationY() + event.getRawY() - lastY);
                change = true;
            }
            lastX = event.getRawX();
            lastY = event.getRawY();
            return true;
        });
        change = true;
        select(view);
    }

    private void select(WrapTextView view) {
        if (view == curView) {
            return;
        }
        if (curView != null) {
            curView.setSelect(false);
        }
        curView = view;
        if (view != null) {
            view.setSelect(true);
        }
        if (selectCallback != null) {
            selectCallback.callback();
        }
    }

    public interface OnCallback {
        void callback();
    }
}
