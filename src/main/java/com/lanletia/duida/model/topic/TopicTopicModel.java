package com.lanletia.duida.model.topic;

import java.util.ArrayList;

/**
 * 帖子列表model
 */
public class TopicTopicModel {
	private String comment_count;
	private ArrayList<TopicCommentListModel> comment_list;
	private String is_praise;
	private String nick_name;
	private String praise_count;
	private String publish_time;
	private String topic_content;
	private ArrayList<TopicGalleryModel> topic_gallery;
	private String topic_id;
	private String topic_img;
	private String topic_income;
	private String user_id;
	private String user_image;
	private String video_img;
	private String video_url;
	private String visit_count;

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public ArrayList<TopicCommentListModel> getComment_list() {
		return comment_list;
	}

	public void setComment_list(ArrayList<TopicCommentListModel> comment_list) {
		this.comment_list = comment_list;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getTopic_content() {
		return topic_content;
	}

	public void setTopic_content(String topic_content) {
		this.topic_content = topic_content;
	}

	public ArrayList<TopicGalleryModel> getTopic_gallery() {
		return topic_gallery;
	}

	public void setTopic_gallery(ArrayList<TopicGalleryModel> topic_gallery) {
		this.topic_gallery = topic_gallery;
	}

	public String getTopic_id() {
		return topic_id;
	}

	public void setTopic_id(String topic_id) {
		this.topic_id = topic_id;
	}

	public String getTopic_img() {
		return topic_img;
	}

	public void setTopic_img(String topic_img) {
		this.topic_img = topic_img;
	}

	public String getTopic_income() {
		return topic_income;
	}

	public void setTopic_income(String topic_income) {
		this.topic_income = topic_income;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}

	public String getVideo_img() {
		return video_img;
	}

	public void setVideo_img(String video_img) {
		this.video_img = video_img;
	}

	public String getVideo_url() {
		return video_url;
	}

	public void setVideo_url(String video_url) {
		this.video_url = video_url;
	}

	public String getVisit_count() {
		return visit_count;
	}

	public void setVisit_count(String visit_count) {
		this.visit_count = visit_count;
	}
}
