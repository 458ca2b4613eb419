/*
 * Holds one goods review: its time, text, author name and avatar, a score and a list of review
 * images, and is Serializable for standard Java serialization.
 */
package com.lanletia.duida.model.shops;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 商品评论列表model
 */
public class ShopsGoodsCommentListModel implements Serializable {
	private String add_time;
	private String comment;
	private ArrayList<ShopsCommentImgListModel> comment_img_list;
	private String head_img;
	private String nick_name;
	/**
	 * The score is stored as a String, so ratings must be parsed before any averaging or
	 * comparison.
	 */
	private String score;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Returns the stored image list itself, so edits made through it change this review, and it is
	 * null until set.
	 */
	public ArrayList<ShopsCommentImgListModel> getComment_img_list() {
		return comment_img_list;
	}

	public void setComment_img_list(ArrayList<ShopsCommentImgListModel> comment_img_list) {
		this.comment_img_list = comment_img_list;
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
}
