package com.lanletia.duida.model.shops;

import java.util.ArrayList;

/**
 * One order row in the shop order list, holding order identity, total, state, score use and refund
 * state plus its goods lines. Every field is a string or a list returned exactly as set.
 */
public class ShopsGoodsOrderListModel {
	
	
	/**
	 * order_state holds the raw state value and order_state_name the display text; nothing here
	 * derives one from the other.
	 */
	private String order_id,order_no,order_total_fees,order_state,
	order_state_name,use_score,refund_state,goods_count;

	/**
	"order_goods_list": [{"goods_photo": "商品图片",
	"goods_price": "商品单价会员价",
	"goods_number": "商品数量"}*/

	private ArrayList<ShopsOrderGoodsListModel> order_goods_list;

	/**
	 * Goods lines of the order, with photo, unit price and quantity per the key comment; null
	 * until set.
	 */
	public ArrayList<ShopsOrderGoodsListModel> getOrder_goods_list() {
		return order_goods_list;
	}

	public void setOrder_goods_list(ArrayList<ShopsOrderGoodsListModel> order_goods_list) {
		this.order_goods_list = order_goods_list;
	}

	/**
	 * goods_count is stored separately, so it need not equal the size of order_goods_list.
	 */
	public String getGoods_count() {
		return goods_count;
	}

	public void setGoods_count(String goods_count) {
		this.goods_count = goods_count;
	}

	/**
	 * Refund state is kept as its own string, separate from order_state.
	 */
	public String getRefund_state() {
		return refund_state;
	}

	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}

	/**
	 * Score used by the order, as a string, not a number.
	 */
	public String getUse_score() {
		return use_score;
	}

	public void setUse_score(String use_score) {
		this.use_score = use_score;
	}

	public String getOrder_state_name() {
		return order_state_name;
	}
	public void setOrder_state_name(String order_state_name) {
		this.order_state_name = order_state_name;
	}
	public String getOrder_state() {
		return order_state;
	}
	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}
	public String getOrder_total_fees() {
		return order_total_fees;
	}
	public void setOrder_total_fees(String order_total_fees) {
		this.order_total_fees = order_total_fees;
	}
	public String getOrder_no() {
		return order_no;
	}
	public void setOrder_no(String order_no) {
		this.order_no = order_no;
	}
	public String getOrder_id() {
		return order_id;
	}
	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}
	
	
}
