/*
 * Holds one comment image in three sizes plus an id, and maps the sizes onto the four
 * HHSmallBigImageImp methods so that code written against that interface can take it. Unlike
 * TopicGalleryModel, it also implements Serializable, and all four fields are Strings, which
 * serialize without extra work.
 */
package com.lanletia.duida.model.topic;

import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

public class TopicCommentGalleryModel implements HHSmallBigImageImp, Serializable {
	private String comment_big_img;

	private String comment_source_img;

	private String comment_thumb_img;

	private String comment_gallery_id;

	public String getComment_big_img() {
		return comment_big_img;
	}

	public void setComment_big_img(String comment_big_img) {
		this.comment_big_img = comment_big_img;
	}

	public String getComment_source_img() {
		return comment_source_img;
	}

	public void setComment_source_img(String comment_source_img) {
		this.comment_source_img = comment_source_img;
	}

	public String getComment_thumb_img() {
		return comment_thumb_img;
	}

	public void setComment_thumb_img(String comment_thumb_img) {
		this.comment_thumb_img = comment_thumb_img;
	}

	public String getComment_gallery_id() {
		return comment_gallery_id;
	}

	public void setComment_gallery_id(String comment_gallery_id) {
		this.comment_gallery_id = comment_gallery_id;
	}

	@Override
	public String getDefaultImage() {
		return comment_big_img;
	}

	@Override
	public String getThumbImage() {
		return comment_thumb_img;
	}

	@Override
	public String getBigImage() {
		return comment_big_img;
	}

	@Override
	public String getSourceImage() {
		return comment_source_img;
	}

}
