/*
 * Sums up one question for a list row: its text, time, consult_id and two count strings, all
 * stored and returned unchanged.
 */
package com.lanletia.duida.model.interaction;

public class EveryAskInfoModel {
    private String question_content;
    /**
     * The counts are Strings, so callers must parse them before any arithmetic and decide how to
     * show null or empty text.
     */
    private String answer_num;
    private String buy_num;

    public String getBuy_num() {
        return buy_num;
    }

    public void setBuy_num(String buy_num) {
        this.buy_num = buy_num;
    }

    public String getAnswer_num() {
        return answer_num;
    }

    public void setAnswer_num(String answer_num) {
        this.answer_num = answer_num;
    }

    /**
     * Declared after the first accessors. This placement has no effect on behaviour, and both
     * fields still default to null.
     */
    private String add_time;
    private String consult_id;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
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
}
