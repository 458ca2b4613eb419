/*
 * Carries one class offered by an organization: names, category, type, price, student count,
 * distance, coordinates, two image fields and a comment score, all as Strings. Most fields have a
 * getter and setter pair, while comment_score has only a getter, so no method in this class
 * assigns it.
 */
package com.lanletia.duida.model.student;

public class OrganizationClassModel {
    private String organization_name;
    /**
     * Longitude and latitude are text, so any distance computation must parse both and handle
     * either being null.
     */
    private String lng;
    private String lat;
    /**
     * thumb_img and thumbimg are stored separately. Setting one leaves the other untouched, so a
     * reader must pick the one that was filled.
     */
    private String thumb_img;
    private String thumbimg;
    private String comment_score;
    private String student_count;
    /**
     * Distance is a ready-made string; this class does not compute it from lng and lat.
     */
    private String distance;
    private String class_category_name;
    private String price;
    private String class_type;
    private String organization_class_name;
    private String organization_class_id;

    /**
     * An explicit no-argument constructor that does nothing, so every field begins null.
     */
    public OrganizationClassModel() {
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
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

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getThumbimg() {
        return thumbimg;
    }

    public void setThumbimg(String thumbimg) {
        this.thumbimg = thumbimg;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getClass_category_name() {
        return class_category_name;
    }

    public void setClass_category_name(String class_category_name) {
        this.class_category_name = class_category_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    public String getOrganization_class_name() {
        return organization_class_name;
    }

    public void setOrganization_class_name(String organization_class_name) {
        this.organization_class_name = organization_class_name;
    }

    public String getOrganization_class_id() {
        return organization_class_id;
    }

    public void setOrganization_class_id(String organization_class_id) {
        this.organization_class_id = organization_class_id;
    }

    public String getComment_score() {
        return comment_score;
    }
}
