/*
 * Lists organizations page by page, 20 per page, for the search keyword from the intent, using the
 * base refresh-list activity. Tapping a row opens OrganizationDetailActivity for that
 * organization.
 */
package com.lanletia.duida.ui.student;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.student.SearchOrganizationAdapter;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.model.student.SearchOrganizationModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * @ClassName: StudentAllOrganizationListActivity
 * @Description: 全部教育机构
 */
public class StudentAllOrganizationListActivity extends HHBaseRefreshListViewActivity<SearchOrganizationModel> {

    private String keyWords = "";

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.all_organization);
        keyWords = getIntent().getStringExtra("keyWords");
        // A missing "keyWords" extra becomes "", which is then sent as the keyword.
        if (keyWords == null) keyWords = "";

    }

    @Override
    protected List<SearchOrganizationModel> getListDataInThread(int pageIndex) {
        // Fixed filter values go with the keyword, longitude before latitude, and the page index
        // supplied by the base class.
        String json = StudentDataManager.getSearchOrganizationList("0", "1", "0", keyWords,
                "0", UserInfoUtils.getLo(getPageContext()), UserInfoUtils.getLa(getPageContext()), pageIndex);
        return HHModelUtils.getModelList(SearchOrganizationModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<SearchOrganizationModel> list) {
        return new SearchOrganizationAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickListener(int position) {
        // Only "organization_id" is passed and no "position", so OrganizationDetailActivity's exit
        // sets no result for this list.
        Intent intent2 = new Intent(getPageContext(), OrganizationDetailActivity.class);
        intent2.putExtra("organization_id", getPageDataList().get(position).getOrganization_id());
        startActivity(intent2);
    }

    @Override
    protected int getPageSize() {
        // Each request asks for 20 rows per page index.
        return 20;
    }

}
