/*
 * Plain data holder for a sticker element, carrying a creation time, a numeric id and type, a name
 * and two URL strings, each with a getter and setter.
 */
package com.jaldevio.app.bean;

public class StickerBean {
    private long create_time;
    private int element_id;
    private int element_type;
    private String element_name;
    private String element_url;
    private String element_url_oss;


    /**
     * Leaves all fields at zero or null until the setters fill them.
     */
    public StickerBean() {
    }

    /**
     * Sets only element_url, so the id, type and creation time stay zero and the other strings
     * stay null.
     */
    public StickerBean(String element_url) {
        this.element_url = element_url;

    }

    public int getElement_type() {
        return element_type;
    }

    public void setElement_type(int element_type) {
        this.element_type = element_type;
    }

    public String getElement_name() {
        return element_name;
    }

    public void setElement_name(String element_name) {
        this.element_name = element_name;
    }

    public String getElement_url() {
        return element_url;
    }

    public void setElement_url(String element_url) {
        this.element_url = element_url;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getElement_id() {
        return element_id;
    }

    public void setElement_id(int element_id) {
        this.element_id = element_id;
    }

    public String getElement_url_oss() {
        return element_url_oss;
    }

    public void setElement_url_oss(String element_url_oss) {
        this.element_url_oss = element_url_oss;
    }
}
