/*
 * Pairs a tips text with a list of answer-class items, through plain getters and setters.
 */
package com.lanletia.duida.model.four_child;

import com.lanletia.duida.fragment.interaction.FindExpertAnswerModel;

import java.util.ArrayList;

/**悬赏提问和专家交流model
 *
 */
public class AnswerClassListModel {
    private String tips_content;
    private ArrayList<FindExpertAnswerModel> answer_class_list;

    public String getTips_content() {
        return tips_content;
    }

    public void setTips_content(String tips_content) {
        this.tips_content = tips_content;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made by callers show here; null until
     * set.
     */
    public ArrayList<FindExpertAnswerModel> getAnswer_class_list() {
        return answer_class_list;
    }

    public void setAnswer_class_list(ArrayList<FindExpertAnswerModel> answer_class_list) {
        this.answer_class_list = answer_class_list;
    }
}
