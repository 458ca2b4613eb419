/*
 * Collects three independent lists: answer classes of FindExpertAnswerModel, AdModel adverts and
 * FindExpertInfoModel experts. Each getter returns its stored list, or null until its setter runs.
 */
package com.lanletia.duida.model.interaction;

import com.lanletia.duida.fragment.interaction.FindExpertAnswerModel;
import com.lanletia.duida.model.AdModel;

import java.util.ArrayList;

public class FindExpertModel {

    /**
     * The element type is imported from the fragment package, not the model package, so moving or
     * renaming that class means changing this import.
     */
    private ArrayList<FindExpertAnswerModel> answer_class_list;

    public ArrayList<FindExpertAnswerModel> getAnswer_class_list() {
        return answer_class_list;
    }

    public void setAnswer_class_list(ArrayList<FindExpertAnswerModel> answer_class_list) {
        this.answer_class_list = answer_class_list;
    }

    private ArrayList<AdModel> advert_list;

    public ArrayList<AdModel> getAdvert_list() {
        return advert_list;
    }

    public void setAdvert_list(ArrayList<AdModel> advert_list) {
        this.advert_list = advert_list;
    }

    private ArrayList<FindExpertInfoModel> expert_list;

    public ArrayList<FindExpertInfoModel> getExpert_list() {
        return expert_list;
    }

    public void setExpert_list(ArrayList<FindExpertInfoModel> expert_list) {
        this.expert_list = expert_list;
    }
}
