/*
 * Holds the detail of one class as plain fields, each with a getter and setter, so the code that
 * fills it and the code that shows it meet only through these accessors. Scalar values, including
 * counts, hours, coordinates and times, are kept as Strings, and the reader must parse them. Two
 * nested objects and three lists carry the comment summary, the course model, and the course,
 * comment and advert rows. No method computes or checks anything, so a field is null until its
 * setter runs, and getters return the stored reference itself.
 */
package com.lanletia.duida.model.teacher;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.model.AdModel;

import java.util.ArrayList;

/**
 * 导师班详情
 */
public class TeacherClassModel {
	/**
	 * Marked with InstanceModel, as is class_course_model. None of the list fields carry it, so
	 * any handling keyed on that annotation reaches these two nested objects only.
	 */
	@InstanceModel
	private TeacherCourseCommentInfoModel course_comment_info;//评论统计信息
	/**
	 * Kept as the raw code text, so a test for live must compare strings with equals, for example
	 * against "002". Nothing here keeps it consistent with is_live.
	 */
	private String class_type;//是否是直播，001表示不是，002直播
	private String link_type;//链接类型（001app，002h5，003自定义）
	private String is_live;//是否直播
	/**
	 * Two live windows, first_* and second_*, are each held as a start string and an end string.
	 * Nothing here checks that a start comes before its end, or that the first window comes before
	 * the second.
	 */
	private String first_start_time;//直播开始时间
	private String first_end_time;//直播结束时间
	/**
	 * The second window's end is declared before its start. Declaration order has no effect, and
	 * the pair is still read through getSecond_start_time and getSecond_end_time.
	 */
	private String second_end_time;//直播结束时间
	private String second_start_time;//直播开始时间
	/**
	 * total_hours and spare_hours are text, so they must be parsed before any arithmetic. For
	 * example, "10" and "4" parse to 10 and 4, leaving 6 hours between them. A null or empty value
	 * makes Double.parseDouble throw.
	 */
	private String total_hours;// 合计报名学习时间
	private String study_state;// 学习状态
	private String spare_hours;// 剩余学习时间
	private String share_url;//分享链接
	private String share_title;//分享标题
	private String share_content;//分享内容
	private String organization_class_name;//班级名字
	private String real_name;// 讲师名称
	private String apply_end_time;// 报名截止时间
	private String end_time;// 班级截止时间
	private String start_time;// 班级开始时间
	private String class_desc;// 班级简介
	private String head_img;
	/**
	 * The field name has three s's, and getClass_addresss and setClass_addresss repeat that
	 * spelling, so renaming only one of them breaks its callers.
	 */
	private String class_addresss;// 班级地址
	private String stu_num;// 报名人数
	/**
	 * lng and lat are strings, so a caller must parse both, and either may be null when it was
	 * never set.
	 */
	private String lng;
	private String lat;
	private String live_url;// 直播链接
	private String organization_class_id;// 班级id
	private String detail_url;// 二维码链接
	/**
	 * Each list is stored and returned by reference, so changes a caller makes to the list it
	 * received show up in every later getter call. A null list means it was never set, not that it
	 * is empty.
	 */
	private ArrayList<ClassCourseItemModel> class_course_list;
	@InstanceModel
	private CourseInfoModel class_course_model;
	private ArrayList<CommentModel> class_comment_list;
	private ArrayList<AdModel> advert_list;

	/**
	 * comment_count is kept apart from course_comment_info, and nothing here derives it from that
	 * object or from the size of class_comment_list.
	 */
	private String comment_count;//评论总数

	public String getTotal_hours() {
		return total_hours;
	}

	public void setTotal_hours(String total_hours) {
		this.total_hours = total_hours;
	}

	public String getStudy_state() {
		return study_state;
	}

	public void setStudy_state(String study_state) {
		this.study_state = study_state;
	}

	public String getClass_type() {
		return class_type;
	}

	public void setClass_type(String class_type) {
		this.class_type = class_type;
	}

	public String getSpare_hours() {
		return spare_hours;
	}

	public void setSpare_hours(String spare_hours) {
		this.spare_hours = spare_hours;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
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

	public TeacherCourseCommentInfoModel getCourse_comment_info() {
		return course_comment_info;
	}

	public void setCourse_comment_info(TeacherCourseCommentInfoModel course_comment_info) {
		this.course_comment_info = course_comment_info;
	}

	public String getOrganization_class_name() {
		return organization_class_name;
	}

	public void setOrganization_class_name(String organization_class_name) {
		this.organization_class_name = organization_class_name;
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

	public String getLink_type() {
		return link_type;
	}

	public void setLink_type(String link_type) {
		this.link_type = link_type;
	}

	public String getIs_live() {
		return is_live;
	}

	public void setIs_live(String is_live) {
		this.is_live = is_live;
	}

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getLive_url() {
		return live_url;
	}

	public void setLive_url(String live_url) {
		this.live_url = live_url;
	}

	public String getOrganization_class_id() {
		return organization_class_id;
	}

	public void setOrganization_class_id(String organization_class_id) {
		this.organization_class_id = organization_class_id;
	}

	public String getDetail_url() {
		return detail_url;
	}

	public void setDetail_url(String detail_url) {
		this.detail_url = detail_url;
	}

	public String getStu_num() {
		return stu_num;
	}

	public void setStu_num(String stu_num) {
		this.stu_num = stu_num;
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

	public String getClass_addresss() {
		return class_addresss;
	}

	public void setClass_addresss(String class_addresss) {
		this.class_addresss = class_addresss;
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

	public String getClass_desc() {
		return class_desc;
	}

	public void setClass_desc(String class_desc) {
		this.class_desc = class_desc;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public ArrayList<ClassCourseItemModel> getClass_course_list() {
		return class_course_list;
	}

	public void setClass_course_list(
			ArrayList<ClassCourseItemModel> class_course_list) {
		this.class_course_list = class_course_list;
	}

	public CourseInfoModel getClass_course_model() {
		return class_course_model;
	}

	public void setClass_course_model(CourseInfoModel class_course_model) {
		this.class_course_model = class_course_model;
	}

	public ArrayList<CommentModel> getClass_comment_list() {
		return class_comment_list;
	}

	public void setClass_comment_list(
			ArrayList<CommentModel> class_comment_list) {
		this.class_comment_list = class_comment_list;
	}

	public ArrayList<AdModel> getAdvert_list() {
		return advert_list;
	}

	public void setAdvert_list(ArrayList<AdModel> advert_list) {
		this.advert_list = advert_list;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

}
