/*
 * Reads the video path from the "videoPath" extra, shows the video's duration and a range bar over
 * it, and loads ten 50x50 frames into a strip below. Next shows a progress dialog that back cannot
 * dismiss and runs PLShortVideoTrimmer from the bar's start to its end into the cache directory,
 * with this activity as the save listener. Each listener callback moves its work to the UI thread
 * with runOnUiThread before it touches the dialog. Success finishes with the new path, failure
 * shows the error code in a toast, and a cancel only closes the dialog.
 */
package com.jaldevio.app;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cs.testtest.R;
import com.jaldevio.app.utils.LoadFrameTask;
import com.jaldevio.app.utils.ToastUtils;
import com.jaldevio.app.utils.Utils;
import com.jaldevio.app.view.CustomProgressDialog;
import com.jaldevio.app.view.thumbline.ThumbLineRangeBar;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoTrimmer;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;

/**
 * Shows the video in extra "videoPath" with its duration and frames, and a range over them whose
 * ends the user drags. Next trims it to the range into a new file and returns RESULT_OK with that
 * file's path in "videoPath"; back returns RESULT_CANCELED.
 */
public class VideoTrimActivity extends Activity implements PLVideoSaveListener {
    private ThumbLineRangeBar mRange;
    private TextView mStartText, mEndText;
    private CustomProgressDialog mDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_trim);
        String path = getIntent().getStringExtra("videoPath");
        PLMediaFile mediaFile = new PLMediaFile(path);
        long duration = mediaFile.getDurationMs();
        ((TextView) findViewById(R.id.duration_text)).setText(Utils.getTime(duration));
        mStartText = findViewById(R.id.start_time_text);
        mEndText = findViewById(R.id.end_time_text);
        mRange = findViewById(R.id.range_slider);
        mRange.setRange(duration, 0, duration);
        mRange.setOnRangeChangeListener(this::showRange);
        // Fills both labels for 0 to the full duration before the user has dragged anything.
        showRange(0, duration);
        LinearLayout frames = findViewById(R.id.video_frames_view);
        // Asks for frames at i * duration / 10, so a 20000 ms video yields frames at 0, 2000, …
        // 18000 ms. They arrive in that order and each goes into its own inflated ImageView. The
        // pool executor keeps this task from waiting behind other AsyncTasks on the default serial
        // executor.
        new LoadFrameTask(this, mediaFile, 10, 50, 50, bitmap -> {
            ImageView view = (ImageView) LayoutInflater.from(this).inflate(R.layout.item_thumbnail_view, frames, false);
            view.setImageBitmap(bitmap);
            frames.addView(view);
        }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        mDialog = new CustomProgressDialog(this);
        // This overrides CustomProgressDialog's default of cancelable, so back cannot hide the
        // dialog while the trim runs.
        mDialog.setCancelable(false);
        findViewById(R.id.back_btn).setOnClickListener(v -> finish());
        findViewById(R.id.next_btn).setOnClickListener(v -> {
            mDialog.show();
            // The bar's start and end are read at the moment Next is tapped, so later drags don't
            // change a trim that is already running.
            new PLShortVideoTrimmer(path).trim(mRange.getStart(), mRange.getEnd(), getCacheDir(), this);
        });
    }

    private void showRange(long start, long end) {
        mStartText.setText(Utils.getTime(start));
        mEndText.setText(Utils.getTime(end));
    }

    @Override
    public void onSaveVideoSuccess(String filePath) {
        runOnUiThread(() -> {
            mDialog.dismiss();
            setResult(RESULT_OK, new Intent().putExtra("videoPath", filePath));
            finish();
        });
    }

    @Override
    public void onSaveVideoFailed(int errorCode) {
        runOnUiThread(() -> {
            mDialog.dismiss();
            ToastUtils.toastErrorCode(this, errorCode);
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        // Only the dialog closes; the activity stays open so the user can try again.
        runOnUiThread(mDialog::dismiss);
    }

    @Override
    public void onProgressUpdate(float percentage) {
        // Turns the 0..1 fraction into a whole percent by truncation: 0.456 shows as 45%.
        runOnUiThread(() -> mDialog.setProgress((int) (100 * percentage)));
    }
}
