/*
 * Lets the user record a video, take a photo, or pick a video or image, then logs the resulting
 * file path under the "test_test" tag. The capture buttons go through requestPermission, which
 * either opens the camera at once or leaves it to onRequestPermissionsResult to call choiceMethod
 * once every permission is granted. For photos, gotoImage chooses the output file and stores its
 * path in imgP before launching the camera. onActivityResult later reads imgP, so the field is
 * saved and restored with the instance state to survive the activity being recreated. Picked and
 * recorded videos are turned into a path by MediaUtils.getVideoUrl.
 */
package com.jaldevio.app;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.cs.testtest.R;
import com.jaldevio.app.utils.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class AActivity extends Activity {
    /**
     * Each request code links a launched activity or permission request to its branch in
     * onActivityResult and onRequestPermissionsResult. The record and picture codes serve both
     * purposes, which is how choiceMethod tells the two capture paths apart from the code alone.
     */
    private static final int REQUEST_CODE_RECORD_VIDEO = 111;
    private static final int REQUEST_CODE_GET_PICTURE = 112;
    private static final int REQUEST_SELECT_VIDEO = 113;
    private static final int REQUEST_SELECT_IMAGE = 114;
    private TextView tv1, tv2, tv3;
    private EditText tv4;
    private TextView tv31;
    private ImageView img1;
    /**
     * Path of the file the camera writes the photo into; it is empty until gotoImage runs.
     */
    private String imgP = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_a);
        init();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera may outlive this activity, so its output path is kept for the result.
        outState.putString("imgP", imgP);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Defaults to empty when no path was saved, so imgP is never null after a restore.
        imgP = savedInstanceState.getString("imgP", "");
    }

    private void init() {
        findViewById();
        setViews();
    }

    private void findViewById() {
        tv1 = findViewById(R.id.tv1);
        tv2 = findViewById(R.id.tv2);
        tv3 = findViewById(R.id.tv3);
        tv4 = findViewById(R.id.tv4);
        img1 = findViewById(R.id.img1);
        tv31 = findViewById(R.id.tv31);
    }

    private void setViews() {
        Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/type1.ttf");
        Typeface type2 = Typeface.createFromAsset(getAssets(), "fonts/type2.TTF");
        tv1.setTypeface(type1);
        tv2.setTypeface(type2);


        // checkSelfPermission and requestPermissions exist only from API 23. Below that no
        // listener is attached here, and these two views do nothing when tapped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tv1.setOnClickListener(view -> requestPermission(REQUEST_CODE_RECORD_VIDEO));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            tv2.setOnClickListener(view -> requestPermission(REQUEST_CODE_GET_PICTURE));
        tv3.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent, "选择视频"), REQUEST_SELECT_VIDEO);
        });
        tv31.setOnClickListener(view -> {
            Intent intent = new Intent();
            intent.setType("image/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(intent, REQUEST_SELECT_IMAGE);
        });
    }

    private void requestPermission(int requestCode) {

        // Both capture actions need storage and camera access, and only the permissions not yet
        // granted are requested. For example, with storage granted but CAMERA denied, the list
        // holds just CAMERA, and the camera opens only after the user grants it.
        String[] requiredPermissions = new String[]{
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
        };

        List<String> permissions = new ArrayList<>(4);
        for (String permission : requiredPermissions) {
            if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
                permissions.add(permission);
        }
        if (permissions.size() != 0) {
            String[] pres = new String[permissions.size()];
            requestPermissions(permissions.toArray(pres), requestCode);
        } else
            choiceMethod(requestCode);
    }

    private void choiceMethod(int requestCode) {
        if (requestCode == REQUEST_CODE_RECORD_VIDEO)
            gotoVideo();
        else
            gotoImage();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_CODE_RECORD_VIDEO || requestCode == REQUEST_CODE_GET_PICTURE) {
            // An empty permissions array, which Android returns when the request is interrupted,
            // is ignored. A single denial among the results also stops here, so the camera
            // launches only when every requested permission was granted.
            if (permissions != null && permissions.length != 0 && permissions.length == grantResults.length) {
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED)
                        return;
                }
                choiceMethod(requestCode);
            }
        }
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
        // The path is stored before the camera starts because the capture result carries no file
        // path, and onActivityResult reads it back from imgP. Each call chooses a new timestamped
        // file, so a second capture does not overwrite the first.
        imgP = file.getPath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, MediaUtils.getUri(file, this));
        startActivityForResult(intent, REQUEST_CODE_GET_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Stays empty when no branch below sets it, so the log shows an empty path for cancelled
        // photos and for request codes without a branch.
        String str = "";
        if (requestCode == REQUEST_CODE_RECORD_VIDEO) {
            // The recording's location arrives only as the result intent's data URI; with no URI
            // nothing is logged.
            if (data == null || data.getData() == null)
                return;
            Uri uri = data.getData();
            str = MediaUtils.getVideoUrl(this, uri);

        }
        if (requestCode == REQUEST_CODE_GET_PICTURE) {
            if (resultCode == RESULT_OK) {
                str = imgP;
                Glide.with(this).load(imgP).into(img1);
            }
        }
        if (requestCode == REQUEST_SELECT_VIDEO) {
            if (resultCode == RESULT_OK) {
                if (data == null || data.getData() == null)
                    return;
                Uri uri = data.getData();
                str = MediaUtils.getVideoUrl(this, uri);
            }
        }
        Log.i("test_test", "str = " + str);
    }

    private String getPicture(Uri uri) {
        // The image's file path is read from the DATA column of the first row the content provider
        // returns for this URI.
        String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.ORIENTATION, MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        cursor.moveToFirst();
        try {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // 读取照片路径
            String path = cursor.getString(column_index);
            cursor.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            cursor.close();
        }
    }

    private File getImgUrl() {
        // Photos go into an ImageCache folder under the app's external files directory, which is
        // created on first use. Each file is named image_ followed by the current time in
        // milliseconds.
        File file = new File(this.getExternalFilesDir(null), "ImageCache");
        if (!file.exists())
            file.mkdirs();
        return new File(file, String.format("image_%s.jpg", System.currentTimeMillis()));
    }
}
