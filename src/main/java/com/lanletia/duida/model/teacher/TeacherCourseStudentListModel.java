/*
 * Holds one student row for a course: identity, avatar, comment, read and attendance codes, a
 * reward amount and a second phone, plus a boolean selection flag. It implements Serializable, so
 * instances can be written and read back with Java serialization.
 */
package com.lanletia.duida.model.teacher;

import com.huahan.hhbaseutils.imp.Ignore;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class structure.
 * Adding or removing a field changes that value, and instances stored with the old shape then fail
 * to deserialize.
 */
public class TeacherCourseStudentListModel implements Serializable {
	private String head_img;
	private String user_id;
	private String user_real_name;
	private String is_comment;
	
	
	
	private String account_change_fees;//	用户奖励教币数量
	/**
	 * The only non-String field. It starts false and is marked Ignore, and its accessors follow
	 * the boolean isX/setX pattern rather than getX.
	 */
	@Ignore
	private boolean isSelected  =false;
	/**
	 * is_read and is_class are two-state codes, 001 and 002 as their comments state. Compare them
	 * as strings, because null matches neither code.
	 */
	private String is_read;//是否阅读（001未读，002已读）
	private String second_contact_tel;
	private String is_class;//是否上课（001未到课，002已到课）
	public String getIs_class() {
		return is_class;
	}
	public void setIs_class(String is_class) {
		this.is_class = is_class;
	}
	public String getIs_read() {
		return is_read;
	}
	public void setIs_read(String is_read) {
		this.is_read = is_read;
	}
	public String getSecond_contact_tel() {
		return second_contact_tel;
	}
	public void setSecond_contact_tel(String second_contact_tel) {
		this.second_contact_tel = second_contact_tel;
	}
	public boolean isSelected() {
		return isSelected;
	}
	public void setSelected(boolean isSelected) {
		this.isSelected = isSelected;
	}
	public String getAccount_change_fees() {
		return account_change_fees;
	}
	public void setAccount_change_fees(String account_change_fees) {
		this.account_change_fees = account_change_fees;
	}
	public String getIs_comment() {
		return is_comment;
	}
	public void setIs_comment(String is_comment) {
		this.is_comment = is_comment;
	}
	public String getUser_real_name() {
		return user_real_name;
	}
	public void setUser_real_name(String user_real_name) {
		this.user_real_name = user_real_name;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getHead_img() {
		return head_img;
	}
	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}
}
