/*
 * Bundles a list of AdModel adverts with a list of ExpertAskInfoModel live video rows. The two
 * lists are independent, and each getter returns its stored list, or null until set.
 */
package com.lanletia.duida.model.interaction;

import com.lanletia.duida.model.AdModel;

import java.util.ArrayList;

public class ExpertAskModel {


    private ArrayList<AdModel> advert_list;


    private ArrayList<ExpertAskInfoModel> live_video_list;

    public ArrayList<AdModel> getAdvert_list() {
        return advert_list;
    }

    public void setAdvert_list(ArrayList<AdModel> advert_list) {
        this.advert_list = advert_list;
    }

    public ArrayList<ExpertAskInfoModel> getLive_video_list() {
        return live_video_list;
    }

    public void setLive_video_list(ArrayList<ExpertAskInfoModel> live_video_list) {
        this.live_video_list = live_video_list;
    }
}
