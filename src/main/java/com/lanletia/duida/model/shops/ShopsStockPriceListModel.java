/*
 * Gives the stock, price and point cost for one combination of a first and a second specification
 * value, and is Serializable for standard Java serialization.
 */
package com.lanletia.duida.model.shops;

import java.io.Serializable;

/**
 * 商品规格组合的库存与价格model
 */
public class ShopsStockPriceListModel implements Serializable {
	/**
	 * The pair of specification value ids is what names the combination this entry prices, and no
	 * other field here identifies it.
	 */
	private String first_specification_value_id;
	private String goods_point;
	private String goods_price;
	/**
	 * Stock, price and points are text, so a check such as stock above zero needs parsing and a
	 * null guard.
	 */
	private String goods_stock;
	private String second_specification_value_id;

	public String getFirst_specification_value_id() {
		return first_specification_value_id;
	}

	public void setFirst_specification_value_id(String first_specification_value_id) {
		this.first_specification_value_id = first_specification_value_id;
	}

	public String getGoods_point() {
		return goods_point;
	}

	public void setGoods_point(String goods_point) {
		this.goods_point = goods_point;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_stock() {
		return goods_stock;
	}

	public void setGoods_stock(String goods_stock) {
		this.goods_stock = goods_stock;
	}

	public String getSecond_specification_value_id() {
		return second_specification_value_id;
	}

	public void setSecond_specification_value_id(String second_specification_value_id) {
		this.second_specification_value_id = second_specification_value_id;
	}
}
