/*
 * Holds one collected post with its topic id, class name, content, thumbnail and collect time, all
 * as text.
 */
package com.lanletia.duida.model.topic;

/**
 * 收藏的帖子model
 */
public class TopicCollectModel {
	/**
	 * collect_time is kept as text, so sorting collected posts by it needs parsing or a fixed
	 * format.
	 */
	private String collect_time;
	private String content;
	private String thumb_img;
	private String topic_class_name;
	private String topic_id;

	public String getCollect_time() {
		return collect_time;
	}

	public void setCollect_time(String collect_time) {
		this.collect_time = collect_time;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getTopic_class_name() {
		return topic_class_name;
	}

	public void setTopic_class_name(String topic_class_name) {
		this.topic_class_name = topic_class_name;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}
}
