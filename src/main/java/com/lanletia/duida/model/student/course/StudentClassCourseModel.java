/*
 * Groups what a student's course detail view receives: one session's details, a list of homework
 * gallery entries, a course comment model and a list of ads. The two nested models carry
 * @InstanceModel while the two lists are plain ArrayLists. Each getter returns the stored
 * reference itself, so changes made through it show in this object.
 */
package com.lanletia.duida.model.student.course;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.BaseGalleryListModel;

import java.util.ArrayList;

/**
 * 学生课程详情model
 *
 */
public class StudentClassCourseModel {


    /**
     * 课程信息
     */
    @InstanceModel
    private StudentClassCourseInfoModel class_course_model;


    /**
     *作业图集信息
     */
    private ArrayList<BaseGalleryListModel> task_gallery_list;

    /**
     * Despite its list-style name, this field holds a single StudentCourseInfoCommentModel, not a
     * collection.
     */
    @InstanceModel
    private StudentCourseInfoCommentModel course_comment_list;

    private ArrayList<AdModel> advert_list;

    public ArrayList<AdModel> getAdvert_list() {
        return advert_list;
    }

    public void setAdvert_list(ArrayList<AdModel> advert_list) {
        this.advert_list = advert_list;
    }

    public StudentClassCourseInfoModel getClass_course_model() {
        return class_course_model;
    }

    public void setClass_course_model(StudentClassCourseInfoModel class_course_model) {
        this.class_course_model = class_course_model;
    }

    public ArrayList<BaseGalleryListModel> getTask_gallery_list() {
        return task_gallery_list;
    }

    public void setTask_gallery_list(ArrayList<BaseGalleryListModel> task_gallery_list) {
        this.task_gallery_list = task_gallery_list;
    }

    public StudentCourseInfoCommentModel getCourse_comment_list() {
        return course_comment_list;
    }

    public void setCourse_comment_list(StudentCourseInfoCommentModel course_comment_list) {
        this.course_comment_list = course_comment_list;
    }
}
