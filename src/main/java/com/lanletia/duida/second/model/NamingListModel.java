package com.lanletia.duida.second.model;

/**
 * 点名学生列表model
 */
public class NamingListModel {
    private String head_img;
    private String naming_state;
    private String real_name;
    private String user_id;

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNaming_state() {
        return naming_state;
    }

    public void setNaming_state(String naming_state) {
        this.naming_state = naming_state;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
