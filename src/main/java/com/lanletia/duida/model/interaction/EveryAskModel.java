/*
 * Wraps a list of EveryAskInfoModel rows. getConsult_question_list returns that same list, or null
 * until it is set.
 */
package com.lanletia.duida.model.interaction;

import java.util.ArrayList;

public class EveryAskModel {

    private ArrayList<EveryAskInfoModel> consult_question_list;

    public ArrayList<EveryAskInfoModel> getConsult_question_list() {
        return consult_question_list;
    }

    public void setConsult_question_list(ArrayList<EveryAskInfoModel> consult_question_list) {
        this.consult_question_list = consult_question_list;
    }
}
