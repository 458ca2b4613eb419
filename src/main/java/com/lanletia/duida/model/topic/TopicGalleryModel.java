/*
 * Holds one topic image in three sizes plus a gallery id, and maps them onto the four
 * HHSmallBigImageImp methods. Unlike TopicCommentGalleryModel, it does not implement Serializable.
 */
package com.lanletia.duida.model.topic;

import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;

public class TopicGalleryModel implements HHSmallBigImageImp {
	private String topic_big_img;

	private String topic_source_img;

	private String topic_thumb_img;

	private String gallery_id;

	public String getTopic_big_img() {
		return topic_big_img;
	}

	public void setTopic_big_img(String topic_big_img) {
		this.topic_big_img = topic_big_img;
	}

	public String getTopic_source_img() {
		return topic_source_img;
	}

	public void setTopic_source_img(String topic_source_img) {
		this.topic_source_img = topic_source_img;
	}

	public String getTopic_thumb_img() {
		return topic_thumb_img;
	}

	public void setTopic_thumb_img(String topic_thumb_img) {
		this.topic_thumb_img = topic_thumb_img;
	}

	public String getGallery_id() {
		return gallery_id;
	}

	public void setGallery_id(String gallery_id) {
		this.gallery_id = gallery_id;
	}

	@Override
	public String getDefaultImage() {
		return topic_thumb_img;
	}

	@Override
	public String getThumbImage() {
		return topic_thumb_img;
	}

	@Override
	public String getBigImage() {
		return topic_big_img;
	}

	@Override
	public String getSourceImage() {
		return topic_source_img;
	}

}
