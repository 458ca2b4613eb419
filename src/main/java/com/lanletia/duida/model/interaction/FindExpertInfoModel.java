/*
 * Holds one expert in the find-an-expert list: user id, real name, head image, description and
 * salary, each a string with a plain getter and setter.
 */
package com.lanletia.duida.model.interaction;

/**
 * 找专家列表model
 */
public class FindExpertInfoModel {
    private String expert_desc;
    /**
     * expert_salary is text, so no currency or number format is applied here and the value is
     * passed through unchanged.
     */
    private String expert_salary;
    private String head_img;
    private String real_name;
    private String user_id;

    public String getExpert_desc() {
        return expert_desc;
    }

    public void setExpert_desc(String expert_desc) {
        this.expert_desc = expert_desc;
    }

    public String getExpert_salary() {
        return expert_salary;
    }

    public void setExpert_salary(String expert_salary) {
        this.expert_salary = expert_salary;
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

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
