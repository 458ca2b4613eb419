/*
 * Holds one reply under a post comment: its own id, text, time, praise count and flag, the
 * replier's id, name and avatar, plus pnick_name and puser_id.
 */
package com.lanletia.duida.model.topic;

/**
 * 帖子评论的回复model
 */
public class TopicCommentReplyListModel {
	private String add_time;
	private String content;
	private String head_img;
	private String nick_name;
	/**
	 * pnick_name and puser_id are kept apart from nick_name and user_id, and the class does not
	 * relate them, so both pairs must be filled separately.
	 */
	private String pnick_name;
	private String praise_count;
	private String puser_id;
	private String comment_id;
	/**
	 * is_praise and praise_count are both Strings and are not linked here, so toggling a praise
	 * means setting both, for example raising praise_count from "3" to "4".
	 */
	private String is_praise;
	private String user_id;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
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

	public String getNick_name() {
		return nick_name;
	}

	public void setNick_name(String nick_name) {
		this.nick_name = nick_name;
	}

	public String getPnick_name() {
		return pnick_name;
	}

	public void setPnick_name(String pnick_name) {
		this.pnick_name = pnick_name;
	}

	public String getPraise_count() {
		return praise_count;
	}

	public void setPraise_count(String praise_count) {
		this.praise_count = praise_count;
	}

	public String getPuser_id() {
		return puser_id;
	}

	public void setPuser_id(String puser_id) {
		this.puser_id = puser_id;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}

	public String getIs_praise() {
		return is_praise;
	}

	public void setIs_praise(String is_praise) {
		this.is_praise = is_praise;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
}
