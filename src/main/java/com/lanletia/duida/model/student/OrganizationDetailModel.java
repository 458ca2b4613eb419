/*
 * Holds the detail of one organization: a gallery, its classes and comments, and its name,
 * address, coordinates, contact number, detail URL, and sign, visit and collect markers, with all
 * scalar values stored as Strings. The three lists hold BaseGalleryListModel,
 * OrganizationClassModel and OrganizationCommentListModel items. Most fields have getters and
 * setters, while is_sign, visit_count and comment_list have getters only.
 */
package com.lanletia.duida.model.student;

import com.lanletia.duida.model.BaseGalleryListModel;

import java.util.ArrayList;

public class OrganizationDetailModel {
    /**
     * Each list getter returns the stored ArrayList itself, so a caller that adds or removes items
     * changes this model's data. Each list is null until it is set.
     */
    private ArrayList<BaseGalleryListModel> gallery_list;
    private ArrayList<OrganizationClassModel> class_list;
    private ArrayList<OrganizationCommentListModel> comment_list;
    private String organization_name;
    private String lat;
    private String address_detail;
    private String lng;
    private String organization_id;
    private String contact_tel;
    private String detail_url;
    private String is_sign;
    private String visit_count;
    /**
     * Markers such as is_collect and is_sign are Strings, not booleans, so a check must compare
     * the text and handle null.
     */
    private String is_collect;
    /**
     * thumbimg is spelled without an underscore, unlike the thumb_img field in several other
     * models here.
     */
    private String thumbimg;

    public String getThumbimg() {
        return thumbimg;
    }

    public void setThumbimg(String thumbimg) {
        this.thumbimg = thumbimg;
    }

    public ArrayList<BaseGalleryListModel> getGallery_list() {
        return gallery_list;
    }

    public void setGallery_list(ArrayList<BaseGalleryListModel> gallery_list) {
        this.gallery_list = gallery_list;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    public String getContact_tel() {
        return contact_tel;
    }

    public void setContact_tel(String contact_tel) {
        this.contact_tel = contact_tel;
    }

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

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public ArrayList<OrganizationClassModel> getClass_list() {
        return class_list;
    }

    public void setClass_list(ArrayList<OrganizationClassModel> class_list) {
        this.class_list = class_list;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public ArrayList<OrganizationCommentListModel> getComment_list() {
        return comment_list;
    }
}
