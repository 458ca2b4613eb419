/*
 * Holds one lesson comment with its lesson id, comment id, text, author id, time and list of
 * replies.
 */
package com.lanletia.duida.model.teacher;

import java.util.ArrayList;

/**
 * 课时评论信息model
 */
public class TeacherCourseCommentInfoModel {
	/**
	 * class_course_id ties this comment to a lesson; it is the one field that
	 * TeacherCourseCommentListModel, otherwise alike, does not carry.
	 */
	private String class_course_id;
	private String comment_content;
	private String course_comment_id;
	/**
	 * The getter and setter pass the same list reference, so the caller and this model share one
	 * list of replies.
	 */
	private ArrayList<TeacherCourseCommentReplyListModel> replay_list;
	private String user_id;
	private String add_time;

	public String getClass_course_id() {
		return class_course_id;
	}

	public void setClass_course_id(String class_course_id) {
		this.class_course_id = class_course_id;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}

	public String getCourse_comment_id() {
		return course_comment_id;
	}

	public void setCourse_comment_id(String course_comment_id) {
		this.course_comment_id = course_comment_id;
	}

	public ArrayList<TeacherCourseCommentReplyListModel> getReplay_list() {
		return replay_list;
	}

	public void setReplay_list(ArrayList<TeacherCourseCommentReplyListModel> replay_list) {
		this.replay_list = replay_list;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
