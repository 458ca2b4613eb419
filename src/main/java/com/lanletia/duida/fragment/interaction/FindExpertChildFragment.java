/*
 * Lists experts for one answer class, 30 per page, and opens an expert's detail screen on tap. The
 * class id comes from the "answer_class_id" argument, which loadActivityInfo stores;
 * getListDataInThread sends it with the page index, and processHandlerMsg marks the load as
 * successful whenever a data list exists.
 */
package com.lanletia.duida.fragment.interaction;

import android.content.Intent;
import android.os.Message;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.adapter.interaction.FindExpertAdapter;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.model.interaction.FindExpertInfoModel;
import com.lanletia.duida.ui.interaction.ExpertDetailActivity;

import java.util.List;

/**
 * 找专家-我要提问子fragment
 */
public class FindExpertChildFragment extends HHBaseRefreshListViewFragement<FindExpertInfoModel> {

    private FindExpertAdapter adapter;
    private List<FindExpertInfoModel> list;
    private String classId;

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
        // This id is sent with every page request; FindExpertFragment passes "0" for its first
        // tab, the one labeled with the all string.
        classId = getArguments().getString("answer_class_id");
    }

    @Override
    protected List<FindExpertInfoModel> getListDataInThread(int pageIndex) {
        String result = InterActionDataManager.getChildFindExpertList(classId, pageIndex);
        // No response code is checked here; whatever getModelList parses is kept in list and
        // returned as the page.
        list = HHModelUtils.getModelList("code", "result", FindExpertInfoModel.class, result, true);
        return list;
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), ExpertDetailActivity.class);
        // The detail screen is keyed by the tapped expert's user_id.
        intent.putExtra("user_id", getPageDataList().get(position).getUser_id());
        startActivity(intent);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<FindExpertInfoModel> pageDataList) {
        adapter = new FindExpertAdapter(getPageContext(), pageDataList);
        return adapter;
    }

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        // After the base handling, any non-null data list forces the SUCCESS state.
        if (getPageDataList() != null) {
            changeLoadState(HHLoadState.SUCCESS);
        }
    }


}
