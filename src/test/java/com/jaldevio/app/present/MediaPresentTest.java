package com.jaldevio.app.present;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaldevio.app.bean.StickerBean;
import com.jaldevio.app.bean.StickerRsp;
import com.jaldevio.app.utils.OkhttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.net.ServerSocket;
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
        return answer.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void stickersOfTheAskedTypeOnly() throws Exception {
        StickerRsp rsp = fetch(1);
        assertEquals(4, rsp.getData().size());
        for (StickerBean bean : rsp.getData()) {
            assertEquals(1, bean.getElement_type());
            assertTrue(bean.getElement_url_oss().startsWith(server.prefix() + "img/"));
        }
        assertEquals(3, fetch(2).getData().size());
        assertEquals(0, fetch(3).getData().size());
    }

    @Test
    public void unreachableServerOrErrorAnswerFails() throws Exception {
        System.setProperty("api.prefix", server.prefix() + "missing/");
        assertEquals(null, fetch(1));
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        System.setProperty("api.prefix", "http://127.0.0.1:" + closedPort + "/");
        assertEquals(null, fetch(1));
    }
}
