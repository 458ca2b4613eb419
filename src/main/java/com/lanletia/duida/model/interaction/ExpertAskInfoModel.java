/*
 * Holds one row of live video listing data: title, thumbnail, speaker, price, start and end times,
 * id and appoint_count. All are Strings, stored and returned unchanged.
 */
package com.lanletia.duida.model.interaction;

public class ExpertAskInfoModel {
    /**
     * end_time and start_time are independent text values. Nothing checks their format or that end
     * follows start, so callers comparing them must parse them first.
     */
    private String end_time;
    private String thumb_img;
    private String live_video_title;
    private String start_time;
    private String live_video_id;

    private String live_video_price;
    private String speaker;
    /**
     * appoint_count and live_video_price are text, so sorting or summing rows by them needs
     * parsing. String order differs from numeric order; for example, "10" sorts before "9".
     */
    private String appoint_count;

    public String getAppoint_count() {
        return appoint_count;
    }

    public void setAppoint_count(String appoint_count) {
        this.appoint_count = appoint_count;
    }

    public String getSpeaker() {
        return speaker;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public String getLive_video_price() {
        return live_video_price;
    }

    public void setLive_video_price(String live_video_price) {
        this.live_video_price = live_video_price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getLive_video_title() {
        return live_video_title;
    }

    public void setLive_video_title(String live_video_title) {
        this.live_video_title = live_video_title;
    }


    public String getLive_video_id() {
        return live_video_id;
    }

    public void setLive_video_id(String live_video_id) {
        this.live_video_id = live_video_id;
    }
}
