/*
 * Holds one application order's detail: class identity and cover, category, name, order id and
 * number, order and refund states, month count, join time, total and paid amounts, and the user's
 * reward coins. Values are Strings. Most fields have a getter and setter, but actual_amount and
 * user_fund_fees have only a getter.
 */
package com.lanletia.duida.model.teacher;

/**
 * 报名订单详情
 */
public class TeacherOnlineApplyOrderInfoModel {
	private String end_time;
	private String real_name;
	/**
	 * A number held as text; for example, "3" parses to 3 months. Parse it before any arithmetic.
	 */
	private String month_count;// 月份数
	private String thumb_img;// 封面图
	private String class_category_name;// 班级类型名字
	private String organization_class_name;// 班级名称
	private String organization_class_id;// 班级id
	/**
	 * Uses codes 001 and 002, the same two codes that TeacherSignUpOrderListModel documents for
	 * its own class_type.
	 */
	private String class_type;// 班级类型（001旧版，002新版）
	private String add_time;// 加入课程时间
	private String order_id;// 订单id
	/**
	 * actual_amount and order_total_fees are separate strings, so their difference has to be
	 * computed by parsing both. For example, "100.00" minus "80.00" gives 20.00, and BigDecimal
	 * avoids the rounding that parsing to double can add.
	 */
	private String actual_amount;// 实际支付
	private String order_total_fees;// 总价格
	/**
	 * Codes 001, 002 and 003 are defined; null or any other text matches none of them.
	 */
	private String refund_state;// 退款状态（001未退款，002已退款，003已拒绝）
	private String user_fund_fees;// 我的奖励教币

	public String getRefund_state() {
		return refund_state;
	}

	public void setRefund_state(String refund_state) {
		this.refund_state = refund_state;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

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

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	public String getOrder_total_fees() {
		return order_total_fees;
	}

	public void setOrder_total_fees(String order_total_fees) {
		this.order_total_fees = order_total_fees;
	}

	public String getMonth_count() {
		return month_count;
	}

	public void setMonth_count(String month_count) {
		this.month_count = month_count;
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

	public String getOrganization_class_id() {
		return organization_class_id;
	}

	public void setOrganization_class_id(String organization_class_id) {
		this.organization_class_id = organization_class_id;
	}

	/**
	 * Declared after earlier accessors; field placement does not matter in Java.
	 */
	private String order_state;// 订单状态

	public String getOrder_state() {
		return order_state;
	}

	public void setOrder_state(String order_state) {
		this.order_state = order_state;
	}

	private String order_sn;// 订单编号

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
	 * actual_amount and user_fund_fees have getters but no setters, so code that uses only the
	 * accessors cannot assign them. They read null unless they are filled some other way.
	 */
	public String getActual_amount() {
		return actual_amount;
	}

	public String getUser_fund_fees() {
		return user_fund_fees;
	}
	
}
