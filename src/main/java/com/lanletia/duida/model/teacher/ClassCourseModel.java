/*
 * Holds one class course's id, address, start and end times and class hours as Strings, each null
 * until its setter is called.
 */
package com.lanletia.duida.model.teacher;

public class ClassCourseModel {

    /**
     * 课程地址
     */
    private String course_address;

    /**
     * Start and end times are stored independently; nothing here parses them or checks that the
     * end follows the start.
     */
    private String course_end_time;

    private String course_start_time;

    /**
     * course_time is separate text, not computed from the start and end times.
     */
    private String course_time;

    private String class_course_id;

    public String getClass_course_id() {
        return class_course_id;
    }

    public void setClass_course_id(String class_course_id) {
        this.class_course_id = class_course_id;
    }


    public String getCourse_address() {
        return course_address;
    }

    public void setCourse_address(String course_address) {
        this.course_address = course_address;
    }

    public String getCourse_end_time() {
        return course_end_time;
    }

    public void setCourse_end_time(String course_end_time) {
        this.course_end_time = course_end_time;
    }

    public String getCourse_start_time() {
        return course_start_time;
    }

    public void setCourse_start_time(String course_start_time) {
        this.course_start_time = course_start_time;
    }

    public String getCourse_time() {
        return course_time;
    }

    public void setCourse_time(String course_time) {
        this.course_time = course_time;
    }
}
