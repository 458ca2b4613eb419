/*
 * Holds one collected course entry as String fields with plain getters and setters; no method
 * derives one field from another.
 */
package com.lanletia.duida.model.user;

public class UserCollectCourseModel {
	/**
	 * class_type and stu_num are text, so a student count must be parsed before it is compared or
	 * summed.
	 */
	private String class_type;
	private String stu_num;
	/**
	 * price and distance are also text, with no unit or format fixed here; a value like "99.00" is
	 * returned exactly as it was set.
	 */
	private String price;
	private String distance;
	private String thumb_img;
	private String class_category_name;
	private String organization_name;
	private String organization_class_name;
	/**
	 * organization_class_id and collect_id are separate fields with no link enforced between them,
	 * so setting one never updates the other.
	 */
	private String organization_class_id;
	private String collect_id;
	
	public String getClass_type()
	{
		return class_type;
	}

	public void setClass_type(String class_type)
	{
		this.class_type = class_type;
	}

	public String getStu_num()
	{
		return stu_num;
	}

	public void setStu_num(String stu_num)
	{
		this.stu_num = stu_num;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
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

	public String getClass_category_name() {
		return class_category_name;
	}

	public void setClass_category_name(String class_category_name) {
		this.class_category_name = class_category_name;
	}

	public String getOrganization_name() {
		return organization_name;
	}

	public void setOrganization_name(String organization_name) {
		this.organization_name = organization_name;
	}

	public String getOrganization_class_name() {
		return organization_class_name;
	}

	public void setOrganization_class_name(String organization_class_name) {
		this.organization_class_name = organization_class_name;
	}

	public String getOrganization_class_id() {
		return organization_class_id;
	}

	public void setOrganization_class_id(String organization_class_id) {
		this.organization_class_id = organization_class_id;
	}

	public String getCollect_id() {
		return collect_id;
	}

	public void setCollect_id(String collect_id) {
		this.collect_id = collect_id;
	}
}
