/*
 * Carries the fields that describe a class course: class id, theme, address, coordinates, class
 * hours, start and end times, description, the course's own id and whether it is online. Every
 * value is a String that stays null until set, and nothing here checks that times are ordered,
 * coordinates are numeric or required fields are filled. Because class_course_id sits next to
 * organization_class_id, one object can carry both the class and the specific course.
 */
package com.lanletia.duida.model.teacher;

public class TeacherClassCourseAddModel {

    /**
     *班级ID
     */
    private String organization_class_id;

    /**
     * 课程地址
     */
    private String course_address;

    /**
     * 主题
     */
    private String course_theme;

    /**
     * 纬度
     */
    private String lat;


    /**
     * 经度
     */
    private String lng;

    /**
     * 课时
     */
    private String course_time;

    /**
     * 开始时间
     */
    private String course_start_time;

    /**
     * 结束时间
     */
    private String course_end_time;

    /**
     *描述
     */
    private String course_desc;

    public String getCourse_desc() {
        return course_desc;
    }

    public void setCourse_desc(String course_desc) {
        this.course_desc = course_desc;
    }

    /**
     * class_course_id is kept apart from organization_class_id; a null value here only means it
     * was never set.
     */
    private String class_course_id;

    /**
     * 是否在线  0 不在线 1 线上
     */
    private String link_type;

    /**
     * link_type follows its field comment, "0" for not online and "1" for online, so compare
     * strings with equals.
     */
    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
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

    /**
     * lng and lat are text; a caller must parse both and handle null before using them as
     * coordinates.
     */
    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getCourse_address() {
        return course_address;
    }

    public void setCourse_address(String course_address) {
        this.course_address = course_address;
    }

    public String getCourse_theme() {
        return course_theme;
    }

    public void setCourse_theme(String course_theme) {
        this.course_theme = course_theme;
    }

    public String getOrganization_class_id() {
        return organization_class_id;
    }

    public void setOrganization_class_id(String organization_class_id) {
        this.organization_class_id = organization_class_id;
    }

    public String getClass_course_id() {
        return class_course_id;
    }

    public void setClass_course_id(String class_course_id) {
        this.class_course_id = class_course_id;
    }
}
