/*
 * Pairs one UserInfoModel with a list of EduChangeRecordListModel entries. The class only stores
 * and returns both references and sets no defaults, so each getter returns null until its setter
 * has run.
 */
package com.lanletia.duida.model.four_edu;

import com.huahan.hhbaseutils.imp.InstanceModel;

import java.util.ArrayList;

public class FundChangeModel {
    @InstanceModel
    private UserInfoModel user_info;
    private ArrayList<EduChangeRecordListModel> record_list;

    public UserInfoModel getUser_info() {
        return user_info;
    }

    public void setUser_info(UserInfoModel user_info) {
        this.user_info = user_info;
    }

    public ArrayList<EduChangeRecordListModel> getRecord_list() {
        return record_list;
    }

    public void setRecord_list(ArrayList<EduChangeRecordListModel> record_list) {
        this.record_list = record_list;
    }
}
