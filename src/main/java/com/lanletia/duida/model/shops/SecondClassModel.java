/*
 * Pairs a second-level goods class name with the third-level classes listed under it.
 */
package com.lanletia.duida.model.shops;

import java.util.ArrayList;

/**
 * 商品二级分类model
 */
public class SecondClassModel {
	private String class_name;
	private ArrayList<ShopsThirdClassModel> third_class_list;

	public String getClass_name() {
		return class_name;
	}

	public void setClass_name(String class_name) {
		this.class_name = class_name;
	}

	/**
	 * Returns the stored list itself, not a copy, and returns null until it is set.
	 */
	public ArrayList<ShopsThirdClassModel> getThird_class_list() {
		return third_class_list;
	}

	public void setThird_class_list(ArrayList<ShopsThirdClassModel> third_class_list) {
		this.third_class_list = third_class_list;
	}
}
