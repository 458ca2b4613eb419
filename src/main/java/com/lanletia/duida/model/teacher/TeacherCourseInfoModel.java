/*
 * Pairs one TeacherCourseInfoBaseModel with a list of BaseGalleryListModel items and exposes each
 * through a getter and setter. Only the base model carries InstanceModel. The list is stored and
 * returned by reference and is null until set.
 */
package com.lanletia.duida.model.teacher;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.model.BaseGalleryListModel;

import java.util.ArrayList;

/**
 * 课程任务任务视频、音频等基本内容
 */
public class TeacherCourseInfoModel {
	@InstanceModel
	private TeacherCourseInfoBaseModel class_course_model;
	private ArrayList<BaseGalleryListModel> task_gallery_list;
	public TeacherCourseInfoBaseModel getClass_course_model() {
		return class_course_model;
	}
	public void setClass_course_model(TeacherCourseInfoBaseModel class_course_model) {
		this.class_course_model = class_course_model;
	}
	public ArrayList<BaseGalleryListModel> getTask_gallery_list() {
		return task_gallery_list;
	}
	public void setTask_gallery_list(ArrayList<BaseGalleryListModel> task_gallery_list) {
		this.task_gallery_list = task_gallery_list;
	}
	
	
}
