/*
 * Bundles a list of AdModel ads with a list of answer-class items through plain getters and
 * setters.
 */
package com.lanletia.duida.model.four_child;

import com.lanletia.duida.fragment.interaction.FindExpertAnswerModel;
import com.lanletia.duida.model.AdModel;

import java.util.ArrayList;

/** 悬赏提问
 *
 */
public class FourEveryAskModel {
    private ArrayList<AdModel> advert_list;
    private ArrayList<FindExpertAnswerModel> answer_class_list;

    /**
     * Returns the held list directly, not a copy; both lists are null until set.
     */
    public ArrayList<AdModel> getAdvert_list() {
        return advert_list;
    }

    public void setAdvert_list(ArrayList<AdModel> advert_list) {
        this.advert_list = advert_list;
    }

    public ArrayList<FindExpertAnswerModel> getAnswer_class_list() {
        return answer_class_list;
    }

    public void setAnswer_class_list(ArrayList<FindExpertAnswerModel> answer_class_list) {
        this.answer_class_list = answer_class_list;
    }
}
