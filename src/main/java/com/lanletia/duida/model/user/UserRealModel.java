/*
 * Pairs a real_name with a relative_user_id as two independent strings, each read and replaced
 * through its own getter and setter.
 */
package com.lanletia.duida.model.user;

public class UserRealModel {
	String real_name;
	String relative_user_id;

	public String getRelative_user_id() {
		return relative_user_id;
	}

	public void setRelative_user_id(String relative_user_id) {
		this.relative_user_id = relative_user_id;
	}

	public String getReal_name() {
		return real_name;
	}
	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}
}
