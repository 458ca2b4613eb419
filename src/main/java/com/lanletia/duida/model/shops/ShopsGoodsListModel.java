/*
 * Describes one item in a goods list with its id, name, two image references, a point cost, a
 * member price and a sale count.
 */
package com.lanletia.duida.model.shops;

/**
 * 商品列表model
 */
public class ShopsGoodsListModel {
	private String goods_id;
	/**
	 * goods_img and thumb_img are separate fields, so one may be set while the other stays null.
	 */
	private String goods_img;
	private String goods_name;
	/**
	 * Point cost, member price and sale count are all text, so parse them before any arithmetic
	 * and expect null for any value never set.
	 */
	private String goods_point;
	private String member_price;
	private String sale_num;
	private String thumb_img;

	public String getGoods_id() {
		return goods_id;
	}

	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}

	public String getGoods_img() {
		return goods_img;
	}

	public void setGoods_img(String goods_img) {
		this.goods_img = goods_img;
	}

	public String getGoods_name() {
		return goods_name;
	}

	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}

	public String getGoods_point() {
		return goods_point;
	}

	public void setGoods_point(String goods_point) {
		this.goods_point = goods_point;
	}

	public String getMember_price() {
		return member_price;
	}

	public void setMember_price(String member_price) {
		this.member_price = member_price;
	}

	public String getSale_num() {
		return sale_num;
	}

	public void setSale_num(String sale_num) {
		this.sale_num = sale_num;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}
}
