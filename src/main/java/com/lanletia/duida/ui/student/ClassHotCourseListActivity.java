/*
 * Shows a paged, pull-to-refresh list of an organization's hot courses. Each page is fetched on a
 * worker thread using the organization id from the intent and the user's stored Lo and La values.
 * Tapping a row opens the course detail screen for that row's class id.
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

/**
 * Description：全部课程的列表
 */
public class ClassHotCourseListActivity extends HHBaseRefreshListViewActivity<OrganizationClassModel> {
    private String organizationId;

    @Override
    protected void loadActivityInfo() {
        // Read once at start-up and reused for every page request; a missing extra leaves it null.
        organizationId = getIntent().getStringExtra("organizationId");
        setPageTitle(R.string.all_class);
    }

    @Override
    protected List<OrganizationClassModel> getListDataInThread(int pageIndex) {
        // Runs off the main thread with the page index supplied by the base list activity, which
        // requests 30 rows per page as set in getPageSize.
        String data = StudentDataManager.getOrganizationHotCourseList(organizationId, UserInfoUtils.getLo(getPageContext()), UserInfoUtils.getLa(getPageContext()), pageIndex);
        return HHModelUtils.getModelList(OrganizationClassModel.class, data);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<OrganizationClassModel> list) {
        return new OrganizationDetailAdapter(getPageContext(), list, 2);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void initValues() {
        super.initValues();
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), StudentCourseInfoActivity.class);
        // The position indexes the base class's loaded data list, so only rows already fetched can
        // be opened.
        intent.putExtra("classId", getPageDataList().get(position).getOrganization_class_id());
        startActivity(intent);
    }
}
