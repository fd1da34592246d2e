/*
 * Shows a three-column grid of up to five local media items, plus a bottom sheet for capturing a
 * new video or photo. Each onResume asks for storage permissions and, once they are granted, loads
 * media through getImages. The capture buttons use the same requestPermission and choiceMethod
 * path, with camera permission added. A captured video or photo is registered with AlbumUtils and,
 * if accepted, opens VideoEditActivity or PhotoEditActivity, after which this activity finishes.
 * The photo's output path is kept in imgUrl between gotoImage and onActivityResult, so it is saved
 * and restored with the instance state.
 */
package com.jaldevio.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.testtest.R;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv;
import com.jaldevio.app.adapter.PreSelectAdapter;
import com.jaldevio.app.utils.AlbumUtils;
import com.jaldevio.app.utils.Config;
import com.jaldevio.app.utils.MediaUtils;
import com.jaldevio.app.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PreSelectActivity extends BaseActivity {
    private static final int REQUEST_CODE_GET_PICTURE = 112;
    private static final int REQUEST_CODE_RECORD_VIDEO = 111;
    /**
     * Used only for permission requests; when granted, it leads to loading the media grid rather
     * than opening a camera.
     */
    private static final int REQUEST_CODE_GET_WRITE_READ = 113;
    private ImageView ivClose, ivCamera;
    private RecyclerView rvData;
    private TextView tvTakeVideo, tvTakePhoto, tvCancel;
    private RelativeLayout layoutBottomDialogBg;
    private LinearLayout layoutBottomDialog;
    private PreSelectAdapter preSelectAdapter;
    private String imgUrl = "";
    /**
     * Passed to PreSelectAdapter; it defaults to SelectActivity.TYPE_ALL when the intent lacks the
     * extra.
     */
    private int albumType = 0;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this activity, so its output path is kept for the result.
        outState.putString("imgUrl", imgUrl);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        imgUrl = savedInstanceState.getString("imgUrl", "");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_pre_select;
    }

    @Override
    protected void initData() {
        AlbumUtils.removeData();
        // PLShortVideoEnv and Config receive the application context, so they get no reference to
        // this activity.
        PLShortVideoEnv.init(getApplicationContext());
        Config.init(getApplicationContext());
        Intent intent = getIntent();
        if (null != intent)
            albumType = intent.getIntExtra(SelectActivity.KEY_TYPE, SelectActivity.TYPE_ALL);
    }

    @Override
    protected void findViewById() {
        ivClose = findViewById(R.id.ivClose);
        ivCamera = findViewById(R.id.ivCamera);
        rvData = findViewById(R.id.rvData);
        layoutBottomDialogBg = findViewById(R.id.layoutBottomDialogBg);
        layoutBottomDialog = findViewById(R.id.layoutBottomDialog);
        tvTakeVideo = findViewById(R.id.tvTakeVideo);
        tvTakePhoto = findViewById(R.id.tvTakePhoto);
        tvCancel = findViewById(R.id.tvCancel);
    }

    @Override
    protected void setViews() {
        rvData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int index = parent.getChildLayoutPosition(view);
                // Spacing for the three-column grid: columns 0 and 1 get a 10 px right gap, and
                // every row after the first gets a 10 px top gap. For example, position 4 is
                // column 1 of row 1, so it gets both gaps, while position 2 is the last column of
                // row 0 and gets neither.
                if (index % 3 != 2)
                    outRect.right = 10;
                if (index / 3 != 0)
                    outRect.top = 10;
            }
        });
        rvData.setLayoutManager(new GridLayoutManager(this, 3));
        preSelectAdapter = new PreSelectAdapter(this, albumType);
        rvData.setAdapter(preSelectAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including returns from other activities, so the grid loads as soon
        // as storage access exists.
        requestPermission(REQUEST_CODE_GET_WRITE_READ);
    }

    @Override
    protected void setListener() {
        ivClose.setOnClickListener(view -> {
            finish();
        });
        ivCamera.setOnClickListener(view -> {
            showDialog(true);
        });
        layoutBottomDialogBg.setOnClickListener(view -> {
            showDialog(false);
        });
        tvTakeVideo.setOnClickListener(view -> {
            takeVideo();
        });
        tvTakePhoto.setOnClickListener(view -> {
            takePhoto();
        });
        tvCancel.setOnClickListener(view -> {
            showDialog(false);
        });
    }

    private void takeVideo() {
        // The sheet is hidden first so it is not left open behind the camera or a permission
        // dialog.
        showDialog(false);
        requestPermission(REQUEST_CODE_RECORD_VIDEO);
    }

    private void takePhoto() {
        showDialog(false);
        requestPermission(REQUEST_CODE_GET_PICTURE);
    }

    private void showDialog(boolean show) {
        int visibility = show ? View.VISIBLE : View.GONE;
        layoutBottomDialogBg.setVisibility(visibility);
        layoutBottomDialog.setVisibility(visibility);
    }

    private void requestPermission(int requestCode) {
        // Loading the grid needs only storage access, while capturing also needs CAMERA. Only the
        // permissions not yet granted are requested. Below API 23 none are collected, so the list
        // stays empty and choiceMethod runs at once.
        String[] requiredPermissions = REQUEST_CODE_GET_WRITE_READ == requestCode ? new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        } : new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };
        List<String> permissions = new ArrayList<>(4);
        for (String permission : requiredPermissions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                permissions.add(permission);
        }
        if (permissions.size() != 0) {
            String[] pres = new String[permissions.size()];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(permissions.toArray(pres), requestCode);
        } else
            choiceMethod(requestCode);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if ((requestCode == REQUEST_CODE_RECORD_VIDEO || requestCode == REQUEST_CODE_GET_PICTURE)) {
            // Proceeds only when the result is non-empty and every permission was granted; a
            // single denial leaves the screen as it is.
            if (permissions != null && permissions.length != 0 && permissions.length == grantResults.length) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED)
                        return;
                }
                choiceMethod(requestCode);
            }
        } else if (REQUEST_CODE_GET_WRITE_READ == requestCode) {
            if (permissions != null && permissions.length != 0 && permissions.length == grantResults.length) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED)
                        return;
                }
                getImages();
            }
        }
    }

    /**
     * Runs the action for a request code once permissions are in place. The storage code loads the
     * grid, the record code opens the video camera, and any other code opens the photo camera.
     */
    private void choiceMethod(int requestCode) {
        if (REQUEST_CODE_GET_WRITE_READ == requestCode)
            getImages();
        else if (requestCode == REQUEST_CODE_RECORD_VIDEO)
            gotoVideo();
        else
            gotoImage();
    }

    private void gotoVideo() {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, REQUEST_CODE_RECORD_VIDEO);
    }

    private void gotoImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        File file = getImgUrl();
        imgUrl = file.getPath();
        // The path is stored in imgUrl before launching because the photo result carries no file
        // path. Each call chooses a new file named with the current time in milliseconds.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaUtils.getUri(file, this));
        startActivityForResult(intent, REQUEST_CODE_GET_PICTURE);
    }

    private File getImgUrl() {
        File file = new File(this.getExternalFilesDir(null), "ImageCache");
        if (!file.exists())
            file.mkdirs();
        return new File(file, String.format("image_%s.jpg", System.currentTimeMillis()));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_RECORD_VIDEO) {
            if (data == null || data.getData() == null)
                return;
            Uri uri = data.getData();
            String str = MediaUtils.getVideoUrl(this, uri);
            Log.i("test_test", "str = " + str);
            // The recording is accepted only when MediaUtils yields a non-empty path and
            // AlbumUtils.addVideoUrl returns true; only then does the video editor open and this
            // activity finish.
            if (!TextUtils.isEmpty(str) && AlbumUtils.addVideoUrl(str, this)) {
                VideoEditActivity.start(this, str);
                finish();
            }
        }
        if (requestCode == REQUEST_CODE_GET_PICTURE) {
            if (resultCode == RESULT_OK) {
                Log.i("test_test", "str = " + imgUrl);
                // imgUrl may have been restored from saved state if the activity was recreated
                // while the camera ran. The photo editor opens only when AlbumUtils.addImageUrl
                // returns true.
                if (!TextUtils.isEmpty(imgUrl) && AlbumUtils.addImageUrl(imgUrl, this)) {
                    startActivity(new Intent(this, PhotoEditActivity.class));
                    finish();
                }
            }
        }
    }

    private void getImages() {
        ToastUtil.showLoading(this);
        // The callback may fire more than once, and only a call with isFinish set hides the
        // loading indicator. The adapter check runs before switching to the UI thread. Once the
        // adapter holds more than one item, later calls, such as those from a repeated resume,
        // only hide the loader and keep the current grid.
        MediaUtils.getLocalMedia(this, 0, 5, (medias, isFinish) -> {
            if (preSelectAdapter.getItemCount() > 1) {
                ToastUtil.hideLoading();
                return;
            }
            runOnUiThread(() -> {
                // At most five items are passed on: 8 results give the first 5, 3 give all 3, and
                // an empty list gives an empty sublist.
                preSelectAdapter.setData(medias.subList(0, Math.min(5, medias.size())));
                if (isFinish)
                    ToastUtil.hideLoading();
            });
        });
    }
}
