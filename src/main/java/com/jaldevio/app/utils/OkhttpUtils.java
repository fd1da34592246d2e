package com.jaldevio.app.utils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkhttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    /**
     * Posts body as JSON on OkHttp's own threads. A 2xx answer is parsed into the callback's type
     * argument, so callback must be an anonymous class such as new ResultCallback<StickerRsp>(){};
     * an answer that does not parse gives onSuc(null). A network error or any other status gives
     * onFail.
     */
    public <T> void post(String url, JSONObject body, ResultCallback<T> callback) {
        Request request = new Request.Builder()
                .url(resolve(url))
                .post(RequestBody.create(body.toString(), JSON))
                .build();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFail();
            }

            @Override
            public void onResponse(Call call, Response response) {
                String json = null;
                try (Response r = response) {
                    if (r.isSuccessful()) {
                        json = r.body().string();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (json == null) {
                    callback.onFail();
                } else {
                    callback.onSuc(JsonUtils.str2Obj(json, JsonUtils.getInterfaceT(callback, 0)));
                }
            }
        });
    }

    /**
     * The system property api.prefix, when set, replaces AlbumUtils.PREFIX at the start of the
     * URL, e.g. http://127.0.0.1:8080/ for a local server.
     */
    private static String resolve(String url) {
        String prefix = System.getProperty("api.prefix");
        if (prefix != null && !prefix.isEmpty() && url.startsWith(AlbumUtils.PREFIX)) {
            return prefix + url.substring(AlbumUtils.PREFIX.length());
        }
        return url;
    }

    public interface ResultCallback<T> {
        void onSuc(T rsp);

        void onFail();
    }
}
