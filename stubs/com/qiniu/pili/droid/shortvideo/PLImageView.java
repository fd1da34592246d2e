// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.widget.ImageView;

/**
 * An image laid over the preview by PLShortVideoEditor.addImageView.
 */
public class PLImageView extends ImageView {

    public PLImageView(Context context) {
        super(context);
    }
}
