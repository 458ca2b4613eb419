package com.lanletia.duida.model.topic;

import java.util.ArrayList;

/**
 * 用户主页信息model（含帖子列表）
 */
public class TopicUserInfoForTopicModel {
	private String age;
	private String follow_count;
	private String followed_count;
	private String forbid_follow;
	private String head_img;
	private String is_follow;
	private String is_followed;
	private String nick_name;
	private String sex;
	private ArrayList<TopicTopicModel> topic_list;
	private String user_type;

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getFollow_count() {
		return follow_count;
	}

	public void setFollow_count(String follow_count) {
		this.follow_count = follow_count;
	}

	public String getFollowed_count() {
		return followed_count;
	}

	public void setFollowed_count(String followed_count) {
		this.followed_count = followed_count;
	}

	public String getForbid_follow() {
		return forbid_follow;
	}

	public void setForbid_follow(String forbid_follow) {
		this.forbid_follow = forbid_follow;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getIs_follow() {
		return is_follow;
	}

	public void setIs_follow(String is_follow) {
		this.is_follow = is_follow;
	}

	public String getIs_followed() {
		return is_followed;
	}

	public void setIs_followed(String is_followed) {
		this.is_followed = is_followed;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public ArrayList<TopicTopicModel> getTopic_list() {
		return topic_list;
	}

	public void setTopic_list(ArrayList<TopicTopicModel> topic_list) {
		this.topic_list = topic_list;
	}

	public String getUser_type() {
		return user_type;
	}

	public void setUser_type(String user_type) {
		this.user_type = user_type;
	}
}
