/*
 * Holds summary data for one topic class: two counts, a thumbnail, an abstract, a name and an id.
 * All six are Strings with plain getters and setters that store and return values unchanged.
 */
package com.lanletia.duida.model.topic;

public class TopicClassInfoModel {
	/**
	 * Both counts are kept as text, so numeric use needs parsing, and each count is null until its
	 * setter runs.
	 */
	private String totle_topic_count;

	private String today_topic_count;

	private String thumb_img;

	private String topic_class_abstract;

	private String topic_class_name;

	/**
	 * The id is also a String, so compare it with equals rather than ==.
	 */
	private String topic_class_id;

	public String getTotle_topic_count() {
		return totle_topic_count;
	}

	public void setTotle_topic_count(String totle_topic_count) {
		this.totle_topic_count = totle_topic_count;
	}

	public String getToday_topic_count() {
		return today_topic_count;
	}

	public void setToday_topic_count(String today_topic_count) {
		this.today_topic_count = today_topic_count;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getTopic_class_abstract() {
		return topic_class_abstract;
	}

	public void setTopic_class_abstract(String topic_class_abstract) {
		this.topic_class_abstract = topic_class_abstract;
	}

	public String getTopic_class_name() {
		return topic_class_name;
	}

	public void setTopic_class_name(String topic_class_name) {
		this.topic_class_name = topic_class_name;
	}

	public String getTopic_class_id() {
		return topic_class_id;
	}

	public void setTopic_class_id(String topic_class_id) {
		this.topic_class_id = topic_class_id;
	}

}
