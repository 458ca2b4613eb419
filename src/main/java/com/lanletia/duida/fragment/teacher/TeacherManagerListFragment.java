/*
 * Shows one teacher-management list page, chosen by the "type" argument that
 * TeacherManagerFragment sets. The base class fetches pages of 30 rows, parsed from the "code" and
 * "result" fields. Tapping a row opens TeacherClassInfoActivity for that row's class.
 */
package com.lanletia.duida.fragment.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.adapter.teacher.TeacherManagerListAdapter;
import com.lanletia.duida.data.TeacherDataManger;
import com.lanletia.duida.model.teacher.TeacherMangerModel;
import com.lanletia.duida.ui.teacher.TeacherClassInfoActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

public class TeacherManagerListFragment extends HHBaseRefreshListViewFragement<TeacherMangerModel> {


    @Override
    protected void loadActivityInfo() {
        // Empties the base top layout; this page lives inside a host that shows its own title.
        getBaseTopLayout().removeAllViews();
        // Tapping the no-data view puts the page back into the LOADING state.
        getLoadViewManager().setLoaddingViewClickListener(HHLoadState.NODATA, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeLoadState(HHLoadState.LOADING);
            }
        }, false);
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDivider(null);
    }

    @Override
    protected List<TeacherMangerModel> getListDataInThread(int pageIndex) {
        // getArguments() must hold "type"; the request is made for the current user's id and the
        // given page index.
        return HHModelUtils.getModelList("code", "result", TeacherMangerModel.class, TeacherDataManger.getTeacherMangerList(pageIndex, getArguments().getString("type"),
                UserInfoUtils.getUserID(getPageContext())), true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<TeacherMangerModel> list) {
        // The same type string also goes to the adapter.
        return new TeacherManagerListAdapter(getPageContext(),list,getArguments().getString("type"));
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent i=new Intent();
        i.setClass(getPageContext(),TeacherClassInfoActivity.class);
        // The row's organization_class_id is sent as the "id" extra.
        i.putExtra("id",getPageDataList().get(position).getOrganization_class_id());
        startActivity(i);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }
}
