/*
 * Gathers what an order confirmation needs: the default address, the goods, and the total points
 * and price as text.
 */
package com.lanletia.duida.model.shops;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.address.model.UserAddressListModel;

/**
 * 确认订单信息model
 */
public class ShopGoodsOrderConfirmModel {
	@InstanceModel
	private UserAddressListModel default_address_info;
	@InstanceModel
	private ShopsGoodsInfoModel goods_info;
	/**
	 * The totals are text, so a caller summing or comparing them must parse them and cope with
	 * null.
	 */
	private String total_point;
	private String total_price;

	public UserAddressListModel getDefault_address_info() {
		return default_address_info;
	}

	public void setDefault_address_info(UserAddressListModel default_address_info) {
		this.default_address_info = default_address_info;
	}

	public ShopsGoodsInfoModel getGoods_info() {
		return goods_info;
	}

	public void setGoods_info(ShopsGoodsInfoModel goods_info) {
		this.goods_info = goods_info;
	}

	public String getTotal_point() {
		return total_point;
	}

	public void setTotal_point(String total_point) {
		this.total_point = total_point;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
}
