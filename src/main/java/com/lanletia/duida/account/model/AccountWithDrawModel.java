/*
 * Holds one withdrawal record as plain string fields with accessors only. Amounts, times and
 * states stay as text exactly as set, so nothing here validates or converts them, and callers must
 * parse the amount or the time themselves.
 */
package com.lanletia.duida.account.model;

public class AccountWithDrawModel {

	private String withdrawals_id;
	private String withdrawals_amount;
	private String withdrawals_account;
	private String type;
	private String add_time;
	/**
	 * deal_state and deal_str are independent fields: setting one does not update the other, so
	 * whoever fills the model must keep them consistent.
	 */
	private String deal_state;
	private String deal_str;
	/**
	 * week_day is stored separately from add_time and is not derived from it here.
	 */
	private String week_day;

	public String getWeek_day() {
		return week_day;
	}

	public void setWeek_day(String week_day) {
		this.week_day = week_day;
	}

	public String getDeal_str() {
		return deal_str;
	}

	public void setDeal_str(String deal_str) {
		this.deal_str = deal_str;
	}

	public String getDeal_state() {
		return deal_state;
	}

	public void setDeal_state(String deal_state) {
		this.deal_state = deal_state;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getWithdrawals_account() {
		return withdrawals_account;
	}

	public void setWithdrawals_account(String withdrawals_account) {
		this.withdrawals_account = withdrawals_account;
	}

	public String getWithdrawals_amount() {
		return withdrawals_amount;
	}

	public void setWithdrawals_amount(String withdrawals_amount) {
		this.withdrawals_amount = withdrawals_amount;
	}

	public String getWithdrawals_id() {
		return withdrawals_id;
	}

	public void setWithdrawals_id(String withdrawals_id) {
		this.withdrawals_id = withdrawals_id;
	}
}
