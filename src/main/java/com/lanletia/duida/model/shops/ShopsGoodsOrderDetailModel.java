/*
 * Carries the full detail of one exchange order: identifiers, a state code and state name, totals,
 * logistics data, a memo, the organization name, a location, the ordered goods list and a nested
 * user address object. Every scalar value is a String and every field starts null. The model
 * imposes no rule linking fields such as order_state and order_state_name, so whoever fills it
 * must keep them consistent.
 */
package com.lanletia.duida.model.shops;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.address.model.UserAddressListModel;

import java.util.ArrayList;

/**
 * 兑换订单详情model
 */
public class ShopsGoodsOrderDetailModel {
	private String add_time;
	private String address_detail;
	/**
	 * goods_count is text kept apart from order_goods_list, so nothing here makes it match that
	 * list's size.
	 */
	private String goods_count;
	/**
	 * lat and lng are text and must both be parsed to numbers before any numeric use.
	 */
	private String lat;
	private String lng;
	/**
	 * logistics_company and logistics_number are independent fields and stay null when nothing has
	 * been set.
	 */
	private String logistics_company;
	private String logistics_number;
	private String memo;
	/**
	 * The getter hands back this very list, so adding or removing items through it changes the
	 * order detail.
	 */
	private ArrayList<ShopsOrderGoodsListModel> order_goods_list;
	private String order_id;
	private String order_no;
	private String order_state;
	private String order_state_name;
	/**
	 * The order total is text and must be parsed before comparing or adding; for example, "12.50"
	 * has to become the number 12.5 first.
	 */
	private String order_total_fees;
	private String organization_name;
	private String shop_id;
	@InstanceModel
	private UserAddressListModel user_address_info;

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLogistics_company() {
		return logistics_company;
	}

	public void setLogistics_company(String logistics_company) {
		this.logistics_company = logistics_company;
	}

	public String getLogistics_number() {
		return logistics_number;
	}

	public void setLogistics_number(String logistics_number) {
		this.logistics_number = logistics_number;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public ArrayList<ShopsOrderGoodsListModel> getOrder_goods_list() {
		return order_goods_list;
	}

	public void setOrder_goods_list(ArrayList<ShopsOrderGoodsListModel> order_goods_list) {
		this.order_goods_list = order_goods_list;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getOrder_no() {
		return order_no;
	}

	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	public String getOrder_state_name() {
		return order_state_name;
	}

	public void setOrder_state_name(String order_state_name) {
		this.order_state_name = order_state_name;
	}

	public String getOrder_total_fees() {
		return order_total_fees;
	}

	public void setOrder_total_fees(String order_total_fees) {
		this.order_total_fees = order_total_fees;
	}

	public String getOrganization_name() {
		return organization_name;
	}

	public void setOrganization_name(String organization_name) {
		this.organization_name = organization_name;
	}

	public String getShop_id() {
		return shop_id;
	}

	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}

	public UserAddressListModel getUser_address_info() {
		return user_address_info;
	}

	public void setUser_address_info(UserAddressListModel user_address_info) {
		this.user_address_info = user_address_info;
	}
}
