/*
 * Holds one course session's details: theme, address, class hours, start and end times, a first
 * and a second start/end time pair, coordinates, live and link URLs, task content and description.
 * Every field is a String that stays null until its setter is called, so readers must handle null
 * and parse any numbers or times themselves. StudentClassCourseModel embeds one instance as its
 * class_course_model.
 */
package com.lanletia.duida.model.student.course;

/**
 * 课程详情model
 *
 */
public class StudentClassCourseInfoModel {

    /**
     * No ordering is enforced between the first and second time slots, or between any start and
     * its end; each setter stores whatever it receives.
     */
    private String second_end_time;

    public String getLink_type() {
        return link_type;
    }

    public void setLink_type(String link_type) {
        this.link_type = link_type;
    }

    private String link_type;

    private String first_end_time;

    private String second_start_time;

    private String first_start_time;

    public String getFirst_end_time() {
        return first_end_time;
    }

    public void setFirst_end_time(String first_end_time) {
        this.first_end_time = first_end_time;
    }

    public String getFirst_start_time() {
        return first_start_time;
    }

    public void setFirst_start_time(String first_start_time) {
        this.first_start_time = first_start_time;
    }

    public String getSecond_end_time() {
        return second_end_time;
    }

    public void setSecond_end_time(String second_end_time) {
        this.second_end_time = second_end_time;
    }

    public String getSecond_start_time() {
        return second_start_time;
    }

    public void setSecond_start_time(String second_start_time) {
        this.second_start_time = second_start_time;
    }

    public String getCourse_desc() {
        return course_desc;
    }

    public void setCourse_desc(String course_desc) {
        this.course_desc = course_desc;
    }

    public String getIs_live() {
        return is_live;
    }

    public void setIs_live(String is_live) {
        this.is_live = is_live;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getLive_url() {
        return live_url;
    }

    public void setLive_url(String live_url) {
        this.live_url = live_url;
    }

    /**
     * is_live is a String flag rather than a boolean, so checks must compare strings, and null
     * means it was never set.
     */
    private String is_live;
    /**
     * link_url and live_url are independent strings; nothing here keeps them consistent with
     * is_live or link_type.
     */
    private String link_url;
    private String live_url;

    private String task_content;

    private String course_desc;

    /**
     * 组织课程ID
     */
    private String organization_class_id;

    /**
     *课程主题
     */
    private String course_theme;

    /**
     *课程地址
     */
    private String course_address;

    /**
     * 课时
     */
    private String  course_time;


    /**
     *开课时间
     */
    private String course_start_time;

    /**
     *结束时间
     */
    private String course_end_time;

    /**
     *报名人数
     */
    private String stu_num;

    /**
     * 经度
     */
    private String lng;

    /**
     * 纬度
     */
    private String lat;

    public String getTask_content() {
        return task_content;
    }

    public void setTask_content(String task_content) {
        this.task_content = task_content;
    }

    /**
     * Longitude is kept as text, so a caller that turns it into a number must handle null and
     * malformed values.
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



    /**
     * The enrolled count is a String; parse it before arithmetic, for example "12" becomes 12, and
     * treat null as not set.
     */
    public String getStu_num() {
        return stu_num;
    }

    public void setStu_num(String stu_num) {
        this.stu_num = stu_num;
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

    /**
     * course_time holds class hours as separate text; it is not computed from the start and end
     * times here.
     */
    public String getCourse_time() {
        return course_time;
    }

    public void setCourse_time(String course_time) {
        this.course_time = course_time;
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


    /**
     * This id ties the session to its class and is the same key held as organization_class_id in
     * StudentCourseInfoModel and TeacherClassCourseAddModel.
     */
    public String getOrganization_class_id() {
        return organization_class_id;
    }

    public void setOrganization_class_id(String organization_class_id) {
        this.organization_class_id = organization_class_id;
    }
}
