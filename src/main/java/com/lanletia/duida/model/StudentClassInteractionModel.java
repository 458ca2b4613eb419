/*
 * Holds one row of the student classroom interaction class list: class, organization and category
 * names, class type, teacher, thumbnail, times and two flags. StudentClassInteractionListFragment
 * parses a page of these from the response's "result" field and opens a class's details from
 * organization_class_id. Every value, flags and times included, is a string, so the code that
 * reads them does any comparing or parsing.
 */
package com.lanletia.duida.model;

/**
 * 学生课堂互动班级列表model
 */
public class StudentClassInteractionModel {
    /**
     * apply_end_time is a separate field from start_time and end_time. All three are strings, and
     * no format is fixed here.
     */
    private String apply_end_time;
    private String class_category_name;
    private String class_type;
    private String end_time;
    private String is_have_course;
    private String is_live;
    private String organization_class_name;
    private String organization_name;
    private String start_time;
    private String teacher_name;
    private String thumb_img;
    private String organization_class_id;

    /**
     * This is the only field StudentClassInteractionListFragment reads directly, and it puts the
     * value into the Intent as "id" when a row is tapped.
     */
    public String getOrganization_class_id() {
        return organization_class_id;
    }

    public void setOrganization_class_id(String organization_class_id) {
        this.organization_class_id = organization_class_id;
    }

    public String getApply_end_time() {
        return apply_end_time;
    }

    public void setApply_end_time(String apply_end_time) {
        this.apply_end_time = apply_end_time;
    }

    public String getClass_category_name() {
        return class_category_name;
    }

    public void setClass_category_name(String class_category_name) {
        this.class_category_name = class_category_name;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    /**
     * is_have_course and is_live are string flags, not booleans, so callers compare their text.
     */
    public String getIs_have_course() {
        return is_have_course;
    }

    public void setIs_have_course(String is_have_course) {
        this.is_have_course = is_have_course;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getOrganization_class_name() {
        return organization_class_name;
    }

    public void setOrganization_class_name(String organization_class_name) {
        this.organization_class_name = organization_class_name;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getTeacher_name() {
        return teacher_name;
    }

    public void setTeacher_name(String teacher_name) {
        this.teacher_name = teacher_name;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }
}
