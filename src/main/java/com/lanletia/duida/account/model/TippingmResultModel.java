/*
 * Holds the two string results of a reward, its record number and its price, with plain accessors
 * and no checks or conversion.
 */
package com.lanletia.duida.account.model;

public class TippingmResultModel {

	private String reward_record_sn;
	private String reward_price;

	public String getReward_price() {
		return reward_price;
	}

	public void setReward_price(String reward_price) {
		this.reward_price = reward_price;
	}

	public String getReward_record_sn() {
		return reward_record_sn;
	}

	public void setReward_record_sn(String reward_record_sn) {
		this.reward_record_sn = reward_record_sn;
	}
}
