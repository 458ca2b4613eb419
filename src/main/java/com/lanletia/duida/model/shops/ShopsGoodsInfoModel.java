package com.lanletia.duida.model.shops;

/**
 * One goods line as chosen for purchase, holding name, price, quantity, photo, points, type and up
 * to two specification levels. Each level stores the specification name, the chosen value name and
 * the value id, all as plain strings set and read without any checks.
 */
public class ShopsGoodsInfoModel {
	/**
	 * Price, quantity and points are strings, so a line total such as price 12.50 with buy_num 3
	 * giving 37.50 must be parsed and computed by the caller.
	 */
	private String goods_name,goods_price,buy_num,goods_id,goods_photo,first_specification_name,
	 first_specification_value_name,second_specification_name,second_specification_value_name,
		first_specification_value_id,second_specification_value_id,goods_point,
			goods_type;

	/**
	 * goods_type is stored raw; this class gives it no meaning.
	 */
	public String getGoods_type() {
		return goods_type;
	}

	public void setGoods_type(String goods_type) {
		this.goods_type = goods_type;
	}

	public String getGoods_point() {
		return goods_point;
	}

	public void setGoods_point(String goods_point) {
		this.goods_point = goods_point;
	}

	/**
	 * Value ids identify the chosen specification values, while the name fields only hold display
	 * text; nothing here checks that the two agree.
	 */
	public String getSecond_specification_value_id() {
		return second_specification_value_id;
	}

	public void setSecond_specification_value_id(String second_specification_value_id) {
		this.second_specification_value_id = second_specification_value_id;
	}

	public String getFirst_specification_value_id() {
		return first_specification_value_id;
	}

	public void setFirst_specification_value_id(String first_specification_value_id) {
		this.first_specification_value_id = first_specification_value_id;
	}

	public String getSecond_specification_value_name() {
		return second_specification_value_name;
	}

	public void setSecond_specification_value_name(String second_specification_value_name) {
		this.second_specification_value_name = second_specification_value_name;
	}

	/**
	 * When the goods have one specification level or none, the second-level fields simply stay
	 * null unless set.
	 */
	public String getSecond_specification_name() {
		return second_specification_name;
	}

	public void setSecond_specification_name(String second_specification_name) {
		this.second_specification_name = second_specification_name;
	}

	public String getFirst_specification_value_name() {
		return first_specification_value_name;
	}

	public void setFirst_specification_value_name(String first_specification_value_name) {
		this.first_specification_value_name = first_specification_value_name;
	}

	public String getFirst_specification_name() {
		return first_specification_name;
	}

	public void setFirst_specification_name(String first_specification_name) {
		this.first_specification_name = first_specification_name;
	}

	/**
	 * goods_photo is a single image string, not a gallery list like the detail model.
	 */
	public String getGoods_photo() {
		return goods_photo;
	}

	public void setGoods_photo(String goods_photo) {
		this.goods_photo = goods_photo;
	}

	public String getBuy_num() {
		return buy_num;
	}

	public void setBuy_num(String buy_num) {
		this.buy_num = buy_num;
	}

	public String getGoods_price() {
		return goods_price;
	}

	public void setGoods_price(String goods_price) {
		this.goods_price = goods_price;
	}

	public String getGoods_name() {
		return goods_name;
	}
	public void setGoods_name(String goods_name) {
		this.goods_name = goods_name;
	}
	public String getGoods_id() {
		return goods_id;
	}
	public void setGoods_id(String goods_id) {
		this.goods_id = goods_id;
	}
	
	
}
