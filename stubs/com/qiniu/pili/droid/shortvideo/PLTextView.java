// A plain stand-in for the short-video SDK (a renderer/encoder, not served by any registry).
package com.qiniu.pili.droid.shortvideo;

import android.content.Context;
import android.widget.EditText;

/**
 * A text laid over the preview by PLShortVideoEditor.addTextView.
 */
public class PLTextView extends EditText {

    public PLTextView(Context context) {
        super(context);
    }
}
