/*
 * Edits one video: it plays a preview through PLShortVideoEditor, lets the user place GIF stickers
 * fetched over the network and typed text stickers, each with its own time range, sends the file
 * off to be trimmed, and saves the result. The intent path, or the trimmed path once one comes
 * back, feeds initShortVideoEditor, which sets mMediaFile; initGlSurfaceView sizes the preview
 * from it, and loadVideoThumbnails fills mVideoFrames, which both bottom panels share.
 * mShortVideoEditorStatus decides whether play starts or resumes, and a 50 ms timer keeps sticker
 * visibility and the panel's thumb line in step with the playback position. Saving ends in the
 * PLVideoSaveListener callbacks, which add the file to the media store, hand it to
 * AlbumUtils.resultCallback as JSON and close the screen.
 */
package com.jaldevio.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.cs.testtest.R;
import com.qiniu.pili.droid.shortvideo.PLGifWatermarkSetting;
import com.qiniu.pili.droid.shortvideo.PLMediaFile;
import com.qiniu.pili.droid.shortvideo.PLShortVideoEditor;
import com.qiniu.pili.droid.shortvideo.PLTextView;
import com.qiniu.pili.droid.shortvideo.PLVideoEditSetting;
import com.qiniu.pili.droid.shortvideo.PLVideoSaveListener;
import com.jaldevio.app.bean.MediaBean;
import com.jaldevio.app.bean.StickerBean;
import com.jaldevio.app.bean.StickerRsp;
import com.jaldevio.app.present.MediaPresent;
import com.jaldevio.app.utils.AlbumUtils;
import com.jaldevio.app.utils.Config;
import com.jaldevio.app.utils.JsonUtils;
import com.jaldevio.app.utils.LoadFrameTask;
import com.jaldevio.app.utils.MediaUtils;
import com.jaldevio.app.utils.OkhttpUtils;
import com.jaldevio.app.utils.ToastUtil;
import com.jaldevio.app.utils.ToastUtils;
import com.jaldevio.app.utils.Utils;
import com.jaldevio.app.utils.ViewOperator;
import com.jaldevio.app.view.CustomProgressDialog;
import com.jaldevio.app.view.GifBottomView;
import com.jaldevio.app.view.StickerBottomView;
import com.jaldevio.app.view.TextBottomView;
import com.jaldevio.app.view.layer.StickerImageView;
import com.jaldevio.app.view.layer.StickerTextView;
import com.jaldevio.app.view.layer.StickerViewGroup;
import com.jaldevio.app.view.thumbline.ThumbLineRangeBar;

import java.io.File;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives save progress and results as the editor's listener, taps on stickers in the sticker
 * layer, and taps on the root view, which toggle play and pause.
 */
