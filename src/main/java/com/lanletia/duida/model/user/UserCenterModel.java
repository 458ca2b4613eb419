/*
 * Holds the profile and account figures for one user as plain String properties. Each has a getter
 * and setter that read or replace only that field. No method reads any other field, so there is no
 * shared state and no required call order; the last setter call wins. Every field starts as null
 * until it is set.
 */
package com.lanletia.duida.model.user;

public class UserCenterModel {

    /**
     * Fees, points and card values are kept as text, so callers must parse them before doing
     * arithmetic and must handle null or non-numeric input themselves; a value like "12.50" passes
     * through unchanged.
     */
    private String head_img;
    private String organization_name;
    private String user_fees;
    private String card_num;
    private String user_points;
    private String income_fees;

    /**
     * follow_count, followed_count and unread_count are text as well, so comparing them as strings
     * orders them wrongly: "10" sorts before "9".
     */
    private String user_id;
    private String login_name;
    private String nick_name;
    private String user_type;
    private String follow_count;
    private String followed_count;
    private String unread_count;
    private String real_name;
    /**
     * is_show_page and the is_ fields below are strings, not booleans, so the values they accept
     * are decided by whoever sets and reads them, not by this class.
     */
    private String is_show_page;

    /**
     * user_fund_fees and total_fund_fees are independent fields, and nothing here keeps one
     * consistent with the other.
     */
    private String is_info_complete;
    private String is_receive_fund;
    private String user_fund_fees;
    private String total_fund_fees;

    /**
     * Getters return the stored reference with no copy or default, so an unset field yields null.
     */
    public String getUnread_count() {
        return unread_count;
    }

    public void setUnread_count(String unread_count) {
        this.unread_count = unread_count;
    }

    public String getFollowed_count() {
        return followed_count;
    }

    public void setFollowed_count(String followed_count) {
        this.followed_count = followed_count;
    }

    public String getFollow_count() {
        return follow_count;
    }

    public void setFollow_count(String follow_count) {
        this.follow_count = follow_count;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getIncome_fees() {
        return income_fees;
    }

    public void setIncome_fees(String income_fees) {
        this.income_fees = income_fees;
    }

    public String getUser_points() {
        return user_points;
    }

    public void setUser_points(String user_points) {
        this.user_points = user_points;
    }

    public String getCard_num() {
        return card_num;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public String getUser_fees() {
        return user_fees;
    }

    public void setUser_fees(String user_fees) {
        this.user_fees = user_fees;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

	public String getReal_name() {
		return real_name;
	}

	public void setReal_name(String real_name) {
		this.real_name = real_name;
	}

	public String getIs_show_page() {
		return is_show_page;
	}

	public void setIs_show_page(String is_show_page) {
		this.is_show_page = is_show_page;
	}

	public String getTotal_fund_fees() {
		return total_fund_fees;
	}

	public void setTotal_fund_fees(String total_fund_fees) {
		this.total_fund_fees = total_fund_fees;
	}

	public String getUser_fund_fees() {
		return user_fund_fees;
	}

	public void setUser_fund_fees(String user_fund_fees) {
		this.user_fund_fees = user_fund_fees;
	}

	public String getIs_receive_fund() {
		return is_receive_fund;
	}

	public void setIs_receive_fund(String is_receive_fund) {
		this.is_receive_fund = is_receive_fund;
	}

	public String getIs_info_complete() {
		return is_info_complete;
	}

	public void setIs_info_complete(String is_info_complete) {
		this.is_info_complete = is_info_complete;
	}
}
