/*
 * Represents one account change log entry as String fields with direct getters and setters and no
 * derived values.
 */
package com.lanletia.duida.model.user;

public class UserMoneyChangeRecordModel {
	/**
	 * account_balance and account_change_fees are separate text values; nothing here checks that a
	 * balance equals the previous balance plus the change, so callers must not assume it.
	 */
	String account_balance;
	String account_change_fees;
	String add_time;
	/**
	 * change_type and change_type_name are stored side by side, and is_income is a string flag
	 * whose accepted values this class does not define.
	 */
	String change_type;
	String change_type_name;
	String is_income;
	String log_desc;
	String log_id;
	public String getChange_type_name() {
		return change_type_name;
	}
	public void setChange_type_name(String change_type_name) {
		this.change_type_name = change_type_name;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	public String getChange_type() {
		return change_type;
	}
	public void setChange_type(String change_type) {
		this.change_type = change_type;
	}
	public String getIs_income() {
		return is_income;
	}
	public void setIs_income(String is_income) {
		this.is_income = is_income;
	}
	public String getAccount_balance() {
		return account_balance;
	}
	public void setAccount_balance(String account_balance) {
		this.account_balance = account_balance;
	}
	public String getAccount_change_fees() {
		return account_change_fees;
	}
	public void setAccount_change_fees(String account_change_fees) {
		this.account_change_fees = account_change_fees;
	}
	public String getLog_desc() {
		return log_desc;
	}
	public void setLog_desc(String log_desc) {
		this.log_desc = log_desc;
	}
	public String getLog_id() {
		return log_id;
	}
	public void setLog_id(String log_id) {
		this.log_id = log_id;
	}
}
