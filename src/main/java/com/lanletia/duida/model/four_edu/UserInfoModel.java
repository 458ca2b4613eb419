/*
 * Holds four text values for one user: an id, a nickname, a head image and user_fund_fees. Every
 * accessor stores or returns the String exactly as given, with no trimming or validation.
 */
package com.lanletia.duida.model.four_edu;

public class UserInfoModel {
    /**
     * Kept as a String, so any arithmetic on the amount needs the caller to parse it and to handle
     * null or non-numeric text.
     */
    private String user_fund_fees;
    private String user_id;
    private String nick_name;
    private String head_img;

    public String getUser_fund_fees() {
        return user_fund_fees;
    }

    public void setUser_fund_fees(String user_fund_fees) {
        this.user_fund_fees = user_fund_fees;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }
}
