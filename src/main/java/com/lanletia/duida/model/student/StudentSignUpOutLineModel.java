/*
 * Holds one sign-up application entry: the applicant's real name and avatar, the organization and
 * class with its thumbnail, category and type, a memo, the time it was added, the apply state and
 * the application id. Every field is a String with a getter and setter pair and no checks, so any
 * value, including null, is stored exactly as given.
 */
package com.lanletia.duida.model.student;

public class StudentSignUpOutLineModel {
    private String organization_name;
    private String thumb_img;
    private String head_img;
    private String real_name;
    private String organization_class_name;
    private String memo;
    /**
     * add_time is kept as text, so sorting by it matches time order only if the text format sorts
     * that way.
     */
    private String add_time;
    private String class_category_name;
    /**
     * apply_state is text, not an enum. A state check must compare strings with equals and handle
     * null, and nothing here limits which values are accepted.
     */
    private String apply_state;
    private String class_type;
    private String under_line_apply_id;

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public String getApply_state() {
        return apply_state;
    }

    public void setApply_state(String apply_state) {
        this.apply_state = apply_state;
    }

    public String getClass_category_name() {
        return class_category_name;
    }

    public void setClass_category_name(String class_category_name) {
        this.class_category_name = class_category_name;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getOrganization_class_name() {
        return organization_class_name;
    }

    public void setOrganization_class_name(String organization_class_name) {
        this.organization_class_name = organization_class_name;
    }

    public String getUnder_line_apply_id() {
        return under_line_apply_id;
    }

    public void setUnder_line_apply_id(String under_line_apply_id) {
        this.under_line_apply_id = under_line_apply_id;
    }
}
