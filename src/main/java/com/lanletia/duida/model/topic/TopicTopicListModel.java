/*
 * Groups one topic class's header data, a TopicClassInfoModel, with an ArrayList of
 * TopicTopicModel entries and an ArrayList of AdModel entries. The getters hand back the stored
 * objects themselves, and every field is null until its setter runs.
 */
package com.lanletia.duida.model.topic;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.model.AdModel;

import java.util.ArrayList;

public class TopicTopicListModel {
    /**
     * As in TopicDetailModel, only the single nested object field carries InstanceModel; the list
     * fields do not.
     */
    @InstanceModel
    private TopicClassInfoModel topic_class_info;
    private ArrayList<TopicTopicModel> topic_list;
    private ArrayList<AdModel> advert_list;

    public ArrayList<AdModel> getAdvert_list() {
        return advert_list;
    }

    public void setAdvert_list(ArrayList<AdModel> advert_list) {
        this.advert_list = advert_list;
    }

    public TopicClassInfoModel getTopic_class_info() {
        return topic_class_info;
    }

    public void setTopic_class_info(TopicClassInfoModel topic_class_info) {
        this.topic_class_info = topic_class_info;
    }

    public ArrayList<TopicTopicModel> getTopic_list() {
        return topic_list;
    }

    public void setTopic_list(ArrayList<TopicTopicModel> topic_list) {
        this.topic_list = topic_list;
    }

}
