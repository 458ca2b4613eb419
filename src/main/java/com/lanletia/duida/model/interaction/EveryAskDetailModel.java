/*
 * Groups one ConsultQuestionModel with the list of ConsultAnswerModel entries given for it. Both
 * are held by reference and start null.
 */
package com.lanletia.duida.model.interaction;

import com.huahan.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

public class EveryAskDetailModel {
    /**
     * Only the question field carries the InstanceModel annotation; the answer list does not.
     */
    @InstanceModel
    private ConsultQuestionModel consult_question_model;
    private ArrayList<ConsultAnswerModel> consult_answer_list;

    public ConsultQuestionModel getConsult_question_model() {
        return consult_question_model;
    }

    public void setConsult_question_model(ConsultQuestionModel consult_question_model) {
        this.consult_question_model = consult_question_model;
    }

    public ArrayList<ConsultAnswerModel> getConsult_answer_list() {
        return consult_answer_list;
    }

    public void setConsult_answer_list(ArrayList<ConsultAnswerModel> consult_answer_list) {
        this.consult_answer_list = consult_answer_list;
    }
}
