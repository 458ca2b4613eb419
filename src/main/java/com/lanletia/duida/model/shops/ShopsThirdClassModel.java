/*
 * Describes one third-level goods class by its id, name and web thumbnail image reference, all
 * held as text; SecondClassModel keeps a list of these.
 */
package com.lanletia.duida.model.shops;

/**
 * 商品三级分类model
 */
public class ShopsThirdClassModel {
	private String class_id;
	private String class_name;
	private String web_thumb_img;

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

	public String getWeb_thumb_img() {
		return web_thumb_img;
	}

	public void setWeb_thumb_img(String web_thumb_img) {
		this.web_thumb_img = web_thumb_img;
	}
}
