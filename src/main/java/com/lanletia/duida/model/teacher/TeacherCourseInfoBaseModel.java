/*
 * Holds the base content of one class course. This covers the ids, class name, description, task
 * question, location, required upload count, live-stream codes and times, and the course start,
 * end, time, address and theme. Every value is a String with a getter and setter and no checks, so
 * a field stays null until it is set. Some fields are declared after accessors; the order has no
 * effect on behaviour.
 */
package com.lanletia.duida.model.teacher;

/**
 * 课程任务任务视频、音频等基本内容
 */
public class TeacherCourseInfoBaseModel {

	private String organization_class_name;//班级名字
	private String class_course_id;// 所属课程id
	private String course_desc;// 课程介绍
	private String task_content;// 课程问题
	/**
	 * Coordinates stay as text, so parse both before use, for example "116.40" to 116.40. Also
	 * handle null when the location was never set.
	 */
	private String lng;// 经度
	private String lat;// 纬度
	/**
	 * stu_num is a count held as text, so comparing it with an uploaded count needs parsing first.
	 * Here "0" and null are different values.
	 */
	private String stu_num;// 需要上传人数
	/**
	 * class_type, link_type, is_live and is_end hold raw code strings. Only link_type's comment
	 * lists its codes (001, 002, 003), so match the codes with equals rather than assume what the
	 * others mean.
	 */
	private String class_type;//是否是直播
	private String link_type;//链接类型（001app，002h5，003自定义）
	private String is_live;//是否直播
	/**
	 * is_naming has no logic in this class and is only stored and returned.
	 */
	private String is_naming;
	private String is_end;//是否结束
	private String live_url;// 直播链接
	/**
	 * The two live windows, first_* and second_*, each a start and an end string, are held
	 * separately from course_start_time and course_end_time. Nothing links these times or checks
	 * their order.
	 */
	private String first_start_time;//直播开始时间
	private String first_end_time;//直播结束时间
	private String second_end_time;//直播结束时间
	private String second_start_time;//直播开始时间
	public String getOrganization_class_name() {
		return organization_class_name;
	}

	public void setOrganization_class_name(String organization_class_name) {
		this.organization_class_name = organization_class_name;
	}


	public String getClass_type() {
		return class_type;
	}

	public void setClass_type(String class_type) {
		this.class_type = class_type;
	}

	public String getIs_naming() {
		return is_naming;
	}

	public void setIs_naming(String is_naming) {
		this.is_naming = is_naming;
	}

	public String getIs_end() {
		return is_end;
	}

	public void setIs_end(String is_end) {
		this.is_end = is_end;
	}

	public String getLink_type() {
		return link_type;
	}

	public void setLink_type(String link_type) {
		this.link_type = link_type;
	}

	public String getSecond_end_time() {
		return second_end_time;
	}

	public void setSecond_end_time(String second_end_time) {
		this.second_end_time = second_end_time;
	}

	public String getSecond_start_time() {
		return second_start_time;
	}

	public void setSecond_start_time(String second_start_time) {
		this.second_start_time = second_start_time;
	}

	public String getFirst_end_time() {
		return first_end_time;
	}

	public void setFirst_end_time(String first_end_time) {
		this.first_end_time = first_end_time;
	}

	public String getFirst_start_time() {
		return first_start_time;
	}

	public void setFirst_start_time(String first_start_time) {
		this.first_start_time = first_start_time;
	}

	public String getIs_live() {
		return is_live;
	}

	public void setIs_live(String is_live) {
		this.is_live = is_live;
	}

	public String getLive_url() {
		return live_url;
	}

	public void setLive_url(String live_url) {
		this.live_url = live_url;
	}

	public String getClass_course_id() {
		return class_course_id;
	}
	public void setClass_course_id(String class_course_id) {
		this.class_course_id = class_course_id;
	}
	public String getCourse_desc() {
		return course_desc;
	}
	public void setCourse_desc(String course_desc) {
		this.course_desc = course_desc;
	}
	public String getTask_content() {
		return task_content;
	}
	public void setTask_content(String task_content) {
		this.task_content = task_content;
	}
	public String getLng() {
		return lng;
	}
	public void setLng(String lng) {
		this.lng = lng;
	}
	public String getLat() {
		return lat;
	}
	public void setLat(String lat) {
		this.lat = lat;
	}
	public String getStu_num() {
		return stu_num;
	}
	public void setStu_num(String stu_num) {
		this.stu_num = stu_num;
	}
	/**
	 * Declared between accessors; Java allows fields anywhere in the class body, so this placement
	 * changes nothing.
	 */
	private String course_end_time;//	截止时间
	public String getCourse_end_time() {
		return course_end_time;
	}
	public void setCourse_end_time(String course_end_time) {
		this.course_end_time = course_end_time;
	}
	private String course_start_time;//	开始时间
	private String course_time;//	课程时间
	private String course_address;//	课程地址
	private String course_theme;//	课程题目
	
	/**
	 * organization_class_id and class_course_id are separate fields, so a lookup must read the one
	 * whose id it needs.
	 */
	private String organization_class_id;//	所属班级Id
	
	
	public String getCourse_start_time() {
		return course_start_time;
	}
	public void setCourse_start_time(String course_start_time) {
		this.course_start_time = course_start_time;
	}
	public String getCourse_time() {
		return course_time;
	}
	public void setCourse_time(String course_time) {
		this.course_time = course_time;
	}
	public String getCourse_address() {
		return course_address;
	}
	public void setCourse_address(String course_address) {
		this.course_address = course_address;
	}
	public String getCourse_theme() {
		return course_theme;
	}
	public void setCourse_theme(String course_theme) {
		this.course_theme = course_theme;
	}
	public String getOrganization_class_id() {
		return organization_class_id;
	}
	public void setOrganization_class_id(String organization_class_id) {
		this.organization_class_id = organization_class_id;
	}
	
}
