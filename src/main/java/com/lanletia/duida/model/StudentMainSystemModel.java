/*
 * Holds one item of the home page's scrolling system-message bar: its display text and an info_id.
 */
package com.lanletia.duida.model;

/**
 * 首页系统消息滚动条model
 */
public class StudentMainSystemModel {
    private String content;
    private String info_id;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfo_id() {
        return info_id;
    }

    public void setInfo_id(String info_id) {
        this.info_id = info_id;
    }
}
