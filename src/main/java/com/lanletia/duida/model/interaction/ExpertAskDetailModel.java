/*
 * Describes one live video session in detail, combining expert profile text, video media and link
 * data, timing values, order data and share text. Every field is a String set and read through
 * plain accessors, so times, prices and flags arrive as text and are never parsed or checked here.
 * Nothing relates the fields to one another; for example, start_time is not tied to
 * seconds_to_start.
 */
package com.lanletia.duida.model.interaction;

public class ExpertAskDetailModel {
    /**
     * Both course_desc and course_desc_url are stored. The class does not choose between them, so
     * callers decide which one to show.
     */
    private String course_desc;
    private String expert_desc;
    private String expert_title;

    /**
     * live_video_id identifies the session. It is a String like the rest and is not checked for
     * presence.
     */
    private String live_video_id;
    private String thumbimg;
    private String head_img;
    private String link_url;
    private String live_online_num;//当前在线人数
    /**
     * Seconds to start and seconds to end are plain text snapshots. The class does not count them
     * down, so a value read later still reflects the moment it was set, and callers must track
     * elapsed time themselves.
     */
    private String seconds_to_start;
    private String seconds_to_end;
    /**
     * The four order fields (sn, total fees, state and id) are independent Strings. An object may
     * hold some and not others, so callers should check each one for null.
     */
    private String order_sn;
    private String order_total_fees;
    private String order_state;
    private String order_id;
    /**
     * Share title, content and url are stored as given, with no defaults, so sharing code needs
     * fallbacks when they are null.
     */
    private String share_url;
    private String share_content;
    private String share_title;

    private String course_desc_url;
    /**
     * is_ordered is a text flag kept apart from the order fields. Nothing here keeps it consistent
     * with order_state or order_id.
     */
    private String is_ordered;
    /**
     * The price is a String, so parse it before comparing it with zero or adding it to other
     * amounts.
     */
    private String live_video_price;
    private String speaker;
    private String expert_id;
    private String start_time;

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getLive_online_num() {
        return live_online_num;
    }

    public void setLive_online_num(String live_online_num) {
        this.live_online_num = live_online_num;
    }

    public String getSeconds_to_start() {
        return seconds_to_start;
    }

    public void setSeconds_to_start(String seconds_to_start) {
        this.seconds_to_start = seconds_to_start;
    }

    public String getSeconds_to_end() {
        return seconds_to_end;
    }

    public void setSeconds_to_end(String seconds_to_end) {
        this.seconds_to_end = seconds_to_end;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_total_fees() {
        return order_total_fees;
    }

    public void setOrder_total_fees(String order_total_fees) {
        this.order_total_fees = order_total_fees;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(String expert_id) {
        this.expert_id = expert_id;
    }

    public String getCourse_desc_url() {
        return course_desc_url;
    }

    public void setCourse_desc_url(String course_desc_url) {
        this.course_desc_url = course_desc_url;
    }

    public String getThumbimg() {
        return thumbimg;
    }

    public void setThumbimg(String thumbimg) {
        this.thumbimg = thumbimg;
    }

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
}
