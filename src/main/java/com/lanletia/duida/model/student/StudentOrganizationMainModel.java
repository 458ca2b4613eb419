/*
 * Aggregates the lists for a page of the same shape as StudentMainModel: news, classes, images,
 * system entries and rolling adverts, plus one share object. It has five of StudentMainModel's
 * lists, with the same element types, but no organization_list or advert_list, so copying from
 * StudentMainModel into this model leaves those two lists behind.
 */
package com.lanletia.duida.model.student;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.ShareModel;
import com.lanletia.duida.model.StudentMainSystemModel;
import com.lanletia.duida.model.news.NewsModel;

import java.util.ArrayList;

public class StudentOrganizationMainModel {
    private ArrayList<NewsModel> news_list;
    private ArrayList<StudentMainClassModel> class_list;
    private ArrayList<StudentMainImageModel> img_list;
    @InstanceModel
    private ShareModel share_info;
    private ArrayList<StudentMainSystemModel> system_list;

    public ArrayList<StudentMainSystemModel> getSystem_list() {
        return system_list;
    }

    public void setSystem_list(ArrayList<StudentMainSystemModel> system_list) {
        this.system_list = system_list;
    }

    public ShareModel getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareModel share_info) {
        this.share_info = share_info;
    }

    /**
     * Although it is declared between methods, this is a normal field: it is null until set, and
     * its getter returns the stored list itself.
     */
    private ArrayList<AdModel> roll_advert_list;

    public ArrayList<AdModel> getRoll_advert_list() {
        return roll_advert_list;
    }

    public void setRoll_advert_list(ArrayList<AdModel> roll_advert_list) {
        this.roll_advert_list = roll_advert_list;
    }

    public ArrayList<NewsModel> getNews_list() {
        return news_list;
    }

    public void setNews_list(ArrayList<NewsModel> news_list) {
        this.news_list = news_list;
    }

    public ArrayList<StudentMainClassModel> getClass_list() {
        return class_list;
    }

    public void setClass_list(ArrayList<StudentMainClassModel> class_list) {
        this.class_list = class_list;
    }

    public ArrayList<StudentMainImageModel> getImg_list() {
        return img_list;
    }

    public void setImg_list(ArrayList<StudentMainImageModel> img_list) {
        this.img_list = img_list;
    }
}
