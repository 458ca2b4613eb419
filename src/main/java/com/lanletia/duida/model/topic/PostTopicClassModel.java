/*
 * Describes one class a new post can be filed under by its id, name and image reference, all text
 * that stays null until set.
 */
package com.lanletia.duida.model.topic;

/**
 * 发帖分类model
 */
public class PostTopicClassModel {
	private String class_img;
	private String class_name;
	private String talk_class_id;

	public String getClass_img() {
		return class_img;
	}

	public void setClass_img(String class_img) {
		this.class_img = class_img;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getTalk_class_id() {
		return talk_class_id;
	}

	public void setTalk_class_id(String talk_class_id) {
		this.talk_class_id = talk_class_id;
	}
}
