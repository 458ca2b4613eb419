/*
 * Holds one result of an organization search: its address, location, distance, score, sign flag,
 * counts and thumbnail. All eleven fields are Strings that start null, and the class does no
 * parsing or checks, so any number shown or compared must be parsed by the caller.
 */
package com.lanletia.duida.model.student;

/**
 * 搜索机构列表model
 */
public class SearchOrganizationModel {
    private String address_detail;
    private String average_score;
    /**
     * distance arrives as text beside lat and lng, and nothing here computes it from the
     * coordinates, so the values may disagree if they are set separately.
     */
    private String distance;
    /**
     * is_sign is a String flag, not a boolean, so tests compare text and must allow for null.
     */
    private String is_sign;
    private String lat;
    private String lng;
    private String organization_id;
    private String organization_name;
    /**
     * student_count and visit_count are text counts, so parse them before sorting, because string
     * order puts "10" before "9".
     */
    private String student_count;
    private String thumb_img;
    private String visit_count;

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getAverage_score() {
        return average_score;
    }

    public void setAverage_score(String average_score) {
        this.average_score = average_score;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public void setIs_sign(String is_sign) {
        this.is_sign = is_sign;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }
}
