/*
 * Starts a local sticker server and points the api.prefix property at it, then builds a
 * Robolectric activity and gives a TestModule a UniSDKInstance on it. It then calls testText,
 * toast and gotoActivity the way the page's JavaScript would, and prints each callback's data, the
 * latest toast text and the intent that was started.
 */
import android.app.Activity;
import android.content.Intent;

import com.jaldevio.app.TestModule;
import com.taobao.weex.common.UniSDKInstance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import example.app.api.StickerServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Does the host's part: the uni-app runtime makes the module on its page and calls it from
 * JavaScript. Run it with: mvn -B test -Dtest=HostExample
 */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        StickerServer server = StickerServer.start();
        // OkhttpUtils.resolve reads this property on every post, so it must be set before the
        // module sends its first request.
        System.setProperty("api.prefix", server.prefix());
        System.out.println("sticker API stand-in at " + server.prefix());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TestModule module = new TestModule();
        module.mUniSDKInstance = new UniSDKInstance(activity);

        module.testText("admin", "123456", data -> System.out.println("testText(admin, 123456) -> " + data));
        module.testText("admin", "wrong", data -> System.out.println("testText(admin, wrong) -> " + data));
        module.toast("你好");
        System.out.println("toast(你好) shows: " + ShadowToast.getTextOfLatestToast());
        module.gotoActivity(0, data -> System.out.println("gotoActivity callback -> " + data));
        // Robolectric records the started intent instead of opening the screen; KEY_TYPE prints as
        // -1 when the intent lacks that extra.
        Intent started = shadowOf(activity).getNextStartedActivity();
        System.out.println("gotoActivity(0) opened " + started.getComponent().getClassName()
                + " with KEY_TYPE " + started.getIntExtra("KEY_TYPE", -1));
        // The server is stopped only after every call has printed its result.
        server.stop();
    }
}
