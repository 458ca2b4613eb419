/*
 * Holds one topic entry as five Strings: class name, join count, background image URL, id and
 * name. Each setter stores its value as given and each getter returns it unchanged.
 */
package com.lanletia.duida.model.topic;

public class AttentionTopicListModel {
    private String class_name;
    /**
     * join_count is text, so code that compares or adds counts must parse it first and allow for
     * null or non-numeric values.
     */
    private String join_count;
    private String talk_bg_url;
    private String talk_id;
    private String talk_name;

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }

    public String getTalk_bg_url() {
        return talk_bg_url;
    }

    public void setTalk_bg_url(String talk_bg_url) {
        this.talk_bg_url = talk_bg_url;
    }

    public String getJoin_count() {
        return join_count;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }

    public String getTalk_name() {
        return talk_name;
    }

    public void setTalk_name(String talk_name) {
        this.talk_name = talk_name;
    }

    public String getTalk_id() {
        return talk_id;
    }

    public void setTalk_id(String talk_id) {
        this.talk_id = talk_id;
    }
}
