package com.lanletia.duida.model.topic;

/**
 * 话题搜索结果model
 */
public class hotTopicSearchInfoModle {
	private String talk_id;
	private String talk_name;

	public String getTalk_id() {
		return talk_id;
	}

	public void setTalk_id(String talk_id) {
		this.talk_id = talk_id;
	}

	public String getTalk_name() {
		return talk_name;
	}

	public void setTalk_name(String talk_name) {
		this.talk_name = talk_name;
	}
}
