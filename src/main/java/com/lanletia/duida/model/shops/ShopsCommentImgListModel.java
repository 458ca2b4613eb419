package com.lanletia.duida.model.shops;

import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;
import com.lanletia.duida.imp.CommonGalleryImageImp;

/**
 * One image attached to a shop comment, exposed through two image interfaces at once. Both views
 * are backed by the same three url fields, and gallery_id also serves as the interface id.
 */
public class ShopsCommentImgListModel implements HHSmallBigImageImp,CommonGalleryImageImp{

	private String gallery_id,big_img,source_img,thumb_img;

	public String getGallery_id() {
		return gallery_id;
	}

	public void setGallery_id(String gallery_id) {
		this.gallery_id = gallery_id;
	}

	@Override
	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	@Override
	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	/**
	 * Returns gallery_id, so getId and getGallery_id always give the same value.
	 */
	@Override
	public String getId() {
		return gallery_id;
	}

	@Override
	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	/**
	 * Both interfaces' default images resolve to big_img, not the thumbnail.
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
