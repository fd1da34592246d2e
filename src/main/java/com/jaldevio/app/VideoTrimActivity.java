package com.jaldevio.app;

import android.app.Activity;

/**
 * SKELETON: to be filled in by issue 6
 */
public class VideoTrimActivity extends Activity {
}
