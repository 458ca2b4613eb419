/*
 * Pairs two result lists, one of hotSearchInfoModle and one of hotTopicSearchInfoModle. Each list
 * is set and returned as the same ArrayList object.
 */
package com.lanletia.duida.model.topic;

import java.util.ArrayList;

public class TopicSearchInfoModel {
	/**
	 * Null until setHot_search_list runs; the getter does not create an empty list, so callers
	 * that iterate it must handle null.
	 */
	private ArrayList<hotSearchInfoModle> hot_search_list;
	private ArrayList<hotTopicSearchInfoModle> talk_search_list;

	public ArrayList<hotSearchInfoModle> getHot_search_list() {
		return hot_search_list;
	}

	public void setHot_search_list(ArrayList<hotSearchInfoModle> hot_search_list) {
		this.hot_search_list = hot_search_list;
	}

	public ArrayList<hotTopicSearchInfoModle> getTalk_search_list() {
		return talk_search_list;
	}

	public void setTalk_search_list(
			ArrayList<hotTopicSearchInfoModle> talk_search_list) {
		this.talk_search_list = talk_search_list;
	}

}
