// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * SKELETON: to be filled in by issue 6
 */
public class PLImageView extends ImageView {

    public PLImageView(Context context) {
        super(context);
    }

    public PLImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
