/*
 * Holds the two city lists, hot cities and open cities, behind plain getters and setters; both
 * lists start empty instead of null.
 */
package com.lanletia.duida.city;

import java.util.ArrayList;

public class ChengShiModel {

	// 热门城市列表
	private ArrayList<HotCityModel> hot_city_list = new ArrayList<HotCityModel>();
	/**
	 * Open cities as ChengShiListModel entries; each setter stores the given list reference
	 * itself, with no copy.
	 */
	private ArrayList<ChengShiListModel> open_city_list = new ArrayList<ChengShiListModel>();


	public ArrayList<HotCityModel> getHot_city_list() {
		return hot_city_list;
	}

	public void setHot_city_list(ArrayList<HotCityModel> hot_city_list) {
		this.hot_city_list = hot_city_list;
	}

	public ArrayList<ChengShiListModel> getOpen_city_list() {
		return open_city_list;
	}

	public void setOpen_city_list(ArrayList<ChengShiListModel> open_city_list) {
		this.open_city_list = open_city_list;
	}

}
