/*
 * Stores one consultation question as thirteen String fields. These cover the asker's display
 * data, the question text with a second ask, fee values, the ids of the asking and answering
 * users, and flags such as anonymity. Nothing links the fields: each setter replaces one value,
 * and each getter returns it unchanged, or null until set.
 */
package com.lanletia.duida.model.interaction;

public class ConsultQuestionModel {
    private String consult_id;
    private String head_img;
    private String add_time;
    /**
     * A text flag. The class does not hide nick_name or head_img based on it, so any anonymity
     * handling belongs to the code that reads it.
     */
    private String is_anonymous;
    private String question_content;
    private String nick_name;
    private String second_ask_content;
    /**
     * Both fee fields are Strings, so summing or comparing them needs parsing and a plan for null
     * or malformed values.
     */
    private String order_total_fees;
    /**
     * The accessors carry this exact spelling, getIs_self_qusetion and setIs_self_qusetion, so
     * references to the field must match it.
     */
    private String is_self_qusetion;
    private String watch_fees;
    private String question_user_id;
    /**
     * Kept alongside question_user_id with no check that the two differ or are set.
     */
    private String answer_user_id;
    private String consult_type;

    public String getConsult_type() {
        return consult_type;
    }

    public void setConsult_type(String consult_type) {
        this.consult_type = consult_type;
    }

    public String getAnswer_user_id() {
        return answer_user_id;
    }

    public void setAnswer_user_id(String answer_user_id) {
        this.answer_user_id = answer_user_id;
    }

    public String getQuestion_user_id() {
        return question_user_id;
    }

    public void setQuestion_user_id(String question_user_id) {
        this.question_user_id = question_user_id;
    }

    public String getWatch_fees() {
        return watch_fees;
    }

    public void setWatch_fees(String watch_fees) {
        this.watch_fees = watch_fees;
    }

    public String getSecond_ask_content() {
        return second_ask_content;
    }

    public void setSecond_ask_content(String second_ask_content) {
        this.second_ask_content = second_ask_content;
    }

    public String getOrder_total_fees() {
        return order_total_fees;
    }

    public void setOrder_total_fees(String order_total_fees) {
        this.order_total_fees = order_total_fees;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getIs_anonymous() {
        return is_anonymous;
    }

    public void setIs_anonymous(String is_anonymous) {
        this.is_anonymous = is_anonymous;
    }

    public String getQuestion_content() {
        return question_content;
    }

    public void setQuestion_content(String question_content) {
        this.question_content = question_content;
    }

    public String getConsult_id() {
        return consult_id;
    }

    public void setConsult_id(String consult_id) {
        this.consult_id = consult_id;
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

    public String getIs_self_qusetion() {
        return is_self_qusetion;
    }

    public void setIs_self_qusetion(String is_self_qusetion) {
        this.is_self_qusetion = is_self_qusetion;
    }
}
