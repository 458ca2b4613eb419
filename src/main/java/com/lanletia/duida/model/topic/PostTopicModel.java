/*
 * Holds a topic's join count, name and id as three Strings declared together, each with a plain
 * getter and setter.
 */
package com.lanletia.duida.model.topic;

public class PostTopicModel {
    /**
     * join_count shares the String type of the other two, so any numeric use needs parsing.
     */
    private String join_count, talk_name, talk_id;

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
