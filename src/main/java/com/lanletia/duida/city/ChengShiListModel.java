package com.lanletia.duida.city;

import java.io.Serializable;

/**
 * 开通城市列表model
 */
public class ChengShiListModel implements Comparable<ChengShiListModel>, Serializable {
	private String city_id;
	private String city_name;
	private String initial_letter;

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id;
	}

	public String getCity_name() {
		return city_name;
	}

	public void setCity_name(String city_name) {
		this.city_name = city_name;
	}

	public String getInitial_letter() {
		return initial_letter;
	}

	public void setInitial_letter(String initial_letter) {
		this.initial_letter = initial_letter;
	}

	/**
	 * 按首字母排序，城市列表按字母分组显示
	 */
	@Override
	public int compareTo(ChengShiListModel another) {
		String letter = initial_letter == null ? "" : initial_letter;
		String anotherLetter = another.getInitial_letter() == null ? "" : another.getInitial_letter();
		return letter.compareTo(anotherLetter);
	}
}
