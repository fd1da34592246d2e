/*
 * A dialog with no title whose only content is a padded, centred text view showing a percentage,
 * which starts at 0%.
 */
package com.jaldevio.app.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.TextView;

import com.jaldevio.app.utils.DisplayUtils;

/**
 * Shows a percentage. Back cancels it; a touch outside does not.
 */
public class CustomProgressDialog extends Dialog {
    private final TextView progressTv;

    public CustomProgressDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressTv = new TextView(context);
        // Converts 24 dp to pixels, rounding to nearest: at density 2.625 this is 63 px.
        int padding = DisplayUtils.dip2px(context, 24);
        progressTv.setPadding(padding, padding, padding, padding);
        progressTv.setGravity(Gravity.CENTER);
        setContentView(progressTv);
        // Callers may change this; VideoTrimActivity turns it off while trimming.
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        setProgress(0);
    }

    /**
     * progress is 0..100.
     */
    public void setProgress(int progress) {
        // Values aren't clamped, so anything outside 0..100 is shown as given.
        progressTv.setText(progress + "%");
    }
}
