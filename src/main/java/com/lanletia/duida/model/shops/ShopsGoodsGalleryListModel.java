package com.lanletia.duida.model.shops;

import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;

import java.io.Serializable;

/**
 * One goods photo with thumbnail, big and source urls, exposed through HHSmallBigImageImp and
 * Serializable so it can travel inside the goods detail record.
 */
public class ShopsGoodsGalleryListModel implements HHSmallBigImageImp ,Serializable{

	/** "photo_id":"相片ID",
	 "thumb_img":"缩略图",
	 "big_img":"大图",
	 "source_img":"原图"，
	 */
	private String big_img,source_img,thumb_img,photo_id;

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	/**
	 * photo_id has no interface getter, so image views built on the interface cannot see it.
	 */
	public String getPhoto_id() {
		return photo_id;
	}

	public void setPhoto_id(String photo_id) {
		this.photo_id = photo_id;
	}

	/**
	 * Default image is big_img, which matches the comment image model but not the advert model.
	 */
	@Override
	public String getDefaultImage() {
		return big_img;
	}

	@Override
	public String getThumbImage() {
		return thumb_img;
	}

	@Override
	public String getBigImage() {
		return big_img;
	}

	@Override
	public String getSourceImage() {
		return source_img;
	}
}
