/*
 * Holds one question row as seven Strings: the text, the time, consult_id, the asking user's id,
 * an answered flag and two counts. Each is stored and returned unchanged.
 */
package com.lanletia.duida.model.interaction;

public class MyAskListModel {
    private String add_time;
    private String answer_times;
    private String question_content;
    private String consult_id;
    /**
     * is_answer is text, so an unanswered row must be found by comparing the String value; null
     * means it was never set.
     */
    private String is_answer;
    private String question_user_id;
    /**
     * answer_times and watch_times are Strings, so parse them before comparing or adding them, and
     * expect null when they are unset.
     */
    private String watch_times;

    public String getWatch_times() {
        return watch_times;
    }

    public void setWatch_times(String watch_times) {
        this.watch_times = watch_times;
    }

    public String getIs_answer() {
        return is_answer;
    }

    public void setIs_answer(String is_answer) {
        this.is_answer = is_answer;
    }

    public String getAnswer_times() {
        return answer_times;
    }

    public void setAnswer_times(String answer_times) {
        this.answer_times = answer_times;
    }

    public String getQuestion_user_id() {
        return question_user_id;
    }

    public void setQuestion_user_id(String question_user_id) {
        this.question_user_id = question_user_id;
    }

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
