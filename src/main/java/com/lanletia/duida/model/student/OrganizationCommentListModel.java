/*
 * Holds one comment: the author's id, nickname and avatar, a score, a time, the text and a gallery
 * of comment images. Two id fields and two text fields sit side by side: comment_id and comment
 * have getters and setters, while class_comment_id and comment_content have getters only.
 */
package com.lanletia.duida.model.student;

import com.lanletia.duida.model.shops.ShopsCommentImgListModel;

import java.util.ArrayList;

public class OrganizationCommentListModel {
    /**
     * Gallery images reuse the shop comment image model. The list is null until set, and the
     * getter returns the stored list itself.
     */
    private ArrayList<ShopsCommentImgListModel> comment_gallery_list;
    private String comment_id;
    private String comment;
    private String add_time;
    private String user_id;
    /**
     * Score and add_time are text, so ordering or averaging by them needs parsing first.
     */
    private String score;
    private String nick_name;
    private String head_img;
    private String class_comment_id;
    private String comment_content;

    public String getComment_id() {
        return comment_id;
    }

    public String getComment() {
        return comment;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getScore() {
        return score;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public ArrayList<ShopsCommentImgListModel> getComment_gallery_list() {
        return comment_gallery_list;
    }

    public void setComment_gallery_list(ArrayList<ShopsCommentImgListModel> comment_gallery_list) {
        this.comment_gallery_list = comment_gallery_list;
    }

    public String getClass_comment_id() {
        return class_comment_id;
    }

    public String getComment_content() {
        return comment_content;
    }
}
