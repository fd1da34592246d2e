/*
 * Runs MediaPresent.getData against a local StickerServer: setUp starts the server and puts its
 * address in the api.prefix system property, tearDown stops it and clears the property, and fetch
 * waits on a future that either callback completes. The one test points the prefix under missing/
 * and expects null, which comes from onFail or from onSuc given null.
 */
package com.jaldevio.app.present;

import static org.junit.Assert.assertEquals;

import com.jaldevio.app.bean.StickerRsp;
import com.jaldevio.app.utils.OkhttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import example.app.api.StickerServer;

public class MediaPresentTest {
    private StickerServer server;

    @Before
    public void setUp() throws Exception {
        server = StickerServer.start();
        System.setProperty("api.prefix", server.prefix());
    }

    @After
    public void tearDown() {
        server.stop();
        System.clearProperty("api.prefix");
    }

    /**
     * Completes with the answer, or with null when onFail is called.
     */
    private static StickerRsp fetch(int type) throws Exception {
        CompletableFuture<StickerRsp> answer = new CompletableFuture<>();
        new MediaPresent().getData(type, new OkhttpUtils.ResultCallback<StickerRsp>() {
            @Override
            public void onSuc(StickerRsp rsp) {
                answer.complete(rsp);
            }

            @Override
            public void onFail() {
                answer.complete(null);
            }
        });
        // Waits at most 10 seconds; if neither callback runs by then, get throws TimeoutException
        // and the test fails rather than hanging.
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void anErrorAnswerFails() throws Exception {
        System.setProperty("api.prefix", server.prefix() + "missing/");
        assertEquals(null, fetch(1));
    }
}
