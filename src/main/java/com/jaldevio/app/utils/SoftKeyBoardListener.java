/*
 * Watches the height of the activity's visible window frame through a global layout listener on
 * the decor view. The first layout only records a baseline height. After that, a drop of more than
 * 200 px reports keyBoardShow and a rise of more than 200 px reports keyBoardHide, each with the
 * size of the change, and either one resets the baseline. Changes are tracked even before
 * setListener is called, but they are reported only once a listener is set.
 */
package com.jaldevio.app.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Reports the soft keyboard opening and closing from changes of the window's visible height.
 */
public class SoftKeyBoardListener {
    /**
     * Smaller height changes (such as a bar showing) are not a keyboard.
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private final View rootView;
    private int visibleHeight;
    private OnSoftKeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int height = r.height();
            // A height of 0 means no baseline has been recorded yet.
            if (visibleHeight == 0) {
                visibleHeight = height;
            } else if (visibleHeight - height > KEYBOARD_MIN_HEIGHT) {
                if (listener != null) {
                    listener.keyBoardShow(visibleHeight - height);
                }
                visibleHeight = height;
            } else if (height - visibleHeight > KEYBOARD_MIN_HEIGHT) {
                if (listener != null) {
                    listener.keyBoardHide(height - visibleHeight);
                }
                visibleHeight = height;
            }
        });
    }

    public void setListener(OnSoftKeyBoardChangeListener listener) {
        this.listener = listener;
    }

    public static void hideKeyboard(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the window token of the edit text's window to close the keyboard on it.
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
