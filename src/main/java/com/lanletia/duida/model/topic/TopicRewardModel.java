/*
 * Holds one reward record as six String fields, each stored and returned unchanged by its setter
 * and getter.
 */
package com.lanletia.duida.model.topic;

public class TopicRewardModel {
	private String reward_id;//打赏id
	/**
	 * The amount is text, so any sum or comparison must parse it first and handle null.
	 */
	private String reward_amount;//打赏金额
	private String from_user_id;//打赏人
	private String nick_name;//打赏人昵称
	private String head_img;//打赏人头像
	/**
	 * pay_time is a String, so its format is whatever the setter received.
	 */
	private String pay_time;//支付时间

	public String getPay_time() {
		return pay_time;
	}

	public void setPay_time(String pay_time) {
		this.pay_time = pay_time;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getFrom_user_id() {
		return from_user_id;
	}

	public void setFrom_user_id(String from_user_id) {
		this.from_user_id = from_user_id;
	}

	public String getReward_amount() {
		return reward_amount;
	}
	public void setReward_amount(String reward_amount) {
		this.reward_amount = reward_amount;
	}
	public String getReward_id() {
		return reward_id;
	}
	public void setReward_id(String reward_id) {
		this.reward_id = reward_id;
	}
}
