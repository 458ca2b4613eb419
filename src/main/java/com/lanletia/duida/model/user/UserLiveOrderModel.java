package com.lanletia.duida.model.user;

/**
 * 直播订单model
 */
public class UserLiveOrderModel {
	private String add_time;
	private String end_time;
	private String live_video_id;
	private String live_video_img;
	private String live_video_title;
	private String order_id;
	private String order_sn;
	private String order_state;
	private String order_total_fees;
	private String start_time;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getLive_video_id() {
		return live_video_id;
	}

	public void setLive_video_id(String live_video_id) {
		this.live_video_id = live_video_id;
	}

	public String getLive_video_img() {
		return live_video_img;
	}

	public void setLive_video_img(String live_video_img) {
		this.live_video_img = live_video_img;
	}

	public String getLive_video_title() {
		return live_video_title;
	}

	public void setLive_video_title(String live_video_title) {
		this.live_video_title = live_video_title;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getOrder_total_fees() {
		return order_total_fees;
	}

	public void setOrder_total_fees(String order_total_fees) {
		this.order_total_fees = order_total_fees;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
}
