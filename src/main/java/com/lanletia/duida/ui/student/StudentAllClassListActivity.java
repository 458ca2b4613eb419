/*
 * Lists classes page by page, 20 per page, for the search keyword from the intent, using the base
 * refresh-list activity. Tapping a row opens that class's info page.
 */
package com.lanletia.duida.ui.student;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.student.OrganizationDetailAdapter;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.model.student.OrganizationClassModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

public class StudentAllClassListActivity extends HHBaseRefreshListViewActivity<OrganizationClassModel> {

    private String keyWords = "";

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.all_class);
        // A missing "keyWords" extra becomes "", which is then sent as the keyword.
        keyWords = getIntent().getStringExtra("keyWords");
        if (keyWords == null) keyWords = "";
    }

    @Override
    protected List<OrganizationClassModel> getListDataInThread(int pageIndex) {
        // Fixed filter values go with the keyword, longitude before latitude, and the page index
        // supplied by the base class.
        String json = StudentDataManager.getSearchClassList("0", "0", "-1", "0", keyWords,
                "0", UserInfoUtils.getLo(getPageContext()), UserInfoUtils.getLa(getPageContext()), pageIndex);
        return HHModelUtils.getModelList(OrganizationClassModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<OrganizationClassModel> list) {
        // Mode 2 of the adapter that the organization detail page uses with 1.
        return new OrganizationDetailAdapter(getPageContext(), list, 2);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), StudentCourseInfoActivity.class);
        // The position indexes the base class's page data list, the list the adapter shows.
        intent.putExtra("classId", getPageDataList().get(position).getOrganization_class_id());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        return 20;
    }
}
