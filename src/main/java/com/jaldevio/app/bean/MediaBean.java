package com.jaldevio.app.bean;

/**
 * One edited file handed back to JavaScript, serialised as {"image":false,"path":"..."}.
 */
public class MediaBean {
    private final String path;
    private final boolean image;

    public MediaBean(String path, boolean image) {
        this.path = path;
        this.image = image;
    }

    public String getPath() {
        return path;
    }

    public boolean isImage() {
        return image;
    }
}
