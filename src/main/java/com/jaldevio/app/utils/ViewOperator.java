package com.jaldevio.app.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.jaldevio.app.view.StickerBottomView;

/**
 * Shows one editing panel at the bottom of the root in place of the bottom bar, with the top bar
 * hidden so that nothing is saved before the panel is confirmed; hiding brings both bars back.
 */
public class ViewOperator {
    private final RelativeLayout mRootView;
    private final View mTopView, mBottomView;
    private StickerBottomView mShown;

    public ViewOperator(RelativeLayout rootView, RelativeLayout topView, LinearLayout bottomView,
                        RelativeLayout previewView) {
        mRootView = rootView;
        mTopView = topView;
        mBottomView = bottomView;
    }

    public void showBottomView(StickerBottomView view) {
        hideBottomView();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootView.addView(view, params);
        mShown = view;
        mTopView.setVisibility(View.GONE);
        mBottomView.setVisibility(View.GONE);
    }

    public void hideBottomView() {
        mRootView.removeView(mShown);
        mShown = null;
        mTopView.setVisibility(View.VISIBLE);
        mBottomView.setVisibility(View.VISIBLE);
    }
}
