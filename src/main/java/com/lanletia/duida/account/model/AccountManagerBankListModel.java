/*
 * Serializable holder for a single bank name, set and read through one getter and setter pair.
 */
package com.lanletia.duida.account.model;

import java.io.Serializable;

/**
 * 开户银行列表model
 */
public class AccountManagerBankListModel implements Serializable {
	private String bank_name;

	public String getBank_name() {
		return bank_name;
	}

	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
}
