/*
 * Carries the sticker list from the API's JSON answer; data stays null until it is set or parsed.
 */
package com.jaldevio.app.bean;

import java.util.List;

/**
 * The sticker API's answer, {"data":[...]}.
 */
public class StickerRsp {
    private List<StickerBean> data;

    public List<StickerBean> getData() {
        return data;
    }

    public void setData(List<StickerBean> data) {
        this.data = data;
    }
}
