/*
 * Holds one entry of the education fund change log: title, description, time, amount changed,
 * balance and an is_income flag. Amounts are strings, so the reader must work out any sum or sign.
 */
package com.lanletia.duida.model.four_edu;

/**
 * 教育基金变动记录model
 */
public class EduChangeRecordListModel {
    /**
     * account_balance and account_change_fees are separate strings, and this class never computes
     * one from the other.
     */
    private String account_balance;
    private String account_change_fees;
    private String add_time;
    /**
     * is_income is a string flag, not a boolean.
     */
    private String is_income;
    private String log_desc;
    private String log_title;

    public String getAccount_balance() {
        return account_balance;
    }

    public void setAccount_balance(String account_balance) {
        this.account_balance = account_balance;
    }

    public String getAccount_change_fees() {
        return account_change_fees;
    }

    public void setAccount_change_fees(String account_change_fees) {
        this.account_change_fees = account_change_fees;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_income() {
        return is_income;
    }

    public void setIs_income(String is_income) {
        this.is_income = is_income;
    }

    public String getLog_desc() {
        return log_desc;
    }

    public void setLog_desc(String log_desc) {
        this.log_desc = log_desc;
    }

    public String getLog_title() {
        return log_title;
    }

    public void setLog_title(String log_title) {
        this.log_title = log_title;
    }
}
