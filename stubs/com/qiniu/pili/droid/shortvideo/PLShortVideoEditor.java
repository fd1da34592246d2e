// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

import android.opengl.GLSurfaceView;
import android.view.View;

/**
 * SKELETON: to be filled in by issue 6
 */
public class PLShortVideoEditor {

    public PLShortVideoEditor(GLSurfaceView previewView) {
    }

    public void setVideoSaveListener(PLVideoSaveListener listener) {
    }

    public void setVideoEditSetting(PLVideoEditSetting setting) {
    }

    public void save(PLVideoFilterListener filter) {
    }

    public void cancelSave() {
    }

    public void startPlayback(PLVideoFilterListener filter) {
    }

    public void resumePlayback() {
    }

    public void pausePlayback() {
    }

    public void stopPlayback() {
    }

    public void seekTo(int position) {
    }

    public int getCurrentPosition() {
        return 0;
    }

    public void addImageView(PLImageView view) {
    }

    public void removeImageView(PLImageView view) {
    }

    public void addTextView(PLTextView view) {
    }

    public void removeTextView(PLTextView view) {
    }

    public void setViewTimeline(View view, long start, long duration) {
    }

    public void updateGifWatermark(PLGifWatermarkSetting setting) {
    }
}
