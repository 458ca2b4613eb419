package com.lanletia.duida.model.topic;

/**
 * 回复我的：评论下的回复model
 */
public class TopicReplyListModel {
	private String comment_nick_name;
	private String content;
	private String pcomment_nick_name;
	private String puser_id;
	private String user_id;
	private String comment_id;

	public String getComment_nick_name() {
		return comment_nick_name;
	}

	public void setComment_nick_name(String comment_nick_name) {
		this.comment_nick_name = comment_nick_name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPcomment_nick_name() {
		return pcomment_nick_name;
	}

	public void setPcomment_nick_name(String pcomment_nick_name) {
		this.pcomment_nick_name = pcomment_nick_name;
	}

	public String getPuser_id() {
		return puser_id;
	}

	public void setPuser_id(String puser_id) {
		this.puser_id = puser_id;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getComment_id() {
		return comment_id;
	}

	public void setComment_id(String comment_id) {
		this.comment_id = comment_id;
	}
}
