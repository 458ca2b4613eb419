/*
 * Carries one of the user's withdrawal accounts as string fields. It is Serializable so that
 * AccountManagerListActivity can put a chosen row into an Intent extra under "model" and hand it
 * back to its caller. The list screen reads is_default to decide whether a row may be deleted or
 * made default, and reads user_account_id to pick the id it sends to the server.
 */
package com.lanletia.duida.account.model;

import java.io.Serializable;

public class AccountManagerListModel implements Serializable{

	private String user_account_id;//帐户id
	private String user_id;
	private String card_master;//帐户名
	private String user_account;//帐户
	private String bank_name;//开户行
	/**
	 * AccountManagerListActivity compares this against the literal "1". Any other value, including
	 * null, counts as not default, which allows the row to be made default or deleted.
	 */
	private String is_default;//是否默认 1=默认
	private String account_type;//类型


	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}

	public String getIs_default() {
		return is_default;
	}

	public void setIs_default(String is_default) {
		this.is_default = is_default;
	}

	public String getUser_account_id() {
		return user_account_id;
	}

	public void setUser_account_id(String user_account_id) {
		this.user_account_id = user_account_id;
	}

	public String getCard_master() {
		return card_master;
	}

	public void setCard_master(String card_master) {
		this.card_master = card_master;
	}

	public String getAccount_type() {
		return account_type;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	public String getUser_account() {
		return user_account;
	}

	public void setUser_account(String user_account) {
		this.user_account = user_account;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

}
