package com.lanletia.duida.model.topic;

import java.util.ArrayList;

/**
 * 帖子详情信息model
 */
public class TopicInfoModel {
	private String collect_count;
	private String comment_count;
	private String is_collect;
	private String is_follow;
	private String is_praise;
	private String is_recommend_city;
	private String is_recommend_index;
	private String nick_name;
	private String praise_count;
	private String publish_address;
	private String publish_lat;
	private String publish_lng;
	private String publish_time;
	private String reward_count;
	private String share_content;
	private String share_title;
	private String share_url;
	private String talk_id;
	private String talk_name;
	private String teacher_user_id;
	private String topic_content;
	private ArrayList<TopicGalleryModel> topic_gallery;
	private String topic_id;
	private String topic_income;
	private String total_reward_amount;
	private String user_id;
	private String user_image;
	private String video_img;
	private String video_url;
	private String visit_count;

	public String getCollect_count() {
		return collect_count;
	}

	public void setCollect_count(String collect_count) {
		this.collect_count = collect_count;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getIs_collect() {
		return is_collect;
	}

	public void setIs_collect(String is_collect) {
		this.is_collect = is_collect;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getIs_recommend_city() {
		return is_recommend_city;
	}

	public void setIs_recommend_city(String is_recommend_city) {
		this.is_recommend_city = is_recommend_city;
	}

	public String getIs_recommend_index() {
		return is_recommend_index;
	}

	public void setIs_recommend_index(String is_recommend_index) {
		this.is_recommend_index = is_recommend_index;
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

	public String getPublish_address() {
		return publish_address;
	}

	public void setPublish_address(String publish_address) {
		this.publish_address = publish_address;
	}

	public String getPublish_lat() {
		return publish_lat;
	}

	public void setPublish_lat(String publish_lat) {
		this.publish_lat = publish_lat;
	}

	public String getPublish_lng() {
		return publish_lng;
	}

	public void setPublish_lng(String publish_lng) {
		this.publish_lng = publish_lng;
	}

	public String getPublish_time() {
		return publish_time;
	}

	public void setPublish_time(String publish_time) {
		this.publish_time = publish_time;
	}

	public String getReward_count() {
		return reward_count;
	}

	public void setReward_count(String reward_count) {
		this.reward_count = reward_count;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}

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

	public String getTeacher_user_id() {
		return teacher_user_id;
	}

	public void setTeacher_user_id(String teacher_user_id) {
		this.teacher_user_id = teacher_user_id;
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

	public String getTopic_income() {
		return topic_income;
	}

	public void setTopic_income(String topic_income) {
		this.topic_income = topic_income;
	}

	public String getTotal_reward_amount() {
		return total_reward_amount;
	}

	public void setTotal_reward_amount(String total_reward_amount) {
		this.total_reward_amount = total_reward_amount;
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
