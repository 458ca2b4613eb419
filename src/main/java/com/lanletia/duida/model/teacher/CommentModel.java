/*
 * Holds one class comment with its id, two separate content fields, a score, a time, and the
 * author's id, name and avatar, all as text.
 */
package com.lanletia.duida.model.teacher;

/**
 * 班级评论model
 */
public class CommentModel {
	private String add_time;
	/**
	 * class_comment_content and comment_content are separate fields with no link in this class, so
	 * setting one leaves the other unchanged and possibly null.
	 */
	private String class_comment_content;
	private String class_comment_id;
	private String comment_content;
	private String head_img;
	private String nick_name;
	/**
	 * score is a String and must be converted before averaging; for example, "4" and "5" must
	 * become 4 and 5 to give 4.5.
	 */
	private String score;
	private String user_id;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getClass_comment_content() {
		return class_comment_content;
	}

	public void setClass_comment_content(String class_comment_content) {
		this.class_comment_content = class_comment_content;
	}

	public String getClass_comment_id() {
		return class_comment_id;
	}

	public void setClass_comment_id(String class_comment_id) {
		this.class_comment_id = class_comment_id;
	}

	public String getComment_content() {
		return comment_content;
	}

	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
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

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
