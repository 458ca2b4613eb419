/*
 * Holds one system message: id, title, content, add time, link URL and logo id, plus type and
 * state codes kept as strings. StudentMainSystemModel carries an info_id field of the same name.
 */
package com.lanletia.duida.model;

/**
 * 系统消息model
 */
public class SystemModel {
    private String info_id;
    /**
     * info_url is separate from content, so a message can carry a link as well as its text.
     */
    private String info_url;
    private String logo_id;
    /**
     * type and state are string codes with no values defined here, so callers compare their text.
     */
    private String type;
    private String state;
    private String title;
    private String content;
    private String add_time;

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }

    public String getInfo_url() {
        return info_url;
    }

    public void setInfo_url(String info_url) {
        this.info_url = info_url;
    }

    public String getLogo_id() {
        return logo_id;
    }

    public void setLogo_id(String logo_id) {
        this.logo_id = logo_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
