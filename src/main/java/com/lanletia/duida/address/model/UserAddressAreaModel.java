/*
 * Bean for one entry in a region picker: its id, display name and child count, all held as
 * strings.
 */
package com.lanletia.duida.address.model;

/**
 * 地区选择model（国家、省、市、区县）
 */
public class UserAddressAreaModel {
	/**
	 * A string, so callers must parse it before treating it as a number.
	 */
	private String child_count;
	private String region_id;
	private String region_name;

	public String getChild_count() {
		return child_count;
	}

	public void setChild_count(String child_count) {
		this.child_count = child_count;
	}

	public String getRegion_id() {
		return region_id;
	}

	public void setRegion_id(String region_id) {
		this.region_id = region_id;
	}

	public String getRegion_name() {
		return region_name;
	}

	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
}
