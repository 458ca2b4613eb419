/*
 * Describes one image in a cloud album and exposes its three image URLs in two ways: through field
 * accessors and through HHSmallBigImageImp, whose methods map onto the same fields. The class is
 * Serializable, so all its non-transient fields, including isChooseIgnore, travel with it.
 */
package com.lanletia.duida.model.user;

import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;
import com.huahan.hhbaseutils.imp.Ignore;

import java.io.Serializable;

public class UserCloudAlbumListGalleryModel implements Serializable,HHSmallBigImageImp
{
	private String user_id;
	private String gallery_id;
	private String img_size;
	private String thumb_img;
	private String source_img;
	private String big_img;

	public String getBig_img()
	{
		return big_img;
	}

	public void setBig_img(String big_img)
	{
		this.big_img = big_img;
	}

	public String getSource_img()
	{
		return source_img;
	}

	public void setSource_img(String source_img)
	{
		this.source_img = source_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getUser_id() {
		return user_id;
	}
	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}
	public String getGallery_id() {
		return gallery_id;
	}
	public void setGallery_id(String gallery_id) {
		this.gallery_id = gallery_id;
	}
	public String getImg_size() {
		return img_size;
	}
	public void setImg_size(String img_size) {
		this.img_size = img_size;
	}

	public String getIsChooseIgnore()
	{
		return isChooseIgnore;
	}

	public void setIsChooseIgnore(String isChooseIgnore)
	{
		this.isChooseIgnore = isChooseIgnore;
	}

	@Ignore
	private String  isChooseIgnore;

	/**
	 * getDefaultImage and getThumbImage both return thumb_img, so changing thumb_img changes two
	 * interface views at once.
	 */
	@Override
	public String getDefaultImage()
	{
		return thumb_img;
	}

	@Override
	public String getThumbImage()
	{
		return thumb_img;
	}

	@Override
	public String getBigImage()
	{
		return big_img;
	}

	@Override
	public String getSourceImage()
	{
		return source_img;
	}
}
