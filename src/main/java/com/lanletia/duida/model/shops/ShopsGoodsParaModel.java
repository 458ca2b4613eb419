package com.lanletia.duida.model.shops;

/**
 * One goods parameter row pairing a class attribute's id and name with its value name, all as
 * plain strings with matching getters and setters.
 */
public class ShopsGoodsParaModel {
	/**
	 * The value field is named goods_classattribute_value_name, without the underscore the other
	 * two have, and its getter and setter follow that spelling.
	 */
	private String goods_class_attribute_id,goods_class_attribute_name,
	goods_classattribute_value_name;

	public String getGoods_classattribute_value_name() {
		return goods_classattribute_value_name;
	}

	public void setGoods_classattribute_value_name(String goods_classattribute_value_name) {
		this.goods_classattribute_value_name = goods_classattribute_value_name;
	}

	public String getGoods_class_attribute_name() {
		return goods_class_attribute_name;
	}

	public void setGoods_class_attribute_name(String goods_class_attribute_name) {
		this.goods_class_attribute_name = goods_class_attribute_name;
	}

	public String getGoods_class_attribute_id() {
		return goods_class_attribute_id;
	}

	public void setGoods_class_attribute_id(String goods_class_attribute_id) {
		this.goods_class_attribute_id = goods_class_attribute_id;
	}
	
	
}
