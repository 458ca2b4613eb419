/*
 * Holds one registration application as seen by a teacher: applicant name and head image, class
 * name, category, type and thumbnail, organization name, application state, memo and add time. All
 * fields are package-private Strings, so classes in the same package can read or write them
 * directly as well as through the getters and setters. Nothing here validates or converts any
 * value.
 */
package com.lanletia.duida.model.teacher;

public class TeacheCheckRegisterOnLineModel {

    String head_img;
    String organization_class_name;
    /**
     * under_line_apply_id is stored as given and is never generated or checked here.
     */
    String under_line_apply_id;
    /**
     * add_time is a String, so any date parsing and formatting happens outside this class.
     */
    String add_time;
    String real_name;
    String class_type;
    /**
     * apply_state is kept as text; this class defines no state values, so compare it against the
     * values the rest of the program uses.
     */
    String apply_state;
    String memo;
    String class_category_name;
    String thumb_img;
    String organization_name;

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
