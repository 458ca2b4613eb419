/*
 * Serializable holder for one answer class, with its id and display name kept in private fields
 * behind plain getters and setters; FindExpertFragment makes one tab and one child list from each
 * instance.
 */
package com.lanletia.duida.fragment.interaction;

import java.io.Serializable;

public class FindExpertAnswerModel implements Serializable {

    private String answer_class_id;
    private String answer_class_name;

    public String getAnswer_class_name() {
        return answer_class_name;
    }

    public void setAnswer_class_name(String answer_class_name) {
        this.answer_class_name = answer_class_name;
    }

    public FindExpertAnswerModel() {
    }

    public String getAnswer_class_id() {
        return answer_class_id;
    }

    public void setAnswer_class_id(String answer_class_id) {
        this.answer_class_id = answer_class_id;
    }

}
