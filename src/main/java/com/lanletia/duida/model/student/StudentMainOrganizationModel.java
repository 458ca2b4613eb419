/*
 * Holds one organization as listed on a student main page: id, name, address, thumbnail, comment
 * score, distance, member count, and sign and visit markers, all as Strings. Seven fields have
 * getters and setters, while is_sign and visit_count have getters only.
 */
package com.lanletia.duida.model.student;

public class StudentMainOrganizationModel {
    private String organization_name;
    private String address_detail;
    /**
     * The comment score is text, so averaging or ranking by it needs parsing, and a null must be
     * handled.
     */
    private String comment_score;
    private String organization_id;
    /**
     * Distance is stored as supplied. This model has no lng or lat, so nothing here can derive the
     * distance.
     */
    private String distance;
    private String member_count;
    private String thumb_img;
    private String is_sign;
    private String visit_count;

    public String getOrganization_id() {
        return organization_id;
    }

    public void setOrganization_id(String organization_id) {
        this.organization_id = organization_id;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getAddress_detail() {
        return address_detail;
    }

    public void setAddress_detail(String address_detail) {
        this.address_detail = address_detail;
    }

    public String getComment_score() {
        return comment_score;
    }

    public void setComment_score(String comment_score) {
        this.comment_score = comment_score;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }

    public String getIs_sign() {
        return is_sign;
    }

    public String getVisit_count() {
        return visit_count;
    }
}
