/*
 * Builds a JSON request for the first page of up to 100 elements of the given element type and
 * posts it through OkhttpUtils, whose callback is typed to receive a StickerRsp.
 */
package com.jaldevio.app.present;

import com.jaldevio.app.bean.StickerRsp;
import com.jaldevio.app.utils.OkhttpUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MediaPresent {

    public void getData(int element_type,final OkhttpUtils.ResultCallback<StickerRsp> callback) {
        JSONObject json = new JSONObject();
        try {
            json.put("device_type", 3);
            json.put("element_type", element_type);
            json.put("per", 100);
            json.put("page", 0);
        } catch (JSONException e) {
            // A JSONException is rethrown unchecked, so getData needs no throws clause.
            throw new RuntimeException(e);
        }
        new OkhttpUtils().post("https://api.app.example/Api/Moment/elements",json, callback);
    }
}
