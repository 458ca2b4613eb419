/*
 * Paged list of one student's class records, for the user_id passed in the intent.
 * getListDataInThread fetches the requested page through SecondDataManager and parses it into
 * ClassRecordModel items. instanceAdapter wraps the resulting list in a ClassRecordAdapter.
 */
package com.lanletia.duida.second.ui;

import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.second.adapter.ClassRecordAdapter;
import com.lanletia.duida.second.data.SecondDataManager;
import com.lanletia.duida.second.model.ClassRecordModel;

import java.util.List;

/**
 * 看课上课记录
 */

public class ClassRecordActivity extends HHBaseRefreshListViewActivity<ClassRecordModel> {


    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.class_record);
    }

    @Override
    protected List<ClassRecordModel> getListDataInThread(int pageIndex) {
        String json = SecondDataManager.getStudentClassRecord(getIntent().getStringExtra("user_id"), pageIndex);
        return HHModelUtils.getModelList(ClassRecordModel.class, json);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ClassRecordModel> list) {
        return new ClassRecordAdapter(getPageContext(), list);
    }

    @Override
    protected void onItemClickListener(int position) {

    }

    @Override
    protected int getPageSize() {
        // This value must stay equal to the page_size of "30" that getStudentClassRecord sends
        // with each request.
        return 30;
    }
}
