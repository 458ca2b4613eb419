/*
 * Holds one news comment with its replies: author fields, content, time, praise and comment
 * counts, the is_praise flag, and a list of NewsCommentInfoReplyModel entries. setList stores the
 * ArrayList it is given, not a copy, so changes made through getList are seen by every holder of
 * that list. The counts are strings, so changing one means parsing and rewriting the text.
 */
package com.lanletia.duida.model.news;

import java.util.ArrayList;

/**
 * 新闻评论详情model（含回复列表）
 */
public class NewsCommentInfoModel {
	private String add_time;
	private String comment_count;
	private String comment_id;
	private String content;
	private String head_img;
	private String is_praise;
	/**
	 * list stays null until setList runs, and getList returns it as it is.
	 */
	private ArrayList<NewsCommentInfoReplyModel> list;
	private String nick_name;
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

	public ArrayList<NewsCommentInfoReplyModel> getList() {
		return list;
	}

	public void setList(ArrayList<NewsCommentInfoReplyModel> list) {
		this.list = list;
	}

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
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