public class VideoEditActivity extends BaseActivity implements
        PLVideoSaveListener, StickerViewGroup.OnItemClickListener, View.OnClickListener {
    private static final String TAG = "VideoEditActivity";

    /**
     * Intent extra key for the source video path, written by start and read by
     * initShortVideoEditor.
     */
    private static final String MP4_PATH = "MP4_PATH";

    /**
     * Request code for VideoTrimActivity, matched in onActivityResult.
     */
    public static final int REQ_CROPPING_VIDEO = 10000;

    @Retention(RetentionPolicy.SOURCE)
    public @interface EDITOR_MODE {
        int GIF_STICKER = 0;

        int CAPTION = 1;
    }
    private RelativeLayout mRootView;

    private RelativeLayout topLayout;

    private RelativeLayout mPreviewLayout;

    private LinearLayout bottomLayout;

    private GLSurfaceView mPreviewView;

    private ImageView mPlayControlIv;

    /**
     * Created once on the first setup and bound to mPreviewView; after a trim only its edit
     * setting is replaced.
     */
    private PLShortVideoEditor mShortVideoEditor;

    private StickerViewGroup mStickerViewGroup;

    private Point mScreenSize;

    private TextBottomView mTextBottomView;

    /**
     * The GIF sticker chosen last. When another one is chosen, its range bar is switched back to
     * state 2.
     */
    private StickerImageView mCurrentSticker;

    private GifBottomView mGifBottomView;

    /**
     * The text sticker that edit and delete act on. Only this one is left editable.
     */
    private StickerTextView mCurTextView;

    private List<StickerTextView> mStickerTextViews;

    // 其它
    private PLMediaFile mMediaFile;

    /**
     * Read from the media file each time the edit setting is rebuilt.
     */
    private long mVideoDurationMs;

    /**
     * Thumbnails of the current source. The list is shared by reference with both panels and
     * replaced by a new, empty one on every setViews.
     */
    private List<Bitmap> mVideoFrames;

    private CustomProgressDialog mProcessingDialog;

    /**
     * Non-null once frame loading has started, which stops loadVideoThumbnails from starting it
     * again.
     */
    private LoadFrameTask mLoadFramesTask;

    /**
     * Set once the editor reports that the save was canceled.
     */
    private volatile boolean mCancelSave;

    /**
     * Tracks what the editor last did, so that startPlayback can choose between a fresh start and
     * a resume.
     */
    private enum PLShortVideoEditorStatus {
        IDLE, PLAYING, PAUSED
    }

    private PLShortVideoEditorStatus mShortVideoEditorStatus = PLShortVideoEditorStatus.IDLE;

    /**
     * Copy of the last argument to updatePlayStatus; a tap on the root view flips it.
     */
    private boolean mIsPlaying = true;
    /**
     * True while the GIF panel is open. It gates sticker selection and thumb-line updates.
     */
    private boolean mIsGifEditing = false;
    /**
     * True while the text panel is open; the timer and onClick check it.
     */
    private boolean mIsTextEffectEditing = false;

    /**
     * The path from the intent. A trim does not overwrite it, so trimming again starts from the
     * original file rather than the trimmed one.
     */
    private String mMp4path;

    /**
     * A Timer cannot be scheduled again after cancel, so a new one is built whenever the task is
     * rebuilt.
     */
    private Timer mScrollTimer;

    private TimerTask mScrollTimerTask;

    /**
     * Maps each GIF sticker on screen to the watermark setting sent to the editor. Created on the
     * first sticker click.
     */
    private Map<StickerImageView, PLGifWatermarkSetting> mStickerImageViews;

    private MediaPresent mediaPresent;

    private ViewOperator mViewOperator;

    /**
     * When non-empty, this path is used as the editing source instead of the intent path.
     */
    private String croppingUrl;//裁剪完成之后接受地址

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_edit;
    }

    @Override
    protected void initData() {
        // Its x value sets the preview width in initGlSurfaceView.
        mScreenSize = Utils.getScreenSize(this);

        // Used by getIconList to fetch the sticker list.
        mediaPresent = new MediaPresent();

    }


    @Override
    protected void findViewById() {
        mRootView = findViewById(R.id.editor_layout);
        mPreviewLayout = findViewById(R.id.preview_layout);
        mPreviewView = findViewById(R.id.preview);
        mPlayControlIv = findViewById(R.id.play_control_iv);
        bottomLayout = findViewById(R.id.bottomLayout);
        topLayout = findViewById(R.id.topLayout);
        mStickerViewGroup = findViewById(R.id.sticker_container_view);
    }

    @Override
    protected void setViews() {
        // Shows and hides the bottom panels inside these layouts.
        mViewOperator = new ViewOperator(mRootView, topLayout, bottomLayout, mPreviewLayout);

        // Must run before initGlSurfaceView and loadVideoThumbnails, because it sets the
        // mMediaFile both of them read.
        initShortVideoEditor();

        initGlSurfaceView();

        // Each call builds a new dialog, so after a trim mProcessingDialog points to a fresh one.
        initProcessingDialog();

        // A new empty list lets loadVideoThumbnails start again for a new source; the old list
        // stays with any panel until onActivityResult passes it this one.
        mVideoFrames = new ArrayList<>();
        // Asks for 20 frames, each 50 by 50 pixels.
        loadVideoThumbnails(mMediaFile, 20,
                50, 50);
    }

    @Override
    protected void setListener() {
        // A tap on the root view goes to onClick, which toggles play and pause.
        mRootView.setOnClickListener(this);
        mStickerViewGroup.setOnItemClickListener(this);
    }

    /**
     * Starts this screen to edit the video at mp4Path.
     */
    public static void start(Activity activity, String mp4Path) {
        Intent intent = new Intent(activity, VideoEditActivity.class);
        intent.putExtra(MP4_PATH, mp4Path);
        activity.startActivity(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The timer has to be running again before playback resumes, or stickers and the thumb
        // line stop following the position.
        startTimerTask();

        updatePlayStatus(true);
    }

    @Override
    protected void onPause() {
        super.onPause();


        // Playback is paused before the timer stops; a paused editor makes the timer ticks do
        // nothing anyway.
        updatePlayStatus(false);

        cancelTimerTask();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops frame loading so that no frames are delivered to a destroyed screen.
        if (mLoadFramesTask != null && mLoadFramesTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadFramesTask.cancel(true);
            mLoadFramesTask = null;
        }
    }

    public void onClickBack(View v) {
        finish();
    }

    /**
     * Pauses, stops the timer and any frame loading, then shows the progress dialog while the
     * editor writes to the destination set in initShortVideoEditor. Completion, failure, cancel
     * and progress arrive in the listener methods below.
     */
    public void onClickSaveEdit(View v) {
        updatePlayStatus(false);
        cancelTimerTask();

        if (mLoadFramesTask.getStatus() == AsyncTask.Status.RUNNING) {
            mLoadFramesTask.cancel(true);
        }

        mProcessingDialog.show();

        mShortVideoEditor.save(null);
    }

    /**
     * 获取Sticker
     */
    private void getIconList() {
        // The loading indicator is hidden in both callbacks. Each callback posts to the UI thread
        // before it touches views.
        ToastUtil.showLoading(this);

        mediaPresent.getData(2, new OkhttpUtils.ResultCallback<StickerRsp>() {
            @Override
            public void onSuc(StickerRsp rsp) {
                runOnUiThread(() -> {
                    ToastUtil.hideLoading();
                    // A null response, null data or an empty list only shows a toast; the panel
                    // opens only for a non-empty list.
                    if (rsp == null || rsp.getData() == null) {
                        Toast.makeText(VideoEditActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (rsp.getData().size() == 0) {
                        Toast.makeText(VideoEditActivity.this, "暂无数据", Toast.LENGTH_SHORT).show();
                    } else {
                        initBottomView(rsp.getData());
                    }
                });

            }

            @Override
            public void onFail() {
                runOnUiThread(() -> {
                    ToastUtil.hideLoading();
                    Toast.makeText(VideoEditActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
                });

            }
        });
    }

    /**
     * 初始化底部控件
     */
    private void initBottomView(List<StickerBean> list) {
        // The panel is built once, from the first list. Later calls reuse it and the list passed
        // to them is not used.
        if (mGifBottomView == null) {
            mGifBottomView = new GifBottomView(this, mMediaFile, list);
            mGifBottomView.setBitmapList(mVideoFrames);
            mGifBottomView.setOnViewOperateListener(new StickerBottomView.OnViewOperateListener() {
                @Override
                public void onConfirmClicked() {
                    // Ends GIF editing: hides the panel, rewinds, stops sticker clicks, deselects
                    // the current sticker, then rebuilds every watermark setting from the view's
                    // current place, rotation and size and sends it to the editor.
                    mViewOperator.hideBottomView();
                    mIsGifEditing = false;
                    mShortVideoEditor.seekTo(0);
                    setGifStickersClickable(false);

                    if (mCurrentSticker != null) {
                        mCurrentSticker.setSelected(false);
                        ThumbLineRangeBar thumbLineRangeBar = mGifBottomView.getBar(mCurrentSticker);
                        if (thumbLineRangeBar != null) {
                            thumbLineRangeBar.switchState((byte) 2);
                        }
                    }

                    if (mStickerImageViews != null) {
                        for (Map.Entry<StickerImageView, PLGifWatermarkSetting> entry : mStickerImageViews.entrySet()) {
                            StickerImageView view = entry.getKey();
                            view.setSelected(false);

                            PLGifWatermarkSetting gifWatermarkSetting = entry.getValue();
                            // The display period is a start and a length, so a sticker from 1000
                            // to 4000 gives (1000, 3000).
                            gifWatermarkSetting.setDisplayPeriod(view.getStartTime(), view.getEndTime() - view.getStartTime());
                            // Position and size are divided by the sticker layer's size, so they
                            // are relative to it rather than in pixels.
                            gifWatermarkSetting.setPosition(view.getViewX() / mStickerViewGroup.getWidth(), view.getViewY() / mStickerViewGroup.getHeight());
                            gifWatermarkSetting.setRotation((int) view.getImageDegree());
                            gifWatermarkSetting.setAlpha(255);
                            gifWatermarkSetting.setSize(view.getImageWidth() * view.getImageScale() / mStickerViewGroup.getWidth(),
                                    view.getImageHeight() * view.getImageScale() / mStickerViewGroup.getHeight());

                            mShortVideoEditor.updateGifWatermark(gifWatermarkSetting);
                        }
                    }
                }

                @Override
                public void onPlayStatusPaused() {
                    updatePlayStatus(false);
                }

                @Override
                public void onPlayProgressChanged(int progress) {
                    // The panel's progress value is used directly as the seek position.
                    mShortVideoEditor.seekTo(progress);
                }
            });
            mGifBottomView.setOnGifItemClickListener(new GifBottomView.OnGifItemClickListener() {

                @Override
                public void onGifItemClicked(StickerImageView imageView) {
                    if (mStickerImageViews == null) {
                        mStickerImageViews = new HashMap<>();
                    }

                    if (mCurrentSticker != null) {
                        mCurrentSticker.setSelected(false);
                        ThumbLineRangeBar thumbLineRangeBar = mGifBottomView.getBar(mCurrentSticker);
                        if (thumbLineRangeBar != null) {
                            thumbLineRangeBar.switchState((byte) 2);
                        }
                    }
                    // A view with no parent is new. It is added to the editor and its first
                    // setting is recorded; a view already shown only gets its timeline updated
                    // below.
                    if (imageView.getParent() == null) {
                        mShortVideoEditor.addImageView(imageView);
                        mStickerImageViews.put(imageView, getGifSettingFromSticker(imageView));
                    }
                    // The timeline takes a start and a length, not an end.
                    mShortVideoEditor.setViewTimeline(imageView, imageView.getStartTime(), imageView.getEndTime() - imageView.getStartTime());
                    mCurrentSticker = imageView;
                }

                @Override
                public void onGifItemDeleted(StickerImageView imageView) {
                    // Removes the sticker from both the editor and the map, so the timer and
                    // onConfirmClicked no longer touch it.
                    mShortVideoEditor.removeImageView(imageView);
                    mStickerImageViews.remove(imageView);
                }

                @Override
                public void onGifItemSelected(StickerImageView imageView, Map<StickerImageView, ThumbLineRangeBar> views) {
                    // Selection from the panel counts only while GIF editing. The old sticker's
                    // bar goes to state 2, and the new one's bar goes to state 1 and is made
                    // visible.
                    if (mIsGifEditing) {
                        if (mCurrentSticker != null) {
                            mCurrentSticker.setSelected(false);
                            ThumbLineRangeBar thumbLineRangeBar = views.get(mCurrentSticker);
                            if (thumbLineRangeBar != null) {
                                thumbLineRangeBar.switchState((byte) 2);
                            }
                        }

                        imageView.setSelected(true);
                        mCurrentSticker = imageView;
                        ThumbLineRangeBar thumbLineRangeBar = views.get(imageView);
                        if (thumbLineRangeBar != null) {
                            thumbLineRangeBar.switchState((byte) 1);
                            thumbLineRangeBar.setVisibility(true);
                        }
                    }
                }

                @Override
                public void onGifItemDurationChange(StickerImageView imageView, long start, long end) {
                    mShortVideoEditor.setViewTimeline(imageView, start, end - start);
                }
            });
        }
        // Every opening, new or reused, shows the panel, rewinds to 0 and makes the stickers
        // clickable.
        mViewOperator.showBottomView(mGifBottomView);
        mIsGifEditing = true;
        mShortVideoEditor.seekTo(0);
        setGifStickersClickable(true);
    }

    /**
     * 添加Sticker
     */
    public void onClickGifStickers(View v) {
        getIconList();

    }

    public void onClickTextSticker(View v) {
        // Builds the text panel once, with the shared frames, then opens it. Unlike GIF stickers,
        // text stickers are added as views with a timeline only, with no watermark setting.
        if (mTextBottomView == null) {
            mTextBottomView = new TextBottomView(this, mMediaFile);
            mTextBottomView.setBitmapList(mVideoFrames);
            mTextBottomView.setOnViewOperateListener(new StickerBottomView.OnViewOperateListener() {
                @Override
                public void onConfirmClicked() {
                    // Closes text editing: the current text stops being editable and all texts
                    // stop being selectable. There is no rewind here, unlike the GIF confirm.
                    mViewOperator.hideBottomView();

                    if (mCurTextView != null && mCurTextView.isEditable()) {
                        mCurTextView.setEditable(false);
                    }

                    mIsTextEffectEditing = false;

                    setTextStickersSelectable(false);
                }

                @Override
                public void onPlayStatusPaused() {
                    updatePlayStatus(false);
                }

                @Override
                public void onPlayProgressChanged(int progress) {
                    mShortVideoEditor.seekTo(progress);
                }
            });

            mTextBottomView.setOnTextSelectorListener(new TextBottomView.OnTextSelectorListener() {
                @Override
                public void onTextAdded(StickerTextView textView, long position, long duration) {
                    // The list is made on the first added text.
                    if (mStickerTextViews == null) {
                        mStickerTextViews = new ArrayList<>();
                    }

                    // Only one text stays editable: the previous one is locked before the new one
                    // becomes current.
                    if (mCurTextView != null && mCurTextView.isEditable()) {
                        mCurTextView.setEditable(false);
                    }

                    mCurTextView = textView;

                    mStickerTextViews.add(mCurTextView);

                    mShortVideoEditor.addTextView(mCurTextView);

                    // The panel supplies the start and the length used as the new text's timeline.
                    mShortVideoEditor.setViewTimeline(mCurTextView, position, duration);
                }

                @Override
                public void onTextSelected(StickerTextView textView) {
                    if (mCurTextView != null && mCurTextView.isEditable()) {
                        mCurTextView.setEditable(false);
                    }

                    mCurTextView = textView;
                    mCurTextView.setEditable(true);
                }

                @Override
                public boolean onTextEdited() {
                    // Opens the edit dialog on the current text.
                    createTextDialog(mCurTextView);
                    return true;
                }

                @Override
                public boolean onTextDeleted() {
                    // Removes the current text from the editor and the list, and clears the
                    // current text, so later edits need a new selection.
                    mShortVideoEditor.removeTextView(mCurTextView);
                    mStickerTextViews.remove(mCurTextView);
                    if (mCurTextView != null) {
                        mCurTextView = null;
                    }
                    return true;
                }

                @Override
                public void onTextRangeChanged(StickerTextView textView, long start, long end) {
                    mShortVideoEditor.setViewTimeline(textView, start, end - start);
                }
            });
        }
        // Every opening shows the panel, rewinds to 0 and makes the texts selectable.
        mViewOperator.showBottomView(mTextBottomView);
        mIsTextEffectEditing = true;
        mShortVideoEditor.seekTo(0);
        setTextStickersSelectable(true);
    }

    public void onClickTextCropping(View v) {
        // Always trims the intent path; the trimmed path comes back in onActivityResult under
        // REQ_CROPPING_VIDEO.
        Intent intent = new Intent(this, VideoTrimActivity.class);
        intent.putExtra("videoPath", mMp4path);
        startActivityForResult(intent, REQ_CROPPING_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQ_CROPPING_VIDEO && resultCode == RESULT_OK) {
            // The trimmed file path replaces the source. setViews then rebuilds the editor
            // setting, the preview size and the dialog for it, and loads its frames again; the
            // panels take its duration and frames.
            croppingUrl = data.getStringExtra("videoPath");
            mLoadFramesTask = null;
            setViews();
            // Only panels that already exist need this; a panel built later reads mMediaFile and
            // mVideoFrames when it is made.
            if (mGifBottomView != null) {
                mGifBottomView.setMediaFile(mMediaFile, mVideoFrames);
            }
            if (mTextBottomView != null) {
                mTextBottomView.setMediaFile(mMediaFile, mVideoFrames);
            }
        }
    }

    private void initShortVideoEditor() {
        // The intent path is read only until a trim result exists.
        if (TextUtils.isEmpty(croppingUrl))
            mMp4path = getIntent().getStringExtra(MP4_PATH);

        String path = TextUtils.isEmpty(croppingUrl) ? mMp4path : croppingUrl;
        Log.i(TAG, "editing file: " + path);
        mMediaFile = new PLMediaFile(path);
        mVideoDurationMs = mMediaFile.getDurationMs();
        PLVideoEditSetting setting = new PLVideoEditSetting();
        setting.setSourceFilepath(path);
        // Every save writes to the same Config.EDITED_FILE_PATH, whatever the source.
        setting.setDestFilepath(Config.EDITED_FILE_PATH);
        setting.setGifPreviewEnabled(false);
        // Made only on the first call, so the save listener is attached once and the GL view stays
        // bound.
        if (mShortVideoEditor == null) {
            mShortVideoEditor = new PLShortVideoEditor(mPreviewView);
            mShortVideoEditor.setVideoSaveListener(this);
        }
        mShortVideoEditor.setVideoEditSetting(setting);
    }

    private void initGlSurfaceView() {
        RelativeLayout.LayoutParams previewLayoutLp = (RelativeLayout.LayoutParams) mPreviewLayout.getLayoutParams();
        RelativeLayout.LayoutParams relLp = (RelativeLayout.LayoutParams) mPreviewView.getLayoutParams();

        ViewGroup.MarginLayoutParams stickerParams = (ViewGroup.MarginLayoutParams) relLp;

        int videoWidth = mMediaFile.getVideoWidth();
        int videoHeight = mMediaFile.getVideoHeight();
        int rotation = mMediaFile.getVideoRotation();
        // Swaps width and height with three XORs unless the video is rotated. For a 1920x1080 file
        // with rotation 0 the swap gives 1080 and 1920, so on a 1080-wide screen the height is
        // 1080*1080/1920, rounded to 608; with rotation 90 there is no swap and the height is
        // 1920.
        if (rotation != 90 && rotation != 270) {
            videoWidth = videoWidth ^ videoHeight;
            videoHeight = videoWidth ^ videoHeight;
            videoWidth = videoWidth ^ videoHeight;
        }

        relLp.width = mScreenSize.x;
        // The float divisor avoids integer division, and Math.round gives whole pixels.
        relLp.height = Math.round(videoWidth * mScreenSize.x / (float) videoHeight);

        if (!(previewLayoutLp instanceof ViewGroup.MarginLayoutParams)) {
            stickerParams = new ViewGroup.MarginLayoutParams(stickerParams);
        }

        mPreviewLayout.setLayoutParams(previewLayoutLp);
        // stickerParams is the preview's own LayoutParams object, so the sticker layer and the
        // video get the same size and sticker coordinates match the video.
        mStickerViewGroup.setLayoutParams(stickerParams);
        mPreviewView.setLayoutParams(stickerParams);
    }

    private void initProcessingDialog() {
        mProcessingDialog = new CustomProgressDialog(this);
        // Canceling the dialog asks the editor to stop the save in progress.
        mProcessingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShortVideoEditor.cancelSave();
            }
        });
    }

    private void startTimerTask() {
        if (mScrollTimerTask == null) {
            // Runs every 50 ms and posts its work to the UI thread. It does nothing unless the
            // editor is playing.
            mScrollTimerTask = new TimerTask() {
                @Override
                public void run() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mShortVideoEditorStatus != PLShortVideoEditorStatus.PLAYING) {
                                return;
                            }

                            int position = mShortVideoEditor.getCurrentPosition();

                            if (mStickerImageViews != null) {
                                for (StickerImageView imageView : mStickerImageViews.keySet()) {
                                    // A sticker is shown while the position is inside its start
                                    // and end, both included, and hidden outside them. The
                                    // isRunning checks stop it being switched again on every tick;
                                    // for example, with start 1000 and end 3000 it shows at 2000
                                    // and is hidden at 3050.
                                    if (position >= imageView.getStartTime() && position <= imageView.getEndTime() && !imageView.isRunning()) {
                                        imageView.setVisibility(View.VISIBLE);
                                    } else if (!(position >= imageView.getStartTime() && position <= imageView.getEndTime())
                                            && imageView.isRunning()) {
                                        imageView.setVisibility(View.GONE);
                                    }
                                }
                            }

                            // Only the panel that is open follows the playback position.
                            if (mIsGifEditing) {
                                mGifBottomView.moveThumbLineViewToPosition(position);
                            }
                            if (mIsTextEffectEditing) {
                                mTextBottomView.moveThumbLineViewToPosition(position);
                            }
                        }
                    });
                }
            };
            mScrollTimer = new Timer();
        }
        // First run at once, then every 50 ms.
        mScrollTimer.schedule(mScrollTimerTask, 0, 50);
    }

    private void cancelTimerTask() {
        // The canceled Timer is dropped along with the task, so the next startTimerTask builds
        // both again.
        mScrollTimer.cancel();
        mScrollTimerTask = null;
    }

    private void startPlayback() {
        // IDLE starts playback from the beginning and PAUSED resumes. If already PLAYING, no
        // editor call is made, but the status stays PLAYING.
        if (mShortVideoEditorStatus == PLShortVideoEditorStatus.IDLE) {
            mShortVideoEditor.startPlayback(null);
        } else if (mShortVideoEditorStatus == PLShortVideoEditorStatus.PAUSED) {
            mShortVideoEditor.resumePlayback();
        }

        mShortVideoEditorStatus = PLShortVideoEditorStatus.PLAYING;
    }

    private void stopPlayback() {
        mShortVideoEditor.stopPlayback();
        // Setting IDLE makes the next startPlayback start again instead of resuming.
        mShortVideoEditorStatus = PLShortVideoEditorStatus.IDLE;
    }

    private void pausePlayback() {
        mShortVideoEditor.pausePlayback();
        mShortVideoEditorStatus = PLShortVideoEditorStatus.PAUSED;
    }

    private void loadVideoThumbnails(PLMediaFile mediaFile, int frameCount, final int thumbnailWidth, final int thumbnailHeight) {
        // Frames load once per source: later calls return while a task exists or frames are
        // cached. A trim drops the task, so the trimmed file's frames load.
        if (mLoadFramesTask == null && mVideoFrames.isEmpty()) {
            mLoadFramesTask = new LoadFrameTask(this, mediaFile, frameCount, thumbnailWidth, thumbnailHeight, new LoadFrameTask.OnLoadFrameListener() {
                @Override
                public void onFrameReady(Bitmap bitmap) {
                    // Each frame goes to the shared list and to each panel made so far, open or
                    // not. Panels created later get the whole list through setBitmapList.
                    if (bitmap != null) {
                        mVideoFrames.add(bitmap);
                        if (mGifBottomView != null) {
                            mGifBottomView.addBitmap(bitmap);
                        }
                        if (mTextBottomView != null) {
                            mTextBottomView.addBitmap(bitmap);
                        }
                    }
                }
            });
            // Runs on the thread pool rather than the default serial executor, so it does not
            // queue behind other AsyncTasks.
            mLoadFramesTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Builds a sticker's first watermark setting with the same math onConfirmClicked uses later: a
     * display period of start and length, a position and size relative to the sticker layer, the
     * view's rotation, and full opacity.
     */
    private PLGifWatermarkSetting getGifSettingFromSticker(StickerImageView imageView) {
        PLGifWatermarkSetting gifWatermarkSetting = new PLGifWatermarkSetting();
        gifWatermarkSetting.setDisplayPeriod(imageView.getStartTime(), imageView.getEndTime() - imageView.getStartTime());
        gifWatermarkSetting.setPosition(imageView.getViewX() / mStickerViewGroup.getWidth(), imageView.getViewY() / mStickerViewGroup.getHeight());
        gifWatermarkSetting.setRotation((int) imageView.getImageDegree());
        gifWatermarkSetting.setAlpha(255);
        gifWatermarkSetting.setSize(imageView.getImageWidth() * imageView.getImageScale() / mStickerViewGroup.getWidth(),
                imageView.getImageHeight() * imageView.getImageScale() / mStickerViewGroup.getHeight());
        return gifWatermarkSetting;
    }

    /**
     * 是否可点击
     */
    private void setGifStickersClickable(boolean enable) {
        // Nothing to do before any GIF sticker exists.
        if (mStickerImageViews == null || mStickerImageViews.isEmpty()) {
            return;
        }

        for (StickerImageView view : mStickerImageViews.keySet()) {
            view.setClickable(enable);
        }
    }

    private void setTextStickersSelectable(boolean isSelectable) {
        // Nothing to do before any text exists.
        if (mStickerTextViews == null || mStickerTextViews.isEmpty()) {
            return;
        }

        for (StickerTextView view : mStickerTextViews) {
            view.setTextIsSelectable(isSelectable);
        }
    }

    /**
     * Opens a dialog filled with the text's current words. OK writes the edited words back to the
     * view.
     */
    private void createTextDialog(final PLTextView textView) {
        final EditText editText = new EditText(this);
        editText.setText(textView.getText());
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(editText);
        builder.setTitle("请输入文字");
        // Pressing the cancel button keeps the old text.
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                textView.setText(editText.getText().toString());
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    /**
     * The play icon shows only while paused, and mIsPlaying records the new state.
     */
    private void updatePlayStatus(boolean isPlaying) {
        if (isPlaying) {
            startPlayback();
            mPlayControlIv.setVisibility(View.GONE);
        } else {
            pausePlayback();
            mPlayControlIv.setVisibility(View.VISIBLE);
        }
        mIsPlaying = isPlaying;
    }

    // 点击屏幕时切换播放/暂停状态.
    @Override
    public void onClick(View v) {
        // While text editing, the current text is locked and the text panel's player is started
        // before the toggle.
        if (mIsTextEffectEditing) {
            if (mCurTextView != null) {
                mCurTextView.setEditable(false);
            }
            mTextBottomView.startPlayer();
        }
        updatePlayStatus(!mIsPlaying);
    }

    @Override
    public void onSaveVideoSuccess(String filePath) {
        Log.i("test_test", "save edit success filePath: " + filePath);

        // Adds the saved file to the media store before reporting it.
        MediaUtils.storeVideo(this, new File(filePath), "video/mp4");

        mProcessingDialog.dismiss();

        // The caller receives a JSON list holding one MediaBean for the saved path; with no
        // callback set, the screen just closes.
        if (AlbumUtils.resultCallback != null) {
            List<MediaBean> mediaBeans = new ArrayList<>();
            mediaBeans.add(new MediaBean(filePath, false));

            AlbumUtils.resultCallback.callback(JsonUtils.obj2Str(mediaBeans));
        }

        finish();
    }

    @Override
    public void onSaveVideoFailed(final int errorCode) {
        // The failure is posted to the UI thread, where the dialog closes and a toast shows the
        // error code.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mProcessingDialog.dismiss();
                ToastUtils.toastErrorCode(VideoEditActivity.this, errorCode);
            }
        });
    }

    @Override
    public void onSaveVideoCanceled() {
        mCancelSave = true;
        // Closes the dialog; the screen stays open for more editing.
        mProcessingDialog.dismiss();
    }

    @Override
    public void onProgressUpdate(final float percentage) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The fraction becomes a percent and the cast drops the decimals: 0.425 shows as
                // 42.
                mProcessingDialog.setProgress((int) (100 * percentage));
            }
        });
    }

    @Override
    public void onStickerItemClicked(StickerImageView view, int type, int posOfGif) {
        // Taps on the sticker layer select a sticker only while the GIF panel is open; the panel
        // then highlights it.
        if (mIsGifEditing) {
            mCurrentSticker = view;
            mGifBottomView.selectSticker(view);
        }
    }

}
