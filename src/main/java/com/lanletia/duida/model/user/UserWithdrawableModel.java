/*
 * Holds a user's fee balance and login name, a nested AccountManagerListModel, and two settings,
 * is_set_pay_pwd and min_withdrawals_amount, all behind plain accessors.
 */
package com.lanletia.duida.model.user;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.account.model.AccountManagerListModel;

public class UserWithdrawableModel {
	private String user_fees;
	private String login_name;

	@InstanceModel
	private AccountManagerListModel account_info;

	public AccountManagerListModel getAccount_info()
	{
		return account_info;
	}

	public void setAccount_info(AccountManagerListModel account_info)
	{
		this.account_info = account_info;
	}

	public String getUser_fees() {
		return user_fees;
	}
	public void setUser_fees(String user_fees) {
		this.user_fees = user_fees;
	}
	public String getLogin_name() {
		return login_name;
	}
	public void setLogin_name(String login_name) {
		this.login_name = login_name;
	}

	/**
	 * min_withdrawals_amount and user_fees are both text, so comparing them needs parsing first;
	 * compared as strings, "100" sorts before "20".
	 */
	private String is_set_pay_pwd;
	private String min_withdrawals_amount;

	public String getIs_set_pay_pwd()
	{
		return is_set_pay_pwd;
	}

	public void setIs_set_pay_pwd(String is_set_pay_pwd)
	{
		this.is_set_pay_pwd = is_set_pay_pwd;
	}


	public String getMin_withdrawals_amount() {
		return min_withdrawals_amount;
	}

	public void setMin_withdrawals_amount(String min_withdrawals_amount) {
		this.min_withdrawals_amount = min_withdrawals_amount;
	}
}
