/*
 * Describes one class in a teacher's own class list: id, name, type, category, cover image,
 * enrolment count, audit code, and the start, end and application deadline times. All values are
 * Strings with plain accessors and no checks, so each stays null until set.
 */
package com.lanletia.duida.model.teacher;

/**
 * 导师排课班 导师中心，是我自己的班级
 */
public class TeacherMangerModel {
	
	/**
	 * is_audit uses 001 for no audit and 002 for audit required. Any other value, including null,
	 * matches neither code.
	 */
	private String is_audit;// 是否审核(001不需要审核002需要审核)
	private String organization_class_name;// 班级名称
	private String organization_class_id;// 班级id
	private String class_type;// 班级类型
	/**
	 * The three times are kept as text, so a check such as apply_end_time coming before start_time
	 * needs parsing first. Nothing here enforces that order.
	 */
	private String end_time;// 结束时间
	private String start_time;// 开课时间
	private String apply_end_time;// 报名截止时间
	private String class_category_name;//所属品类
	private String thumb_img;//封面图
	/**
	 * stu_num is a count held as text, so the reader must tell "0" apart from null.
	 */
	private String stu_num;// 上课人数
	
	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getClass_category_name() {
		return class_category_name;
	}

	public void setClass_category_name(String class_category_name) {
		this.class_category_name = class_category_name;
	}

	public String getStu_num() {
		return stu_num;
	}

	public void setStu_num(String stu_num) {
		this.stu_num = stu_num;
	}

	public String getIs_audit() {
		return is_audit;
	}

	public void setIs_audit(String is_audit) {
		this.is_audit = is_audit;
	}

	public String getApply_end_time() {
		return apply_end_time;
	}

	public void setApply_end_time(String apply_end_time) {
		this.apply_end_time = apply_end_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getClass_type() {
		return class_type;
	}

	public void setClass_type(String class_type) {
		this.class_type = class_type;
	}

	public String getOrganization_class_name() {
		return organization_class_name;
	}

	public void setOrganization_class_name(String organization_class_name) {
		this.organization_class_name = organization_class_name;
	}

	public String getOrganization_class_id() {
		return organization_class_id;
	}

	public void setOrganization_class_id(String organization_class_id) {
		this.organization_class_id = organization_class_id;
	}
	
	
}
