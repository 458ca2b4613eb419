/*
 * Holds one class record parsed from the student class-record response: an id, a course time and a
 * course theme, all as strings. ClassRecordAdapter shows only the theme and the time.
 */
package com.lanletia.duida.second.model;

/**
 * 开课-查看上课记录
 */

public class ClassRecordModel {

    private String id;
    private String course_time;
    private String course_theme;

    public String getCourse_time() {
        return course_time;
    }

    public void setCourse_time(String course_time) {
        this.course_time = course_time;
    }

    public String getCourse_theme() {
        return course_theme;
    }

    public void setCourse_theme(String course_theme) {
        this.course_theme = course_theme;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
