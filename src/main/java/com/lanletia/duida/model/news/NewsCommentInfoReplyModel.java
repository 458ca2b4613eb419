/*
 * Holds one reply in a news comment's reply list: its own id, author, content, time, praise flag
 * and counts. It also has p_ fields that describe the comment it answers, so each reply carries
 * the parent's id, nickname and content itself. Every value is a string.
 */
package com.lanletia.duida.model.news;

/**
 * 新闻评论回复model
 */
public class NewsCommentInfoReplyModel {
	private String add_time;
	private String comment_count;
	private String comment_id;
	private String content;
	private String head_img;
	private String is_praise;
	private String nick_name;
	/**
	 * p_comment_id names the parent comment. p_nick_name and p_content are kept beside it and are
	 * not checked against that comment.
	 */
	private String p_comment_id;
	private String p_content;
	private String p_nick_name;
	/**
	 * praise_count and comment_count are strings, so incrementing one means parsing it and writing
	 * it back.
	 */
	private String praise_count;
	private String user_id;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getComment_count() {
		return comment_count;
	}

	public void setComment_count(String comment_count) {
		this.comment_count = comment_count;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHead_img() {
		return head_img;
	}

	public void setHead_img(String head_img) {
		this.head_img = head_img;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getP_comment_id() {
		return p_comment_id;
	}

	public void setP_comment_id(String p_comment_id) {
		this.p_comment_id = p_comment_id;
	}

	public String getP_content() {
		return p_content;
	}

	public void setP_content(String p_content) {
		this.p_content = p_content;
	}

	public String getP_nick_name() {
		return p_nick_name;
	}

	public void setP_nick_name(String p_nick_name) {
		this.p_nick_name = p_nick_name;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
