/*
 * Holds a teacher's profile: real name and nickname, sex, head image, signature, organization and
 * region. Unlike StudentInfoModel, it keeps an id only for the city and stores province and
 * district by name alone. All values are strings with plain getters and setters.
 */
package com.lanletia.duida.model;

/**
 * 老师个人信息model
 */
public class TeacherInfoModel {
    /**
     * city_id is the only region id. province_name, city_name and district_name hold display text.
     */
    private String city_id;
    private String city_name;
    private String district_name;
    /**
     * head_img is a string that its accessors read and write unchanged.
     */
    private String head_img;
    private String nick_name;
    /**
     * organization_name is text only, because this model has no organization id.
     */
    private String organization_name;
    private String province_name;
    private String real_name;
    private String sex;
    private String signature;

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public String getHead_img() {
        return head_img;
    }

    public void setHead_img(String head_img) {
        this.head_img = head_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getOrganization_name() {
        return organization_name;
    }

    public void setOrganization_name(String organization_name) {
        this.organization_name = organization_name;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
