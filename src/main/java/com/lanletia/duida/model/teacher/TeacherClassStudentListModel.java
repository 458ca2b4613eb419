/*
 * Carries one student row of a class: user id, hours, end time, payment state, avatar, real name
 * and membership id, each a String with a getter and setter.
 */
package com.lanletia.duida.model.teacher;

public class TeacherClassStudentListModel {
	/**
	 * These fields have no access modifier, so any class in this package can read or write them
	 * directly without going through the setters.
	 */
	String user_id;
	String hours;
	String end_time;
	String pay_state;
	String head_img;
	String user_real_name;
	String class_member_id;
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getHours() {
		return hours;
	}
	public void setHours(String hours) {
		this.hours = hours;
	}
	public String getEnd_time() {
		return end_time;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public String getPay_state() {
		return pay_state;
	}
	public void setPay_state(String pay_state) {
		this.pay_state = pay_state;
	}
	public String getHead_img() {
		return head_img;
	}
	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
	public String getUser_real_name() {
		return user_real_name;
	}
	public void setUser_real_name(String user_real_name) {
		this.user_real_name = user_real_name;
	}

	public String getClass_member_id() {
		return class_member_id;
	}

	public void setClass_member_id(String class_member_id) {
		this.class_member_id = class_member_id;
	}
}
