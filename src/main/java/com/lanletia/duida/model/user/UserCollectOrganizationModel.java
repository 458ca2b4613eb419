/*
 * Holds one collected organization entry, including its location, score and counts, as String
 * fields read and written through accessors.
 */
package com.lanletia.duida.model.user;

public class UserCollectOrganizationModel {
	/**
	 * student_count, average_score and visit_count are text, so a score like "4.5" must be parsed
	 * before numeric use, and null means the value was never filled.
	 */
	private String student_count;
	private String average_score;
	private String distance;
	private String thumb_img;
	/**
	 * address_detail and distance are independent of lat and lng; nothing here recalculates
	 * distance when the coordinates change.
	 */
	private String address_detail;
	private String organization_name;
	private String organization_id;
	private String collect_id;
	private String is_sign;
	private String visit_count;

	/**
	 * lat and lng are kept as separate strings, so any code computing a position must parse both
	 * and handle either one being null or blank.
	 */
	private String lat;
	private String lng;
	
	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}

	public String getLat()
	{
		return lat;
	}

	public void setLat(String lat)
	{
		this.lat = lat;
	}

	public String getLng()
	{
		return lng;
	}

	public void setLng(String lng)
	{
		this.lng = lng;
	}

	public String getStudent_count() {
		return student_count;
	}

	public void setStudent_count(String student_count) {
		this.student_count = student_count;
	}

	public String getAverage_score() {
		return average_score;
	}

	public void setAverage_score(String average_score) {
		this.average_score = average_score;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getAddress_detail() {
		return address_detail;
	}

	public void setAddress_detail(String address_detail) {
		this.address_detail = address_detail;
	}

	public String getOrganization_name() {
		return organization_name;
	}

	public void setOrganization_name(String organization_name) {
		this.organization_name = organization_name;
	}

	public String getOrganization_id() {
		return organization_id;
	}

	public void setOrganization_id(String organization_id) {
		this.organization_id = organization_id;
	}

	public String getIs_sign() {
		return is_sign;
	}

	public String getVisit_count() {
		return visit_count;
	}
}
