/*
 * Shows the image at the path passed in the URL extra inside a MyCropView and returns the cropped
 * result to the caller. Pressing crop takes the cropped bitmap and hands it to
 * MediaUtils.getFileUrl. When that callback delivers a path, the activity returns it under the
 * same URL key with RESULT_OK and finishes. Cancel finishes without setting a result.
 */
package com.jaldevio.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cs.testtest.R;
import com.jaldevio.app.utils.MediaUtils;
import com.jaldevio.app.utils.ToastUtil;
import com.jaldevio.app.view.MyCropView;

public class CroppingActivity extends BaseActivity {
    public static final String URL = "URL";
    private MyCropView myCropView;
    private TextView btnCrop;
    private ImageView btnCancel;
    private String url = "";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cropping;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (null != intent)
            url = intent.getStringExtra(URL);
    }

    @Override
    protected void findViewById() {
        myCropView = findViewById(R.id.myCropView);
        btnCrop = findViewById(R.id.btn_crop);
        btnCancel = findViewById(R.id.btn_cancel);
        // The image is set here, before setViews runs, because setViews sizes the view from
        // getBmpBound right afterwards.
        myCropView.setBmpPath(url);
    }

    @Override
    protected void setViews() {
        ViewGroup.LayoutParams layoutParams = myCropView.getLayoutParams();
        layoutParams.width = (int) myCropView.getBmpBound().width();
        layoutParams.height = (int) myCropView.getBmpBound().height();
    }

    @Override
    protected void setListener() {
        btnCrop.setOnClickListener(view -> {
            ToastUtil.showLoading(this);
            Bitmap bitmap = myCropView.getCroppedImage();
            if (bitmap == null) {
                ToastUtil.hideLoading();
                return;
            }
            MediaUtils.getFileUrl(this, bitmap, url -> {
                // The save callback may arrive off the main thread, so hiding the loader, setting
                // the result and finishing are posted to the UI thread.
                runOnUiThread(() -> {
                    ToastUtil.hideLoading();
                    Intent intent = new Intent();
                    intent.putExtra(URL, url);
                    setResult(RESULT_OK, intent);
                    finish();
                });
            });
        });
        btnCancel.setOnClickListener(view -> finish());
    }
}
