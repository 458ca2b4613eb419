/*
 * Holds the organization shown on the teacher home page: its id and name plus a share title, share
 * text and share URL, all stored as text.
 */
package com.lanletia.duida.model.teacher;

/**
 * 老师首页的机构信息
 */
public class OrganizationModel {
	private String organization_id;
	private String organization_name;
	/**
	 * The three share fields are independent, and any one may be null if only some were set, so a
	 * share action should check each of them.
	 */
	private String share_content;
	private String share_title;
	private String share_url;

	public String getOrganization_id() {
		return organization_id;
	}

	public void setOrganization_id(String organization_id) {
		this.organization_id = organization_id;
	}

	public String getOrganization_name() {
		return organization_name;
	}

	public void setOrganization_name(String organization_name) {
		this.organization_name = organization_name;
	}

	public String getShare_content() {
		return share_content;
	}

	public void setShare_content(String share_content) {
		this.share_content = share_content;
	}

	public String getShare_title() {
		return share_title;
	}

	public void setShare_title(String share_title) {
		this.share_title = share_title;
	}

	public String getShare_url() {
		return share_url;
	}

	public void setShare_url(String share_url) {
		this.share_url = share_url;
	}
}
