package com.jaldevio.app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * SKELETON: to be filled in by issue 7
 */
public class MyCropView extends View {

    public MyCropView(Context context) {
        super(context);
    }

    public MyCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBmpPath(String path) {
    }

    public RectF getBmpBound() {
        return new RectF();
    }

    public Bitmap getCroppedImage() {
        return null;
    }
}
