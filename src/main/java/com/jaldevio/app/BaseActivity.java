/*
 * Base for activities that logs every lifecycle callback under the "test_test" tag, prefixed with
 * the concrete subclass name, and drives setup through abstract hooks. onCreate sets the layout
 * from getLayoutId and then runs initData, findViewById, setViews and setListener in that order.
 * As a result, intent data is ready before views are bound, and views exist before listeners are
 * attached.
 */
package com.jaldevio.app;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

public abstract class BaseActivity extends Activity {
    private final String TAG = getClass().getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("test_test", TAG + " onCreate");
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        init();
    }

    @Override
    protected void onStart() {
        Log.i("test_test", TAG + " onStart");
        super.onStart();
    }

    @Override
    protected void onResume() {
        Log.i("test_test", TAG + " onResume");
        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.i("test_test", TAG + " onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i("test_test", TAG + " onStop");
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        Log.i("test_test", TAG + " onDestroy");
        super.onDestroy();
    }

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void findViewById();

    protected abstract void setViews();

    protected abstract void setListener();

    private void init() {
        initData();
        findViewById();
        setViews();
        setListener();
    }

}
