/*
 * Holds one pick-up organization entry, an id and a name as text, and is Serializable so it can be
 * written out with standard Java serialization.
 */
package com.lanletia.duida.model.shops;

import java.io.Serializable;

/**
 * 代理商（自提机构）列表model
 */
public class ShopsGoodsAgentListModel implements Serializable {
	private String organization_id;
	private String organization_name;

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
}
