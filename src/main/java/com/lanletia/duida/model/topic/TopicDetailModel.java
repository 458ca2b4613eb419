/*
 * Groups the data for one topic: a single TopicInfoModel plus an ArrayList of TopicRewardModel
 * entries and an ArrayList of TopicCommentListModel entries. The getters return the stored objects
 * themselves, so changing a returned list changes the model's own. Each field is null until its
 * setter runs.
 */
package com.lanletia.duida.model.topic;

import com.huahan.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

public class TopicDetailModel {
	/**
	 * Only this field, not the two lists, carries the InstanceModel annotation from the
	 * hhbaseutils library.
	 */
	@InstanceModel
	private TopicInfoModel topic_info;
	private ArrayList<TopicRewardModel> topic_reward_list;
	private ArrayList<TopicCommentListModel> topic_comment_list;
	public TopicInfoModel getTopic_info() {
		return topic_info;
	}
	public void setTopic_info(TopicInfoModel topic_info) {
		this.topic_info = topic_info;
	}
	public ArrayList<TopicRewardModel> getTopic_reward_list() {
		return topic_reward_list;
	}
	public void setTopic_reward_list(ArrayList<TopicRewardModel> topic_reward_list) {
		this.topic_reward_list = topic_reward_list;
	}
	public ArrayList<TopicCommentListModel> getTopic_comment_list() {
		return topic_comment_list;
	}
	public void setTopic_comment_list(
			ArrayList<TopicCommentListModel> topic_comment_list) {
		this.topic_comment_list = topic_comment_list;
	}
	
}
