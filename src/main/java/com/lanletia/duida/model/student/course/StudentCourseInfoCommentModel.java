/*
 * Holds one teacher comment on a student within a lesson: its id, text, time, the author's id,
 * name and avatar, a read flag, and a list of replies typed as TeacherCourseCommentReplyListModel
 * from the teacher package.
 */
package com.lanletia.duida.model.student.course;

import com.lanletia.duida.model.teacher.TeacherCourseCommentReplyListModel;

import java.util.ArrayList;

/**
 * 课时中老师对学生的评价model
 */
public class StudentCourseInfoCommentModel {
    private String add_time;
    private String comment_content;
    /**
     * course_comment_id identifies this comment, and the same field name appears in
     * TeacherCourseCommentListModel and TeacherCourseCommentInfoModel.
     */
    private String course_comment_id;
    private String head_img;
    /**
     * is_read is text, not a boolean, so unread checks compare strings and must allow for null.
     */
    private String is_read;
    private String nick_name;
    /**
     * The replies list is stored under the field name replay_list, and its getter returns that
     * same list, so changes made through it affect this comment.
     */
    private ArrayList<TeacherCourseCommentReplyListModel> replay_list;
    private String user_id;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getComment_content() {
        return comment_content;
    }

    public void setComment_content(String comment_content) {
        this.comment_content = comment_content;
    }

    public String getCourse_comment_id() {
        return course_comment_id;
    }

    public void setCourse_comment_id(String course_comment_id) {
        this.course_comment_id = course_comment_id;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getIs_read() {
        return is_read;
    }

    public void setIs_read(String is_read) {
        this.is_read = is_read;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public ArrayList<TeacherCourseCommentReplyListModel> getReplay_list() {
        return replay_list;
    }

    public void setReplay_list(ArrayList<TeacherCourseCommentReplyListModel> replay_list) {
        this.replay_list = replay_list;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
