package com.lanletia.duida.model.shops;

import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;

/**
 * Advert entry for the goods area that also serves as an image source through HHSmallBigImageImp.
 * Its interface getters map onto its own three url fields, and the remaining fields describe the
 * advert and where it leads.
 */
public class ShopsGoodsAdvertListModel implements HHSmallBigImageImp{
	/**
	 * advert_type, link_url and key_id are kept as raw strings; nothing here decides which of
	 * link_url or key_id applies to a given type.
	 */
	private String advert_id,advert_title,advert_type,link_url,thumb_img,big_img,source_img,key_id;

	public String getKey_id() {
		return key_id;
	}

	public void setKey_id(String key_id) {
		this.key_id = key_id;
	}

	public String getSource_img() {
		return source_img;
	}

	public void setSource_img(String source_img) {
		this.source_img = source_img;
	}

	public String getBig_img() {
		return big_img;
	}

	public void setBig_img(String big_img) {
		this.big_img = big_img;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getLink_url() {
		return link_url;
	}

	public void setLink_url(String link_url) {
		this.link_url = link_url;
	}

	public String getAdvert_type() {
		return advert_type;
	}

	public void setAdvert_type(String advert_type) {
		this.advert_type = advert_type;
	}

	public String getAdvert_title() {
		return advert_title;
	}

	public void setAdvert_title(String advert_title) {
		this.advert_title = advert_title;
	}

	public String getAdvert_id() {
		return advert_id;
	}

	public void setAdvert_id(String advert_id) {
		this.advert_id = advert_id;
	}

	/**
	 * The default image is thumb_img here, while the gallery and comment image models return
	 * big_img, so the same display code shows a smaller image for adverts.
	 */
	@Override
	public String getDefaultImage() {
		return thumb_img;
	}

	@Override
	public String getThumbImage() {
		return thumb_img;
	}

	/**
	 * Big and source images map straight to their fields, with no fallback if one is null.
	 */
	@Override
	public String getBigImage() {
		return big_img;
	}

	@Override
	public String getSourceImage() {
		return source_img;
	}
}
