package com.lanletia.duida.model.shops;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.model.AdModel;

import java.util.ArrayList;

/**
 * Data for the shop goods index: a top advert list, the goods class list, middle and end single
 * adverts, and two goods lists. Each field is set and read independently, with no ordering between
 * calls.
 */
public class ShopsGoodsIndexModel {

	/**
	 * Top advert list, made of the same AdModel type as the two single adverts.
	 */
	private ArrayList<AdModel> advert_list;

	public void setNew_goods_list(ArrayList<ShopsGoodsListModel> new_goods_list) {
		this.new_goods_list = new_goods_list;
	}

	public ArrayList<ShopsGoodsListModel> getNew_goods_list() {

		return new_goods_list;
	}

	public ArrayList<AdModel> getAdvert_list() {
		return advert_list;
	}

	public void setAdvert_list(ArrayList<AdModel> advert_list) {
		this.advert_list = advert_list;
	}

	private ArrayList<ShopsGoodsClassListModel> goods_class_list;

	public ArrayList<ShopsGoodsClassListModel> getGoods_class_list() {
		return goods_class_list;
	}

	public void setGoods_class_list(ArrayList<ShopsGoodsClassListModel> goods_class_list) {
		this.goods_class_list = goods_class_list;
	}

	@InstanceModel
	private AdModel middle_advert;

	public AdModel getMiddle_advert() {
		return middle_advert;
	}

	public void setMiddle_advert(AdModel middle_advert) {
		this.middle_advert = middle_advert;
	}

	/**
	 * Main goods list, kept apart from new_goods_list even though both hold the same element type.
	 */
	private ArrayList<ShopsGoodsListModel> goods_list;

	public ArrayList<ShopsGoodsListModel> getGoods_list() {
		return goods_list;
	}

	public void setGoods_list(ArrayList<ShopsGoodsListModel> goods_list) {
		this.goods_list = goods_list;
	}

	@InstanceModel
	private AdModel end_advert;

	public AdModel getEnd_advert() {
		return end_advert;
	}

	public void setEnd_advert(AdModel end_advert) {
		this.end_advert = end_advert;
	}

	/**
	 * Declared after its accessors at the top of the class; field order does not affect them in
	 * Java.
	 */
	private ArrayList<ShopsGoodsListModel> new_goods_list;
}
