/*
 * Holds one row of the training application list: class name, category, cover, name, order id and
 * number, order and refund states, and total and paid amounts. Values are Strings with accessors,
 * and actual_amount has only a getter.
 */
package com.lanletia.duida.model.teacher;

/**
 * 企业培训报名记录
 */
public class TeacherSignUpOrderListModel {
	private String real_name;
	private String class_category_name;// 班级类型名字
	private String thumb_img;// 封面
	/**
	 * Codes 001, 002 and 003 as commented. Compare them as strings, since null matches none.
	 */
	private String refund_state;// 退款状态（001未退款，002已退款，003已拒绝）
	private String organization_class_name;// 班级名称
	private String class_type;// 班级类型（001旧版，002新版）
	private String order_id;// 订单id
	private String actual_amount;// 实际支付
	private String order_total_fees;// 总价格
	
	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getClass_category_name() {
		return class_category_name;
	}

	public void setClass_category_name(String class_category_name) {
		this.class_category_name = class_category_name;
	}

	public String getThumb_img() {
		return thumb_img;
	}

	public void setThumb_img(String thumb_img) {
		this.thumb_img = thumb_img;
	}

	public String getRefund_state() {
		return refund_state;
	}

	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}

	public String getOrder_total_fees() {
		return order_total_fees;
	}

	public void setOrder_total_fees(String order_total_fees) {
		this.order_total_fees = order_total_fees;
	}

	public String getClass_type() {
		return class_type;
	}

	public void setClass_type(String class_type) {
		this.class_type = class_type;
	}

	public String getOrganization_class_name() {
		return organization_class_name;
	}

	public void setOrganization_class_name(String organization_class_name) {
		this.organization_class_name = organization_class_name;
	}

	/**
	 * order_state's accessors come before its field, and order_sn's field sits at the end of the
	 * class. Java resolves fields regardless of where they are declared.
	 */
	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	private String order_state;// 订单状态

	public String getOrder_sn() {
		return order_sn;
	}

	public void setOrder_sn(String order_sn) {
		this.order_sn = order_sn;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	/**
	 * No setter exists, so outside code that uses the accessors cannot fill this field and it
	 * reads null until assigned another way. Parse it before comparing it with order_total_fees,
	 * for example "80" against "100".
	 */
	public String getActual_amount() {
		return actual_amount;
	}

	private String order_sn;// 订单编号
}
