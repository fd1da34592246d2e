/*
 * Lets the user pick photos or videos from device storage, or capture a new one with the system
 * camera, and then passes the selection to the photo or video editor. The selection is kept in
 * AlbumUtils, not in this activity. The two grids and the bottom strip all read and change it, and
 * each select callback redraws the strip from it. Every media load or camera launch goes through
 * requestPermission, which either runs choiceMethod at once or leaves onRequestPermissionsResult
 * to run it once all requested permissions are granted. changeTitle refuses to switch tabs while
 * the other kind of media is selected.
 */
package com.jaldevio.app;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.cs.testtest.R;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEnv;
import com.jaldevio.app.adapter.BottomAdapter;
import com.jaldevio.app.adapter.PhotoAdapter;
import com.jaldevio.app.adapter.VideoAdapter;
import com.jaldevio.app.model.MediaFile;
import com.jaldevio.app.utils.AlbumUtils;
import com.jaldevio.app.utils.Config;
import com.jaldevio.app.utils.DisplayUtils;
import com.jaldevio.app.utils.MediaUtils;
import com.jaldevio.app.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectActivity extends BaseActivity {

    /**
     * Values for KEY_TYPE. TYPE_ALL shows both tabs, and the other two hide the tab of the other
     * kind (see initTitle).
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_VIDEO = 1;
    public static final int TYPE_PHOTO = 2;

    /**
     * Intent extra keys read in initData. KEY_CLEAR_CACHE counts as true when the extra is absent.
     */
    public static final String KEY_TYPE = "KEY_TYPE";
    public static final String KEY_CLEAR_CACHE = "KEY_CLEAR_CACHE";

    /**
     * Codes 111 and 112 launch the camera once permission is in place, and 113 and 114 load the
     * photo or video grid. The same code serves the permission request and, for the camera,
     * startActivityForResult, so choiceMethod and onActivityResult can tell the cases apart.
     */
    private static final int REQUEST_CODE_RECORD_VIDEO = 111;
    private static final int REQUEST_CODE_GET_PICTURE = 112;
    private static final int REQUEST_CODE_GET_WRITE_READ_IMAGE = 113;
    private static final int REQUEST_CODE_GET_WRITE_READ_VIDEO = 114;

    /**
     * Stays 0, which is TYPE_ALL, when the intent carries no type.
     */
    private int type;

    private boolean clearCache = true;

    private ImageView ivClose;
    private ImageView ivCamera;
    private TextView tvCancel;
    private TextView tvTakeVideo;
    private TextView tvTakePhoto;
    private RelativeLayout layoutBottomDialogBg;
    private LinearLayout layoutBottomDialog;
    private View photoDot;
    private View videoDot;
    private LinearLayout photoLayout;
    private LinearLayout videoLayout;
    private RecyclerView rvPhotoData;
    private RecyclerView rvVideoData;
    private PhotoAdapter photoAdapter;
    private VideoAdapter videoAdapter;
    private View viewDiv;
    private RelativeLayout layoutNext;
    private TextView btnNext;
    private RecyclerView rvBottomData;

    private ArrayList<MediaFile> images;
    private ArrayList<MediaFile> videos;
    private BottomAdapter bottomAdapter;

    /**
     * Path of the file the photo camera writes to. gotoImage sets it before launch and
     * onActivityResult reads it back; empty means there is no photo to add.
     */
    private String imgUrl = "";

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this activity, so its output path is kept for the result.
        outState.putString("imgUrl", imgUrl);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // A missing key yields an empty path, which onActivityResult treats as no photo.
        imgUrl = savedInstanceState.getString("imgUrl", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The selection lives in AlbumUtils, so the strip and both grids are redrawn from it each
        // time this screen returns to the foreground.
        updateBottomView();
        photoAdapter.notifyDataSetChanged();
        videoAdapter.notifyDataSetChanged();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent, type keeps its default TYPE_ALL and clearCache keeps true.
            type = intent.getIntExtra(KEY_TYPE, TYPE_ALL);
            clearCache = intent.getBooleanExtra(KEY_CLEAR_CACHE,true);
        }
        // When true, any earlier selection in AlbumUtils is dropped and the media libraries are
        // set up with the application context. A caller passing false keeps the existing
        // selection.
        if (clearCache) {
            AlbumUtils.removeData();
            PLShortVideoEnv.init(getApplicationContext());
            Config.init(getApplicationContext());
        }
    }

    @Override
    protected void findViewById() {
        ivClose = findViewById(R.id.ivClose);
        ivCamera = findViewById(R.id.ivCamera);
        tvCancel = findViewById(R.id.tvCancel);
        tvTakeVideo = findViewById(R.id.tvTakeVideo);
        tvTakePhoto = findViewById(R.id.tvTakePhoto);
        layoutBottomDialogBg = findViewById(R.id.layoutBottomDialogBg);
        layoutBottomDialog = findViewById(R.id.layoutBottomDialog);
        photoDot = findViewById(R.id.photoDot);
        videoDot = findViewById(R.id.videoDot);
        photoLayout = findViewById(R.id.photoLayout);
        videoLayout = findViewById(R.id.videoLayout);
        rvPhotoData = findViewById(R.id.rvPhotoData);
        rvVideoData = findViewById(R.id.rvVideoData);

        viewDiv = findViewById(R.id.viewDiv);
        layoutNext = findViewById(R.id.layoutNext);
        btnNext = findViewById(R.id.btnNext);
        rvBottomData = findViewById(R.id.rvBottomData);
    }

    @Override
    protected void setViews() {
        // The adapters are created here, and setListener and updateBottomView use them, so these
        // calls must come first.
        initTitle();
        initPhotoRecycle();
        initVideoRecycle();
        initBottomData();

        // TYPE_ALL and TYPE_PHOTO open on the photo tab and TYPE_VIDEO on the video tab. This call
        // also starts the first permission check and media load.
        changeTitle(type != TYPE_VIDEO);
    }

    @Override
    protected void setListener() {
        ivClose.setOnClickListener(view -> {
            btnClose();
        });

        photoLayout.setOnClickListener(view -> {
            changeTitle(true);
        });

        videoLayout.setOnClickListener(view -> {
            changeTitle(false);
        });

        // Toggling an item in either grid changes the shared selection, so the bottom strip is
        // rebuilt.
        photoAdapter.setSelectCallback(() -> updateBottomView());
        videoAdapter.setSelectCallback(() -> {
            updateBottomView();
        });

        // Removing an item from the bottom strip changes the shared selection, so both grids are
        // redrawn as well to reflect it.
        bottomAdapter.setSelectCallback(() -> {
            updateBottomView();
            photoAdapter.notifyDataSetChanged();
            videoAdapter.notifyDataSetChanged();
        });

        // A selected video takes priority and opens the video editor. Otherwise any selection
        // opens the photo editor at the latest position, and with nothing selected a toast appears
        // and the screen stays open.
        btnNext.setOnClickListener(view -> {
            String videoUrl = AlbumUtils.getVideoUrl();
            Log.i("test_test","SelectActivity btnNext -> videoUrl =  " + videoUrl);
            if (!TextUtils.isEmpty(videoUrl)) {
                Log.i("test_test","SelectActivity btnNext -> goto VideoEditActivity");
                VideoEditActivity.start( this,videoUrl);
                finish();
            } else if (AlbumUtils.hasSelectData()){
                Log.i("test_test","SelectActivity btnNext -> goto PhotoEditActivity");
                Intent intent = new Intent(this, PhotoEditActivity.class);
                intent.putExtra(PhotoEditActivity.KEY_INDEX, AlbumUtils.getLatestPosition());
                startActivity(intent);
                finish();
            } else {
                Log.i("test_test","SelectActivity btnNext -> error");
                Toast.makeText(this, R.string.str_least_select, Toast.LENGTH_SHORT).show();
            }
        });

        ivCamera.setOnClickListener(view -> {
            showDialog(true);
        });
        layoutBottomDialogBg.setOnClickListener(view -> {
            showDialog(false);
        });
        tvCancel.setOnClickListener(view -> {
            showDialog(false);
        });

        tvTakeVideo.setOnClickListener(view -> {
            takeVideo();
        });

        tvTakePhoto.setOnClickListener(view -> {
            takePhoto();
        });
    }

    /**
     * Takes the URLs from each grid's getAddUrl out of the shared selection before finishing, so
     * closing does not keep them selected.
     */
    private void btnClose() {
        AlbumUtils.removeSelectList(photoAdapter.getAddUrl());
        AlbumUtils.removeSelectList(videoAdapter.getAddUrl());
        finish();
    }

    /**
     * Maps a request code to its action. Any code not matched, in practice
     * REQUEST_CODE_GET_PICTURE, opens the photo camera.
     */
    private void choiceMethod(int requestCodeGetPermission) {
        if (REQUEST_CODE_GET_WRITE_READ_IMAGE == requestCodeGetPermission) {
            getImages();
        } else if (REQUEST_CODE_GET_WRITE_READ_VIDEO == requestCodeGetPermission) {
            getVideos();
        } else if (requestCodeGetPermission == REQUEST_CODE_RECORD_VIDEO) {
            gotoVideo();
        }else {
            gotoImage();
        }
    }

    /**
     * The sheet is hidden first, and the camera starts only after the permission check passes.
     */
    private void takeVideo() {
        showDialog(false);
        requestPermission(REQUEST_CODE_RECORD_VIDEO);
    }

    private void takePhoto() {
        showDialog(false);
        requestPermission(REQUEST_CODE_GET_PICTURE);
    }

    /**
     * The captured video's URI comes back as the result intent's data and is handled in
     * onActivityResult.
     */
    private void gotoVideo() {
        Intent videoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);//调取系统相机
        startActivityForResult(videoIntent,REQUEST_CODE_RECORD_VIDEO);
    }

    private void gotoImage() {
        Log.i("test_test", "SelectActivity goto take photo start");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //创建拍照存储的图片文件
        File file = MediaUtils.getFileForTakePhoto(this);
        if (file == null) {
            Toast.makeText(this, "创建文件失败", Toast.LENGTH_SHORT).show();
            Log.i("test_test", "SelectActivity goto take photo fail");
            return;
        }
        // Stored before launch because the result carries no path, and onSaveInstanceState keeps
        // it if the activity is recreated meanwhile.
        imgUrl = file.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaUtils.getUri(file, this));// 指定图片存放位置，指定后，在onActivityResult里得到的Data将为null
        startActivityForResult(intent,REQUEST_CODE_GET_PICTURE);
        Log.i("test_test", "SelectActivity goto take photo end,imgUrl = " + imgUrl);
    }

    private static File getImgUrl() {
        try {
            boolean isHasSDCard = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
            Log.i("test_test", "SelectActivity getImgUrl start,isHasSDCard = " + isHasSDCard);
            if (!isHasSDCard){
                throw new Exception("创建文件失败!");
            }
            File baseFile = new File(Environment.getExternalStorageDirectory(),"ImageCache");
            if (!baseFile.exists()) {
                baseFile.mkdirs();
            }
            File file = new File(baseFile,String.format("image_%s.jpg", System.currentTimeMillis()));
            return file;
        } catch (Exception e) {
            Log.i("test_test", "SelectActivity getImgUrl fail,msg = " + e.getMessage());
            e.printStackTrace();
        }
        Log.i("test_test", "SelectActivity getImgUrl fail");
        return null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("test_test", "SelectActivity onRequestPermissionsResult start");
        // Both branches need a non-empty permissions array whose length matches grantResults. A
        // single denial ends the flow with only a log entry, so the user has to tap again to
        // retry.
        if ((requestCode == REQUEST_CODE_RECORD_VIDEO || requestCode == REQUEST_CODE_GET_PICTURE ) &&
                permissions != null &&
                permissions.length != 0 &&
                permissions.length == grantResults.length) {

            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Log.i("test_test", "SelectActivity onRequestPermissionsResult video permission false");
                    return;
                }
            }
            Log.i("test_test", "SelectActivity onRequestPermissionsResult video permission ok");
            //执行下面的方法
            choiceMethod(requestCode);
        } else if ((requestCode == REQUEST_CODE_GET_WRITE_READ_IMAGE ||
                requestCode == REQUEST_CODE_GET_WRITE_READ_VIDEO) &&
                permissions != null &&
                permissions.length != 0 &&
                permissions.length == grantResults.length) {

            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    Log.i("test_test", "SelectActivity onRequestPermissionsResult image permission false");
                    return;
                }
            }
            Log.i("test_test", "SelectActivity onRequestPermissionsResult image permission ok");
            //执行下面的方法
            choiceMethod(requestCode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Log.i("test_test", "SelectActivity onActivityResult start");

        if(requestCode == REQUEST_CODE_RECORD_VIDEO ){//视频拍摄的回调
            // A cancelled or failed capture returns no data URI and is ignored.
            if (data == null || data.getData() == null) {
                Log.i("test_test", "SelectActivity onActivityResult take video, data is null");
                return;
            }
            String videoUrl = MediaUtils.getVideoUrl(this, data.getData());
            Log.i("test_test", "SelectActivity onActivityResult take video str = " + videoUrl);
            if (!TextUtils.isEmpty(videoUrl)) {
                // The editor opens only if AlbumUtils accepts the path; otherwise this screen
                // stays open.
                boolean isOk = AlbumUtils.addVideoUrl(videoUrl, this);
                Log.i("test_test", "SelectActivity onActivityResult take video add " + isOk);
                if (isOk) {
                    VideoEditActivity.start(this, videoUrl);
                    finish();
                }
            }
        }

        if(requestCode == REQUEST_CODE_GET_PICTURE){//拍照的回调
            // Only RESULT_OK adds the photo.
            if (resultCode == RESULT_OK) {
                    Log.i("test_test", "SelectActivity onActivityResult take image str = " + imgUrl);
                    if (!TextUtils.isEmpty(imgUrl)) {
                        // The path saved in gotoImage is used here because the result intent holds
                        // no data when EXTRA_OUTPUT is set.
                        boolean isOk = AlbumUtils.addImageUrl(imgUrl, this);
                        Log.i("test_test", "SelectActivity onActivityResult take image add --> " + isOk);
                        if (isOk) {
                            Intent intent = new Intent(this, PhotoEditActivity.class);
                            intent.putExtra(PhotoEditActivity.KEY_INDEX, AlbumUtils.getLatestPosition());
                            startActivity(intent);
                            finish();
                        }
                    }
            }
        }

    }

    private void requestPermission(int request) {
        String[] permission;
        // Loading a grid needs storage read and write, and the camera codes also need CAMERA. For
        // example, if storage is already granted but the camera is not, only CAMERA is requested.
        if (REQUEST_CODE_GET_WRITE_READ_IMAGE == request || REQUEST_CODE_GET_WRITE_READ_VIDEO == request) {
            permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        } else {
            permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
        }
        List<String> permissions4Apply = new ArrayList<>(4);

        for (String p : permission) {
            // Below API 23 this condition is false for every permission, so the list stays empty
            // and the action runs directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                permissions4Apply.add(p);
            }
        }
        // Any missing permission defers the action to onRequestPermissionsResult, which receives
        // the same request code.
        if (permissions4Apply.size() != 0) {
            String[] permissionArray = new String[permissions4Apply.size()];
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions4Apply.toArray(permissionArray), request);
            }
        } else {
            choiceMethod(request);
        }
    }

    /**
     * The dimmed background and the sheet are always shown or hidden together, so tapping the
     * background dismisses the sheet.
     */
    private void showDialog(boolean isShow) {
        int showStatus = isShow ? View.VISIBLE : View.GONE;
        layoutBottomDialogBg.setVisibility(showStatus);
        layoutBottomDialog.setVisibility(showStatus);
    }

    private void initTitle() {
        // An unknown type matches no case and leaves both tabs as the layout defines them.
        switch (type) {
            case TYPE_ALL:
                photoLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_VIDEO:
                photoLayout.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                break;
            case TYPE_PHOTO:
                photoLayout.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                break;
        }
    }

    private void updateBottomView() {
        // With nothing selected, the strip and its divider are hidden, but the strip's adapter
        // keeps its last data.
        if (AlbumUtils.hasSelectData()) {
            viewDiv.setVisibility(View.VISIBLE);
            layoutNext.setVisibility(View.VISIBLE);
            bottomAdapter.setData(AlbumUtils.getCurDataArray());
        } else {
            viewDiv.setVisibility(View.GONE);
            layoutNext.setVisibility(View.GONE);
        }
    }

    private void changeTitle(boolean isPhoto) {
        if (isPhoto) {
            // Switching to photos is refused while a video is selected, and switching to videos
            // while a photo is selected. A toast is shown and the tab stays the same.
            if (AlbumUtils.hasVideo()) {
                Toast.makeText(this, "暂不支持混选",Toast.LENGTH_SHORT).show();
                return;
            }
            photoDot.setVisibility(View.VISIBLE);
            videoDot.setVisibility(View.GONE);
            // The load goes through the permission flow. The grid is shown at once and stays empty
            // until getImages fills it.
            requestPermission(REQUEST_CODE_GET_WRITE_READ_IMAGE);
            rvVideoData.setVisibility(View.GONE);
            rvPhotoData.setVisibility(View.VISIBLE);
        } else {
            if (AlbumUtils.hasPhoto()) {
                Toast.makeText(this, "暂不支持混选",Toast.LENGTH_SHORT).show();
                return;
            }
            photoDot.setVisibility(View.GONE);
            videoDot.setVisibility(View.VISIBLE);
            requestPermission(REQUEST_CODE_GET_WRITE_READ_VIDEO);
            rvVideoData.setVisibility(View.VISIBLE);
            rvPhotoData.setVisibility(View.GONE);
        }
    }

    private void getImages() {
        // If the photos are already loaded in this activity, this returns, so switching tabs does
        // not reload them.
        if (images != null && images.size() > 0) {
            return;
        }
        // A list cached in AlbumUtils from an earlier full load is reused without scanning storage
        // again.
        if (AlbumUtils.hasImageCache()) {
            images = AlbumUtils.getImageCache();
            photoAdapter.setData(images);
            updateBottomView();
            return;
        }
        ToastUtil.showLoading(this);
        // Results arrive in batches through this callback. The first batch becomes the list itself
        // and later ones are appended; 0 is passed here and 1 in getVideos.
        MediaUtils.getLocalMedia(this, 0, (list, isFinish) -> {
            if (images == null) {
                images = list;
            } else {
                images.addAll(list);
            }
            // Adapter work is posted to the UI thread. The first batch goes in with setData and
            // later ones only signal a change. The loading indicator is hidden and the full list
            // is cached only once isFinish is true.
            runOnUiThread(() -> {
                if (photoAdapter.getItemCount() == 0) {
                    photoAdapter.setData(images);
                } else {
                    photoAdapter.notifyDataSetChanged();
                }
                updateBottomView();
                if (isFinish) {
                    ToastUtil.hideLoading();
                    AlbumUtils.setImageCache(images);
                }
            });
        });
    }

    /**
     * Same flow as getImages for videos, with its own list, cache and adapter.
     */
    private void getVideos() {
        if (videos != null && videos.size() > 0) {
            return;
        }
        if (AlbumUtils.hasVideoCache()) {
            videos = AlbumUtils.getVideoCache();
            videoAdapter.setData(videos);
            updateBottomView();
            return;
        }
        ToastUtil.showLoading(this);
        MediaUtils.getLocalMedia(this, 1, (list, isFinish) -> {
            if (videos == null) {
                videos = list;
            } else {
                videos.addAll(list);
            }
            runOnUiThread(() -> {
                if (videoAdapter.getItemCount() == 0) {
                    videoAdapter.setData(videos);
                } else {
                    videoAdapter.notifyDataSetChanged();
                }
                updateBottomView();
                if (isFinish) {
                    ToastUtil.hideLoading();
                    AlbumUtils.setVideoCache(videos);
                }
            });
        });
    }

    private void initPhotoRecycle() {
        rvPhotoData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The grid has three columns: every column but the last gets a 3dp right gap,
                // every row but the first a 3dp top gap, and the last row a 10dp bottom gap. For
                // example, with 5 items, position 4 gets right (4 % 3 = 1), top (4 / 3 = 1) and
                // bottom ((5 - 1) / 3 = 1).
                int childPosition = parent.getChildLayoutPosition(view);
                if (childPosition % 3 != 2) {
                    outRect.right = DisplayUtils.dip2px(SelectActivity.this, 3);
                }
                if (childPosition / 3 != 0) {
                    outRect.top = DisplayUtils.dip2px(SelectActivity.this, 3);
                }
                if (childPosition / 3 == (photoAdapter.getItemCount() - 1) / 3) {
                    outRect.bottom = DisplayUtils.dip2px(SelectActivity.this, 10);
                }
            }
        });
        // The span count of 3 must match the 3 used in the decoration above.
        rvPhotoData.setLayoutManager(new GridLayoutManager(this, 3));
        photoAdapter = new PhotoAdapter(this);
        rvPhotoData.setAdapter(photoAdapter);
    }

    private void initVideoRecycle() {
        rvVideoData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int childPosition = parent.getChildLayoutPosition(view);
                // Same spacing rules as the photo grid, counted against videoAdapter.
                if (childPosition % 3 != 2) {
                    outRect.right = DisplayUtils.dip2px(SelectActivity.this, 3);
                }
                if (childPosition / 3 != 0) {
                    outRect.top = DisplayUtils.dip2px(SelectActivity.this, 3);
                }
                if (childPosition / 3 == (videoAdapter.getItemCount() - 1) / 3) {
                    outRect.bottom = DisplayUtils.dip2px(SelectActivity.this, 10);
                }
            }
        });

        rvVideoData.setLayoutManager(new GridLayoutManager(this, 3));
        videoAdapter = new VideoAdapter(this);
        rvVideoData.setAdapter(videoAdapter);
    }

    private void initBottomData() {
        rvBottomData.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // The first item gets a 13dp left margin and 3dp right, the last a 13dp right, and
                // the others 3dp right. A single item only takes the first branch, so it has no
                // 13dp right margin.
                int childPosition = parent.getChildLayoutPosition(view);
                if (childPosition == 0) {
                    outRect.left = DisplayUtils.dip2px(SelectActivity.this, 13);
                    outRect.right = DisplayUtils.dip2px(SelectActivity.this, 3);
                } else if (childPosition == bottomAdapter.getItemCount() - 1) {
                    outRect.right = DisplayUtils.dip2px(SelectActivity.this,13);
                } else {
                    outRect.right = DisplayUtils.dip2px(SelectActivity.this, 3);
                }
            }

        });
        // The selected items form one horizontal, non-reversed row.
        rvBottomData.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.HORIZONTAL, false));
        bottomAdapter = new BottomAdapter(this);
        rvBottomData.setAdapter(bottomAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back acts like the close icon, so the grids' additions are also removed from the
        // selection.
        btnClose();
    }
}
