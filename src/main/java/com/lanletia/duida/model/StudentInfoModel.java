/*
 * Holds a student's personal profile: names, login name, identity card number, birthday, sex,
 * blood type, contact phone, address, school, region and family-relation fields. Province, city
 * and district are each stored as a separate id and name, and nothing here keeps the two in step.
 * The relative fields describe a linked family member. All fields are strings with plain accessors
 * and no validation.
 */
package com.lanletia.duida.model;

/**
 * 学生个人信息model
 */
public class StudentInfoModel {
    /**
     * birthday is kept as text, and no date format is parsed or checked in this class.
     */
    private String birthday;
    private String blood_type;
    /**
     * city_id and city_name are independent, so setting one leaves the other unchanged. The same
     * holds for the province and district pairs.
     */
    private String city_id;
    private String city_name;
    private String district_id;
    private String district_name;
    private String head_img;
    private String home_address;
    /**
     * id_card_no is held as a string, so leading zeros or a trailing letter survive unchanged.
     */
    private String id_card_no;
    /**
     * is_have_relative and is_relative are string flags with no values fixed here, so callers
     * compare their text.
     */
    private String is_have_relative;
    private String is_relative;
    private String login_name;
    private String nick_name;
    private String province_id;
    private String province_name;
    private String real_name;
    private String relative_real_name;
    /**
     * relative_user_id is a plain string id, and nothing in this model links it to another
     * StudentInfoModel.
     */
    private String relative_user_id;
    private String school_name;
    /**
     * second_contact_tel is the only phone field in this model.
     */
    private String second_contact_tel;
    /**
     * sex and blood_type are free strings that this class does not limit to any set of values.
     */
    private String sex;
    private String signature;
    /**
     * student_relation and student_relation_value are stored side by side, and no mapping between
     * them is kept here.
     */
    private String student_relation;
    private String student_relation_value;

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getBlood_type() {
        return blood_type;
    }

    public void setBlood_type(String blood_type) {
        this.blood_type = blood_type;
    }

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

    public String getDistrict_id() {
        return district_id;
    }

    public void setDistrict_id(String district_id) {
        this.district_id = district_id;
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

    public String getHome_address() {
        return home_address;
    }

    public void setHome_address(String home_address) {
        this.home_address = home_address;
    }

    public String getId_card_no() {
        return id_card_no;
    }

    public void setId_card_no(String id_card_no) {
        this.id_card_no = id_card_no;
    }

    public String getIs_have_relative() {
        return is_have_relative;
    }

    public void setIs_have_relative(String is_have_relative) {
        this.is_have_relative = is_have_relative;
    }

    public String getIs_relative() {
        return is_relative;
    }

    public void setIs_relative(String is_relative) {
        this.is_relative = is_relative;
    }

    public String getLogin_name() {
        return login_name;
    }

    public void setLogin_name(String login_name) {
        this.login_name = login_name;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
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

    public String getRelative_real_name() {
        return relative_real_name;
    }

    public void setRelative_real_name(String relative_real_name) {
        this.relative_real_name = relative_real_name;
    }

    public String getRelative_user_id() {
        return relative_user_id;
    }

    public void setRelative_user_id(String relative_user_id) {
        this.relative_user_id = relative_user_id;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getSecond_contact_tel() {
        return second_contact_tel;
    }

    public void setSecond_contact_tel(String second_contact_tel) {
        this.second_contact_tel = second_contact_tel;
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

    public String getStudent_relation() {
        return student_relation;
    }

    public void setStudent_relation(String student_relation) {
        this.student_relation = student_relation;
    }

    public String getStudent_relation_value() {
        return student_relation_value;
    }

    public void setStudent_relation_value(String student_relation_value) {
        this.student_relation_value = student_relation_value;
    }
}
