// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Renders and encodes nothing. It keeps a play clock that loops over the source's duration, lays
 * added views over the preview, records their timelines and the GIF watermark settings, and saves
 * by writing the source file unchanged to the destination on a worker thread, reporting progress,
 * then success, failure (code -1: the source could not be read or the destination written) or
 * cancellation.
 */
public class PLShortVideoEditor {
    /**
     * What was set: each view's {start, length} in ms, and the watermark settings given.
     */
    public final Map<View, long[]> timelines = new HashMap<>();
    public final Set<PLGifWatermarkSetting> gifWatermarks = new LinkedHashSet<>();

    private final GLSurfaceView mPreview;
    private final AtomicBoolean mCancel = new AtomicBoolean();
    private PLVideoSaveListener mListener;
    private PLVideoEditSetting mSetting;
    private long mDurationMs;
    private boolean mPlaying;
    /** The position when the clock last started, stopped or moved, and the time it started. */
    private long mBase, mStartedAt;

    public PLShortVideoEditor(GLSurfaceView previewView) {
        mPreview = previewView;
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
        mListener = listener;
    }

    public void setVideoEditSetting(PLVideoEditSetting setting) {
        mSetting = setting;
        mDurationMs = new PLMediaFile(setting.source).getDurationMs();
    }

    public void save(PLVideoFilterListener filter) {
        mCancel.set(false);
        String source = mSetting.source, dest = mSetting.dest;
        PLVideoSaveListener listener = mListener;
        new Thread(() -> copy(source, dest, listener, mCancel)).start();
    }

    public void cancelSave() {
        mCancel.set(true);
    }

    static void copy(String source, String dest, PLVideoSaveListener listener, AtomicBoolean cancel) {
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            float total = in.available(), done = 0;
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = in.read(buffer)) > 0; ) {
                if (cancel.get()) {
                    listener.onSaveVideoCanceled();
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                listener.onProgressUpdate(done / total);
            }
        } catch (IOException | RuntimeException e) {
            listener.onSaveVideoFailed(-1);
            return;
        }
        listener.onSaveVideoSuccess(dest);
    }

    public void startPlayback(PLVideoFilterListener filter) {
        mBase = 0;
        resumePlayback();
    }

    public void resumePlayback() {
        mStartedAt = SystemClock.uptimeMillis();
        mPlaying = true;
    }

    public void pausePlayback() {
        mBase = getCurrentPosition();
        mPlaying = false;
    }

    public void stopPlayback() {
        mBase = 0;
        mPlaying = false;
    }

    public void seekTo(int position) {
        mBase = position;
        mStartedAt = SystemClock.uptimeMillis();
    }

    public int getCurrentPosition() {
        long position = mPlaying ? mBase + SystemClock.uptimeMillis() - mStartedAt : mBase;
        return (int) (mDurationMs > 0 ? position % mDurationMs : 0);
    }

    public void addImageView(PLImageView view) {
        overlay().addView(view);
    }

    public void removeImageView(PLImageView view) {
        detach(view);
    }

    public void addTextView(PLTextView view) {
        overlay().addView(view);
    }

    public void removeTextView(PLTextView view) {
        detach(view);
    }

    public void setViewTimeline(View view, long start, long duration) {
        timelines.put(view, new long[]{start, duration});
    }

    public void updateGifWatermark(PLGifWatermarkSetting setting) {
        gifWatermarks.add(setting);
    }

    /**
     * Added views go into the layer laid right above the preview (its next sibling, when that is a
     * ViewGroup), else into the preview's parent.
     */
    private ViewGroup overlay() {
        ViewGroup parent = (ViewGroup) mPreview.getParent();
        View next = parent.getChildAt(parent.indexOfChild(mPreview) + 1);
        return next instanceof ViewGroup ? (ViewGroup) next : parent;
    }

    private void detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        timelines.remove(view);
    }
}
