package com.lanletia.duida.model.four_edu;

/**
 * The fee amount is kept as a String, so callers must parse it and handle null.
 */
public class UserInfoModel {
    private String user_fund_fees;

    public String getUser_fund_fees() {
        return user_fund_fees;
    }

    public void setUser_fund_fees(String user_fund_fees) {
        this.user_fund_fees = user_fund_fees;
    }
}
