/*
 * Carries seven String fields and one ArrayList of TopicTopicModel entries. Each has a getter that
 * returns the stored value itself and a setter that replaces it, with no checks or defaults.
 */
package com.lanletia.duida.model.topic;

import java.util.ArrayList;

/**
 * 话题主页
 */
public class TopicPageModel {

    /**
     * All seven fields share one declaration, so the counts are Strings and need parsing for
     * numeric use. is_follow is a String as well, and nothing here fixes which values it may take,
     * so code that tests it must compare strings and allow for null.
     */
    private String talk_id,talk_name,talk_desc,talk_bg_url,join_count, visit_count,is_follow;
    /**
     * Null until setTopic_list runs; the getter returns this same list, so adding to it changes
     * the model.
     */
    private ArrayList<TopicTopicModel> topic_list;

    public ArrayList<TopicTopicModel> getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(ArrayList<TopicTopicModel> topic_list) {
        this.topic_list = topic_list;
    }

    public String getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(String is_follow) {
        this.is_follow = is_follow;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getJoin_count() {
        return join_count;
    }

    public void setJoin_count(String join_count) {
        this.join_count = join_count;
    }

    public String getTalk_bg_url() {
        return talk_bg_url;
    }

    public void setTalk_bg_url(String talk_bg_url) {
        this.talk_bg_url = talk_bg_url;
    }

    public String getTalk_desc() {
        return talk_desc;
    }

    public void setTalk_desc(String talk_desc) {
        this.talk_desc = talk_desc;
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
