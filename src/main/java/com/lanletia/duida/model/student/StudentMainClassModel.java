/*
 * Holds one class shown in a list: id, name, category name, thumbnail, price and member count, all
 * Strings with plain getters and setters.
 */
package com.lanletia.duida.model.student;

public class StudentMainClassModel {
    private String thumb_img;
    /**
     * This model names the count member_count, where the search and organization class models use
     * student_count, so copying between them needs the name mapped by hand.
     */
    private String member_count;
    private String class_category_name;
    private String organization_class_name;
    private String organization_class_id;
    /**
     * Price is text and null until set, so format or parse it where it is used.
     */
    private String price;

    public String getOrganization_class_id() {
        return organization_class_id;
    }

    public void setOrganization_class_id(String organization_class_id) {
        this.organization_class_id = organization_class_id;
    }

    public String getClass_category_name() {
        return class_category_name;
    }

    public void setClass_category_name(String class_category_name) {
        this.class_category_name = class_category_name;
    }

    public String getOrganization_class_name() {
        return organization_class_name;
    }

    public void setOrganization_class_name(String organization_class_name) {
        this.organization_class_name = organization_class_name;
    }

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getMember_count() {
        return member_count;
    }

    public void setMember_count(String member_count) {
        this.member_count = member_count;
    }
}
