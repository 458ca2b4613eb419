/*
 * Carries the three image URLs of a feedback picture and serves them through
 * CommonGalleryImageImp, whose getters map straight onto the fields.
 */
package com.lanletia.duida.model.user;

import com.lanletia.duida.imp.CommonGalleryImageImp;

public class UserFeedBackGalleryModel implements CommonGalleryImageImp{
	private String source_img;
	private String big_img;
	private String thumb_img;
	
	@Override
	public String getSource_img() {
		return source_img;
	}
	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}
	@Override
	public String getBig_img() {
		return big_img;
	}
	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}
	@Override
	public String getThumb_img() {
		return thumb_img;
	}
	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
	/**
	 * getId returns null on every call, because the class stores no identifier.
	 */
	@Override
	public String getId()
	{
		return null;
	}
	
}
