/*
 * Aggregates the lists that make up a student main page: news, organizations, classes, images,
 * adverts, system entries and rolling adverts, plus one share object. Each list field is an
 * ArrayList that stays null until its setter runs. Each getter returns the stored list itself
 * rather than a copy, so changes made through a getter reach this model.
 */
package com.lanletia.duida.model.student;

import com.huahan.hhbaseutils.imp.InstanceModel;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.ShareModel;
import com.lanletia.duida.model.StudentMainSystemModel;
import com.lanletia.duida.model.news.NewsModel;

import java.util.ArrayList;

public class StudentMainModel {
    private ArrayList<NewsModel> news_list;
    @InstanceModel
    private ShareModel share_info;
    /**
     * Organization and class entries use the compact StudentMain models, not the detail or search
     * models.
     */
    private ArrayList<StudentMainOrganizationModel> organization_list;
    private ArrayList<StudentMainClassModel> class_list;
    private ArrayList<StudentMainImageModel> img_list;
    /**
     * advert_list and roll_advert_list share the AdModel type but are separate fields, so filling
     * one does not fill the other.
     */
    private ArrayList<AdModel> advert_list;
    private ArrayList<StudentMainSystemModel> system_list;
    private ArrayList<AdModel> roll_advert_list;

    public ShareModel getShare_info() {
        return share_info;
    }

    public void setShare_info(ShareModel share_info) {
        this.share_info = share_info;
    }

    public ArrayList<AdModel> getRoll_advert_list() {
        return roll_advert_list;
    }

    public void setRoll_advert_list(ArrayList<AdModel> roll_advert_list) {
        this.roll_advert_list = roll_advert_list;
    }

    public ArrayList<AdModel> getAdvert_list() {
        return advert_list;
    }

    public void setAdvert_list(ArrayList<AdModel> advert_list) {
        this.advert_list = advert_list;
    }

    public ArrayList<NewsModel> getNews_list() {
        return news_list;
    }

    public void setNews_list(ArrayList<NewsModel> news_list) {
        this.news_list = news_list;
    }

    public ArrayList<StudentMainOrganizationModel> getOrganization_list() {
        return organization_list;
    }

    public void setOrganization_list(ArrayList<StudentMainOrganizationModel> organization_list) {
        this.organization_list = organization_list;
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

    public ArrayList<StudentMainSystemModel> getSystem_list() {
        return system_list;
    }

    public void setSystem_list(ArrayList<StudentMainSystemModel> system_list) {
        this.system_list = system_list;
    }
}
