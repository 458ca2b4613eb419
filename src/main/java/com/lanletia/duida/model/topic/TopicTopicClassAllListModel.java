/*
 * Holds one topic class entry as five Strings: id, name, thumbnail, abstract and class_type. Each
 * has a plain getter and setter.
 */
package com.lanletia.duida.model.topic;

public class TopicTopicClassAllListModel {
	private String topic_class_id;
	private String topic_class_name;
	private String thumb_img;
	private String topic_class_abstract;
	/**
	 * class_type is free text: nothing here limits it to a fixed set of values, so any code
	 * branching on it must handle unexpected strings and null.
	 */
	private String class_type;

	public String getClass_type() {
		return class_type;
	}

	public void setClass_type(String class_type) {
		this.class_type = class_type;
	}

	public String getTopic_class_abstract() {
		return topic_class_abstract;
	}

	public void setTopic_class_abstract(String topic_class_abstract) {
		this.topic_class_abstract = topic_class_abstract;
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

	public String getTopic_class_id() {
		return topic_class_id;
	}

	public void setTopic_class_id(String topic_class_id) {
		this.topic_class_id = topic_class_id;
	}

}
