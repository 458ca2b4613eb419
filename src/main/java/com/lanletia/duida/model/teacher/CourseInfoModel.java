/*
 * Holds one class course's id, start and end times, class hours and address as Strings, plus a
 * nested TeacherCourseCommentInfoModel for its comments. The nested model carries the
 * @InstanceModel annotation, as do the nested models in StudentClassCourseModel. Each field stays
 * null until its setter runs.
 */
package com.lanletia.duida.model.teacher;

import com.huahan.hhbaseutils.imp.InstanceModel;

public class CourseInfoModel {

    /**
     * class_course_id is the same key held by ClassCourseModel and ClassCourseItemModel.
     */
    private String class_course_id;

    /**
     * 开课时间
     */
    private String course_start_time;
    /**
     * 结课时间
     */
    private String course_end_time;
    /**
     * 课程时间
     */
    private String course_time;
    /**
     * 课程地址
     */
    private String course_address;

    /**
     * Holds a single TeacherCourseCommentInfoModel, not a list; the getter returns the stored
     * reference, so edits through it affect this model.
     */
    @InstanceModel
    private TeacherCourseCommentInfoModel course_comment_info;

    public TeacherCourseCommentInfoModel getCourse_comment_info() {
        return course_comment_info;
    }

    public void setCourse_comment_info(TeacherCourseCommentInfoModel course_comment_info) {
        this.course_comment_info = course_comment_info;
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

    public String getClass_course_id() {
        return class_course_id;
    }

    public void setClass_course_id(String class_course_id) {
        this.class_course_id = class_course_id;
    }
}
