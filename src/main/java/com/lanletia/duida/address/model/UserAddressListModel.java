/*
 * Serializable bean for one delivery address, so it can be placed in an Intent or a Bundle. It
 * stores province, city and district both as ids and as names, along with the combined address and
 * detail text, the consignee, the phone and a default flag. Every value is a plain string, with no
 * validation and no derived values.
 */
package com.lanletia.duida.address.model;

import java.io.Serializable;

/**
 * 收货地址model
 */
public class UserAddressListModel implements Serializable {
	/**
	 * Stored apart from the region names and address_detail; nothing here keeps them consistent.
	 */
	private String address;
	private String address_detail;
	private String city_id;
	private String city_name;
	private String consignee;
	private String district_id;
	private String district_name;
	/**
	 * Identifies the address record and stays null until set.
	 */
	private String id;
	/**
	 * Held as text, not as a boolean, so its values are whatever was set.
	 */
	private String is_default;
	private String province_id;
	private String province_name;
	/**
	 * Spelled telphone as it stands; the getter and setter use the same spelling.
	 */
	private String telphone;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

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

	public String getConsignee() {
		return consignee;
	}

	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}

	public String getDistrict_id() {
		return district_id;
	}

	public void setDistrict_id(String district_id) {
		this.district_id = district_id;
	}

	public String getDistrict_name() {
		return district_name;
	}

	public void setDistrict_name(String district_name) {
		this.district_name = district_name;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id;
	}

	public String getProvince_name() {
		return province_name;
	}

	public void setProvince_name(String province_name) {
		this.province_name = province_name;
	}

	public String getTelphone() {
		return telphone;
	}

	public void setTelphone(String telphone) {
		this.telphone = telphone;
	}
}
