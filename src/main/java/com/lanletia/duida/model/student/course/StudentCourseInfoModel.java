/*
 * Holds a student's view of one organization class: name, category, type, times, address,
 * coordinates, capacity, price, fund amounts, order data, share text and flags such as join,
 * collect, share and sign state. Apart from comment_list, every field is a String that stays null
 * until set, including money, counts and flags, so callers must parse numbers and compare flags as
 * text. Nothing in the class computes one field from another.
 */
package com.lanletia.duida.model.student.course;

import com.lanletia.duida.model.student.OrganizationCommentListModel;

import java.util.ArrayList;

/**
 * 学生课程详情model
 *
 */
public class StudentCourseInfoModel {

    /**
     * The getter returns this list reference directly, so a caller that modifies it changes this
     * model's state; it is null until assigned.
     */
    private ArrayList<OrganizationCommentListModel> comment_list;

    /**
     * max_use_fund is an amount kept as text; compare it with other amounts only after parsing,
     * since as strings "9" sorts after "10".
     */
    private String max_use_fund;

    public String getMax_use_fund() {
        return max_use_fund;
    }

    public void setMax_use_fund(String max_use_fund) {
        this.max_use_fund = max_use_fund;
    }

    /**
     * share_fund is an amount as text; it is not derived from max_use_fund or any other fund field
     * here.
     */
    private String share_fund;

    public String getShare_fund() {
        return share_fund;
    }

    public void setShare_fund(String share_fund) {
        this.share_fund = share_fund;
    }

    /**
     * total_hours is independent text; it is not summed from any course sessions.
     */
    private String total_hours;

    public String getTotal_hours() {
        return total_hours;
    }

    public void setTotal_hours(String total_hours) {
        this.total_hours = total_hours;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }

    public String getShare_content() {
        return share_content;
    }

