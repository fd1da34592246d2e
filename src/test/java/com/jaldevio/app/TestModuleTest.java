/*
 * Calls TestModule's methods directly, with a bare Activity as the host inside its UniSDKInstance,
 * and collects in answers whatever the module passes to its callbacks.
 */
package com.jaldevio.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.jaldevio.app.utils.AlbumUtils;
import com.taobao.weex.common.UniSDKInstance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TestModuleTest {
    private Activity host;
    private TestModule module;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(Activity.class).setup().get();
        module = new TestModule();
        module.mUniSDKInstance = new UniSDKInstance(host);
    }

    @Test
    public void testTextAnswersBothWaysAndToastShows() {
        // The pair admin and 123456 gets the first answer; a wrong password gets the second.
        module.testText("admin", "123456", answers::add);
        module.testText("admin", "654321", answers::add);
        assertEquals(Arrays.asList("登录成功", "登录失败"), answers);
        module.toast("你好");
        assertEquals("你好", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gotoActivityOpensThePickerAndHandsBackTheResult() {
        // The module starts SelectActivity from the host with the requested type.
        module.gotoActivity(SelectActivity.TYPE_VIDEO, answers::add);
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(SelectActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(SelectActivity.TYPE_VIDEO, intent.getIntExtra(SelectActivity.KEY_TYPE, -1));

        AlbumUtils.addVideoUrl("/sdcard/v.mp4", host);
        // gotoActivity left its handler in AlbumUtils.resultCallback. Calling it passes the JSON
        // unchanged to the callback given to gotoActivity and clears the picks.
        AlbumUtils.resultCallback.callback("[{\"filePath\":\"/sdcard/v.mp4\"}]");
        assertEquals(Arrays.asList("[{\"filePath\":\"/sdcard/v.mp4\"}]"), answers);
        assertFalse(AlbumUtils.hasSelectData());
    }
}
