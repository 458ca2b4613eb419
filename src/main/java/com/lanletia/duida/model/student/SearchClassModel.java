/*
 * Holds one class returned in a search, with its organization, category, type, price, student
 * count, distance, coordinates, thumbnail and city id. Each value is a String, read and written
 * through a getter and setter pair with nothing else done.
 */
package com.lanletia.duida.model.student;

public class SearchClassModel {
    private String lng;
    private String lat;
    private String organization_class_name;
    private String organization_class_id;
    private String organization_name;
    /**
     * Price, student_count and distance are text. Sorting search results by them as text puts "10"
     * before "9", so parse them before comparing.
     */
    private String price;
    private String student_count;
    private String class_type;
    private String distance;
    private String class_category_name;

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

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
    }

    /**
     * thumb_img and city_id are declared between methods rather than with the other fields. Their
     * position has no effect, and they behave like the rest.
     */
    private String thumb_img;

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    /**
     * city_id is the one field here that OrganizationClassModel does not also have; every other
     * field in this class has a same-named field there.
     */
    private String city_id;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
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
}