    public void setShare_content(String share_content) {
        this.share_content = share_content;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    /**
     * The three share fields are stored independently and none is checked against is_share, so a
     * caller must consult is_share itself before using them.
     */
    private String share_url;

    private String share_content;

    private String share_title;

    /**
     * Order number and fees are text; order_total_fees must be parsed to a decimal before
     * arithmetic, for example "99.50" to 99.50, and null means no order data was set.
     */
    private String order_sn;


    private String order_total_fees;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getOrder_total_fees() {
        return order_total_fees;
    }

    public void setOrder_total_fees(String order_total_fees) {
        this.order_total_fees = order_total_fees;
    }

    public String getOrder_state() {
        return order_state;
    }

    public void setOrder_state(String order_state) {
        this.order_state = order_state;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    /**
     * order_state and order_id are stored as received; this class attaches no meaning to any state
     * value.
     */
    private String order_state;

    private String order_id;

    public String getIs_info_complete() {
        return is_info_complete;
    }

    public void setIs_info_complete(String is_info_complete) {
        this.is_info_complete = is_info_complete;
    }


    /**
     * 1需要收集信息 0不需要
     */
    private String is_info_complete;

    public String getThumb_img() {
        return thumb_img;
    }

    public void setThumb_img(String thumb_img) {
        this.thumb_img = thumb_img;
    }

    public String getIs_join() {
        return is_join;
    }

    public void setIs_join(String is_join) {
        this.is_join = is_join;
    }

    /**
     * 课图片
     */
    private String thumb_img;

    /**
     *是否进入课程
     */
    private String is_join;

    /**
     * 线上课程0 线下课程1
     */
    private String class_type;

    /**
     * Price as text; parse it before comparing, since as strings "100" sorts before "20".
     */
    private String price;

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getClass_addresss() {
        return class_addresss;
    }

    public void setClass_addresss(String class_addresss) {
        this.class_addresss = class_addresss;
    }

    /**
     * 课程地址
     */
    private String class_addresss;


    /**
     * student_count, min_people_num and max_people_num are separate strings; nothing here keeps
     * the count within the min and max range.
     */
    public String getStudent_count() {
        return student_count;
    }

    public void setStudent_count(String student_count) {
        this.student_count = student_count;
    }

    /**
     *学生数量
     */
    private String student_count;

    public String getIs_share() {
        return is_share;
    }

    public void setIs_share(String is_share) {
        this.is_share = is_share;
    }

    /**
     * 1 分享 0 不能分享
     */
    private String is_share;

    /**
     * 是否收藏
     * 1是
     * 0否
     */
    private String is_collect;
    /**
     *是否获得基金
     */
    private String is_receive_fund;

    /**
     * is_receive_fund and total_fund_fees are set independently, so a caller cannot assume the
     * total is zero when the flag says no.
     */
    public String getIs_receive_fund() {
        return is_receive_fund;
    }

    public void setIs_receive_fund(String is_receive_fund) {
        this.is_receive_fund = is_receive_fund;
    }

    /**
     * 已获得基金总额
     */
    private String total_fund_fees;

    public String getTotal_fund_fees() {
        return total_fund_fees;
    }

    public void setTotal_fund_fees(String total_fund_fees) {
        this.total_fund_fees = total_fund_fees;
    }

    public String getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(String is_collect) {
        this.is_collect = is_collect;
    }

    /**
     * 组织课程ID
     */
    private String organization_class_id;

    public String getMin_people_num() {
        return min_people_num;
    }

    public void setMin_people_num(String min_people_num) {
        this.min_people_num = min_people_num;
    }

    /**
     * 课程分类名
     */
    private String class_category_name;

    /**
     * 线上报名结束时间
     */
    private String apply_end_time;

    /**
     * 结束时间
     */
    private String end_time;

    /**
     * 开始时间
     */
    private String start_time;

    /**
     * 课程详情
     */
    private String class_detail_url;
    /**
     * 组织课程名
     */
    private String organization_class_name;

    /**
     * 最小人数
     */
    private String min_people_num;
    /**
     * 最大人数
     */
    private String max_people_num;

    /**
     * 当前用户和固定用户的基金
     */
    private String user_fund_fees;

    /**
     * 评分
     */
    private String comment_score;
    /**
     * 描述
     */
    private String class_desc;

    private String is_sign;
    /**
     * 经度
     */
    private String lng;

    /**
     * user_fund_fees is separate from total_fund_fees and share_fund; no relation among these
     * amounts is computed here.
     */
    public String getUser_fund_fees() {
        return user_fund_fees;
    }

    public void setUser_fund_fees(String user_fund_fees) {
        this.user_fund_fees = user_fund_fees;
    }

    public String getIs_sign() {
        return is_sign;
    }

    /**
     * 纬度
     */
    private String lat;

    /**
     * Longitude and latitude are text; parse both before use, and treat either being null as no
     * location.
     */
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

    public String getMax_people_num() {
        return max_people_num;
    }

    public void setMax_people_num(String max_people_num) {
        this.max_people_num = max_people_num;
    }

    public String getClass_desc() {
        return class_desc;
    }

    public void setClass_desc(String class_desc) {
        this.class_desc = class_desc;
    }

    /**
     * class_type compares as text: the field comment gives "0" for online and "1" for offline, so
     * compare with equals on these strings, not with ==.
     */
    public String getClass_type() {
        return class_type;
    }

    public void setClass_type(String class_type) {
        this.class_type = class_type;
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

    public String getOrganization_class_id() {
        return organization_class_id;
    }

    public void setOrganization_class_id(String organization_class_id) {
        this.organization_class_id = organization_class_id;
    }

    /**
     * Returns the stored list itself, or null if it was never filled.
     */
    public ArrayList<OrganizationCommentListModel> getComment_list() {
        return comment_list;
    }

    /**
     * The score is text, for example "4.5"; parse it before numeric display or comparison.
     */
    public String getComment_score() {
        return comment_score;
    }

    public String getClass_detail_url() {
        return class_detail_url;
    }

    public void setClass_detail_url(String class_detail_url) {
        this.class_detail_url = class_detail_url;
    }

    /**
     * start_time, end_time and apply_end_time are stored independently; no check here keeps
     * apply_end_time before start_time or end_time after start_time.
     */
    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getApply_end_time() {
        return apply_end_time;
    }

    public void setApply_end_time(String apply_end_time) {
        this.apply_end_time = apply_end_time;
    }
}
