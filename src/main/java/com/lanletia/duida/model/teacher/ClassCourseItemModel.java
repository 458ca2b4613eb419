/*
 * Holds one class course row for a teacher: its id, roll-call state, end flag, course count and
 * selection flag, all as Strings.
 */
package com.lanletia.duida.model.teacher;

/**
 *班级课程的信息
 */
public class ClassCourseItemModel {


    /**
     * 班级课程ID
     */
    private String class_course_id;

    /**
     * Per its field comment, naming_state has three cases: null, "1" and "0", so check for null
     * before comparing the string.
     */
    public String getNaming_state() {
        return naming_state;
    }

    public void setNaming_state(String naming_state) {
        this.naming_state = naming_state;
    }

    /****
     * 点名状态 分为分方法和停用
     * null 未点名
     * 1 分方法
     * 0 停用
     */
    private String naming_state;

    /**
     * 是否结束 0 不结束 1 结束
     */
    private String is_end;

    public String getIs_end() {
        return is_end;
    }

    public void setIs_end(String is_end) {
        this.is_end = is_end;
    }


    /**
     * 课程数
     */
    private String course_num;

    public String getCourse_num() {
        return course_num;
    }

    public void setCourse_num(String course_num) {
        this.course_num = course_num;
    }

    public String getClass_course_id() {
        return class_course_id;
    }

    public void setClass_course_id(String class_course_id) {
        this.class_course_id = class_course_id;
    }

    /**
     * is_select is a text flag with no default, so it starts null until the setter runs.
     */
    private String  is_select;

    public String getIs_select() {
        return is_select;
    }

    public void setIs_select(String is_select) {
        this.is_select = is_select;
    }


}
