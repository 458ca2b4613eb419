/*
 * Carries one answer to a consultation as plain String fields. It exposes three of those fields a
 * second time through the IBaseVoiceInfo methods, so code that only knows the interface can read
 * the voice link, the hint text and the self-answer flag. The interface methods and the ordinary
 * getters read the same fields, so both see every setter call. Every field starts null, and
 * nothing here turns counts or flags into numbers or booleans.
 */
package com.lanletia.duida.model.interaction;

import com.lanletia.duida.imp.IBaseVoiceInfo;

public class ConsultAnswerModel implements IBaseVoiceInfo {
    private String voice_time;
    private String answer_user_id;
    private String link_url;
    /**
     * Stored as text, so callers compare the String rather than a boolean, and null counts as
     * neither state here.
     */
    private String is_praise;
    private String is_self_answer;
    private String consult_answer_id;
    private String expert_title;
    private String answer_nick_name;
    private String hintMsg;
    private String visit_count;
    private String praise_count;
    private String is_best_answer;


    private String add_time;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getHintMsg() {
        return hintMsg;
    }

    public void setHintMsg(String hintMsg) {
        this.hintMsg = hintMsg;
    }

    public String getExpert_title() {
        return expert_title;
    }

    public void setExpert_title(String expert_title) {
        this.expert_title = expert_title;
    }

    public String getVisit_count() {
        return visit_count;
    }

    public void setVisit_count(String visit_count) {
        this.visit_count = visit_count;
    }

    public String getPraise_count() {
        return praise_count;
    }

    public void setPraise_count(String praise_count) {
        this.praise_count = praise_count;
    }

    /**
     * Declared between accessors rather than with the other fields. It still has no default, so
     * getIs_pay returns null until it is set.
     */
    private String is_pay;

    public String getIs_pay() {
        return is_pay;
    }

    public void setIs_pay(String is_pay) {
        this.is_pay = is_pay;
    }

    public String getIs_praise() {
        return is_praise;
    }

    public void setIs_praise(String is_praise) {
        this.is_praise = is_praise;
    }

    public String getIs_self_answer() {
        return is_self_answer;
    }

    public void setIs_self_answer(String is_self_answer) {
        this.is_self_answer = is_self_answer;
    }

    private String answer_head_img;

    public String getAnswer_head_img() {
        return answer_head_img;
    }

    public void setAnswer_head_img(String answer_head_img) {
        this.answer_head_img = answer_head_img;
    }

    public String getAnswer_nick_name() {
        return answer_nick_name;
    }

    public void setAnswer_nick_name(String answer_nick_name) {
        this.answer_nick_name = answer_nick_name;
    }

    public String getVoice_time() {
        return voice_time;
    }

    public void setVoice_time(String voice_time) {
        this.voice_time = voice_time;
    }

    public String getLink_url() {
        return link_url;
    }

    public void setLink_url(String link_url) {
        this.link_url = link_url;
    }

    public String getConsult_answer_id() {
        return consult_answer_id;
    }

    public void setConsult_answer_id(String consult_answer_id) {
        this.consult_answer_id = consult_answer_id;
    }

    /**
     * Returns link_url itself, so setLink_url and voiceUrl always agree, and a null link reaches
     * interface callers as null.
     */
    @Override
    public String voiceUrl() {
        return link_url;
    }

    /**
     * Backed by hintMsg, so changing the hint through setHintMsg changes what interface callers
     * see.
     */
    @Override
    public String hintContent() {
        return hintMsg;
    }

    /**
     * Returns the same raw String as getIs_self_answer. Checking its value is left to the caller.
     */
    @Override
    public String isSelfAnswer() {
        return is_self_answer;
    }

    public String getIs_best_answer() {
        return is_best_answer;
    }

    public void setIs_best_answer(String is_best_answer) {
        this.is_best_answer = is_best_answer;
    }

    public String getAnswer_user_id() {
        return answer_user_id;
    }

    public void setAnswer_user_id(String answer_user_id) {
        this.answer_user_id = answer_user_id;
    }
}
