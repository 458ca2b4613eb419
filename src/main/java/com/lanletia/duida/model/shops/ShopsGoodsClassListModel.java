/*
 * Describes one goods class shown on the mall home page by its id, name and thumbnail image
 * reference, all as text that stays null until set.
 */
package com.lanletia.duida.model.shops;

/**
 * 商城首页商品分类model
 */
public class ShopsGoodsClassListModel {
	private String class_id;
	private String class_name;
	private String thumb_img;

	public String getClass_id() {
		return class_id;
	}

	public void setClass_id(String class_id) {
		this.class_id = class_id;
	}

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
}
