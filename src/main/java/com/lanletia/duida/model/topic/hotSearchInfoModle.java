/*
 * Holds one search entry as an id and a name, both Strings that the getters and setters pass
 * through unchanged, with no validation.
 */
package com.lanletia.duida.model.topic;

public class hotSearchInfoModle {
	private String hot_search_id;
	private String hot_search_name;

	public String getHot_search_id() {
		return hot_search_id;
	}

	public void setHot_search_id(String hot_search_id) {
		this.hot_search_id = hot_search_id;
	}

	public String getHot_search_name() {
		return hot_search_name;
	}

	public void setHot_search_name(String hot_search_name) {
		this.hot_search_name = hot_search_name;
	}
}
