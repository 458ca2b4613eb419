/*
 * Holds one expert's profile as Strings (name, image, description, title, user id, salary and
 * answer count), plus a list of EveryAskInfoModel consultations. These are the same row type that
 * EveryAskModel lists. All values are stored and returned unchanged.
 */
package com.lanletia.duida.model.interaction;

import java.util.ArrayList;

public class ExpertDetailModel {
    private String real_name;
    private String head_img;
    private String expert_desc;
    /**
     * answer_count is its own String and is not derived from consult_list, so the two can differ,
     * for instance a count of "12" with a list of three rows.
     */
    private String answer_count;
    private String expert_title;
    private String user_id;
    /**
     * expert_salary is text, so parse it before any arithmetic or money formatting.
     */
    private String expert_salary;

    public String getExpert_salary() {
        return expert_salary;
    }

    public void setExpert_salary(String expert_salary) {
        this.expert_salary = expert_salary;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAnswer_count() {
        return answer_count;
    }

    public void setAnswer_count(String answer_count) {
        this.answer_count = answer_count;
    }

    public String getExpert_desc() {
        return expert_desc;
    }

    public void setExpert_desc(String expert_desc) {
        this.expert_desc = expert_desc;
    }

    public String getExpert_title() {
        return expert_title;
    }

    public void setExpert_title(String expert_title) {
        this.expert_title = expert_title;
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

    private ArrayList<EveryAskInfoModel> consult_list;

    public ArrayList<EveryAskInfoModel> getConsult_list() {
        return consult_list;
    }

    public void setConsult_list(ArrayList<EveryAskInfoModel> consult_list) {
        this.consult_list = consult_list;
    }
}
