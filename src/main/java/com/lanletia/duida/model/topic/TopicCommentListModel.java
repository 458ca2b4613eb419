/*
 * Holds one comment on a post: the author, text, time, praise count and flag, an image gallery and
 * a list of replies. Alongside the String fields it keeps lookState, an int marked @Ignore that
 * starts at -1. Unlike the other fields, it has a non-null default.
 */
package com.lanletia.duida.model.topic;

import com.huahan.hhbaseutils.imp.Ignore;

import java.util.ArrayList;

/**
 * 帖子评论列表model
 */
public class TopicCommentListModel {
	private String add_time;
	/**
	 * comment_gallery and comment_reply_list are both returned as the stored lists themselves, so
	 * edits made through a getter change this comment.
	 */
	private ArrayList<TopicCommentGalleryModel> comment_gallery;
	private String comment_id;
	private ArrayList<TopicCommentReplyListModel> comment_reply_list;
	private String content;
	private String is_praise;
	/**
	 * lookState starts at -1 rather than 0, so a later value of 0 can be told apart from never
	 * having been set.
	 */
	@Ignore
	private int lookState = -1;
	private String nick_name;
	/**
	 * praise_count is text, so raising it by one needs a parse, an add and a format back; for
	 * example, "7" becomes "8".
	 */
	private String praise_count;
	private String user_id;
	private String user_image;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public ArrayList<TopicCommentGalleryModel> getComment_gallery() {
		return comment_gallery;
	}

	public void setComment_gallery(ArrayList<TopicCommentGalleryModel> comment_gallery) {
		this.comment_gallery = comment_gallery;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public ArrayList<TopicCommentReplyListModel> getComment_reply_list() {
		return comment_reply_list;
	}

	public void setComment_reply_list(ArrayList<TopicCommentReplyListModel> comment_reply_list) {
		this.comment_reply_list = comment_reply_list;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public int getLookState() {
		return lookState;
	}

	public void setLookState(int lookState) {
		this.lookState = lookState;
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

	public String getUser_image() {
		return user_image;
	}

	public void setUser_image(String user_image) {
		this.user_image = user_image;
	}
}
