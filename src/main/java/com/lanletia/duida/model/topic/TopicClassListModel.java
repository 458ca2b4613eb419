/*
 * Holds a topic class as a name and an id, both Strings; the setters store them as given, null
 * included, and the getters return them unchanged.
 */
package com.lanletia.duida.model.topic;

public class TopicClassListModel {

	private String topic_class_name;
	private String topic_class_id;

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
