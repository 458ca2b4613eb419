/*
 * Holds one live course's data as plain string fields, each with a getter and setter and no other
 * logic. Price and the ordered flag are kept as strings, so callers must parse or compare them
 * themselves; every field stays null until set.
 */
package com.lanletia.duida.model;

/**
 * 直播课程信息
 */
public class LiveInfoModel {

    private String live_video_id;
    private String thumb_img;
    private String expert_title;
    private String head_img;
    private String speaker;
    /**
     * Price is stored as text; no parsing or format check happens here.
     */
    private String live_video_price;
    private String expert_desc;
    private String course_desc;
    private String link_url;
    /**
     * The expert id is held apart from speaker and head_img; nothing in this class keeps them
     * consistent.
     */
    private String expert_id;
    /**
     * Order state is kept as a raw string; its allowed values are decided by callers, not this
     * class.
     */
    private String is_ordered;

    public String getIs_ordered() {
        return is_ordered;
    }

    public void setIs_ordered(String is_ordered) {
        this.is_ordered = is_ordered;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getCourse_desc() {
        return course_desc;
    }

    public void setCourse_desc(String course_desc) {
        this.course_desc = course_desc;
    }

    public String getExpert_desc() {
        return expert_desc;
    }

    public void setExpert_desc(String expert_desc) {
        this.expert_desc = expert_desc;
    }

    public String getExpert_title() {
        return expert_title;
    }

    public void setExpert_title(String expert_title) {
        this.expert_title = expert_title;
    }

    public String getLive_video_price() {
        return live_video_price;
    }

    public void setLive_video_price(String live_video_price) {
        this.live_video_price = live_video_price;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getLive_video_id() {
        return live_video_id;
    }

    public void setLive_video_id(String live_video_id) {
        this.live_video_id = live_video_id;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }
}
