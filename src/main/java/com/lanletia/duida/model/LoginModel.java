/*
 * Holds the account data for a login as plain string fields, each with a getter and setter and no
 * checks. Flags such as first login, fund received and show page are strings rather than booleans,
 * so callers compare text values. The fund amount is also text, and every field stays null until
 * set.
 */
package com.lanletia.duida.model;

/**
 * 登录信息
 */
public class LoginModel {


    /**
     * Flag held as text; its accepted values are decided by callers.
     */
    private String is_first_login;
    private String user_type;
    /**
     * Token string stored as is; this class neither checks nor refreshes it.
     */
    private String user_rong_token;
    private String user_id;
    /**
     * Kept as a string, so it must be parsed before any arithmetic.
     */
    private String total_fund_fees;// 剩余领取的基金金额
    private String is_receive_fund;
    /**
     * City id and city name are set separately; nothing here keeps them matched.
     */
    private String city_id;
    private String city_name;
    private String head_img;
    private String nick_name;
    /**
     * Organization id and name are likewise independent fields.
     */
    private String organization_id;
    private String organization_name;
    private String is_show_page;

    public String getIs_show_page() {
        return is_show_page;
    }

    public void setIs_show_page(String is_show_page) {
        this.is_show_page = is_show_page;
    }


    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }


    public String getIs_first_login() {
        return is_first_login;
    }

    public void setIs_first_login(String is_first_login) {
        this.is_first_login = is_first_login;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getUser_rong_token() {
        return user_rong_token;
    }

    public void setUser_rong_token(String user_rong_token) {
        this.user_rong_token = user_rong_token;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getTotal_fund_fees() {
        return total_fund_fees;
    }

    public void setTotal_fund_fees(String total_fund_fees) {
        this.total_fund_fees = total_fund_fees;
    }

    public String getIs_receive_fund() {
        return is_receive_fund;
    }

    public void setIs_receive_fund(String is_receive_fund) {
        this.is_receive_fund = is_receive_fund;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
}
