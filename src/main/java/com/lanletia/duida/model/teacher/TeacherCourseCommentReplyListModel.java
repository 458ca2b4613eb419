/*
 * Describes one reply under a course comment and also serves it as an IBaseVoiceInfo, so the same
 * object can be handed to code that expects that interface. Plain accessors cover the reply
 * fields. The three interface methods either return link_url or return fixed values.
 */
package com.lanletia.duida.model.teacher;

import com.lanletia.duida.imp.IBaseVoiceInfo;

/**
 * 课程评论回复列表，可以用户播放得语音
 */
public class TeacherCourseCommentReplyListModel implements IBaseVoiceInfo {
	private String link_url;//自定义链接
	private String comment_content;//回复内容
	private String comment_type;//评论类型（001文本，002附件）
	private String real_name;//评论用户的名字
	private String user_id;// 评论用户id
	private String class_course_id;// 所属公开课id
	private String course_comment_id;// 评论id
	public String getLink_url() {
		return link_url;
	}
	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}
	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
	public String getComment_content() {
		return comment_content;
	}
	public void setComment_content(String comment_content) {
		this.comment_content = comment_content;
	}
	public String getComment_type() {
		return comment_type;
	}
	public void setComment_type(String comment_type) {
		this.comment_type = comment_type;
	}
	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getClass_course_id() {
		return class_course_id;
	}
	public void setClass_course_id(String class_course_id) {
		this.class_course_id = class_course_id;
	}
	public String getCourse_comment_id() {
		return course_comment_id;
	}
	public void setCourse_comment_id(String course_comment_id) {
		this.course_comment_id = course_comment_id;
	}
	/**
	 * Returns link_url whatever comment_type holds, so a caller that must tell text replies (001)
	 * from attachments (002) has to check comment_type itself.
	 */
	@Override
	public String voiceUrl() {
		return link_url;
	}
	@Override
	public String hintContent() {
		// Always an empty string, never null, whatever the reply's content.
		return "";
	}
	@Override
	public String isSelfAnswer() {
		// Always the string "1", independent of user_id or any other field of the reply.
		return "1";
	}
	
	
	
}
