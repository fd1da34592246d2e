package com.jaldevio.app.utils;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaldevio.app.view.StickerBottomView;

/**
 * SKELETON: to be filled in by issue 6
 */
public class ViewOperator {

    public ViewOperator(RelativeLayout rootView, RelativeLayout topView, LinearLayout bottomView,
                        RelativeLayout previewView) {
    }

    public void showBottomView(StickerBottomView view) {
    }

    public void hideBottomView() {
    }
}
