/*
 * Shows a paged, pull-to-refresh list of classes for the student classroom interaction screen on
 * top of HHBaseRefreshListViewFragement. getListDataInThread fetches one page of 30 rows for a
 * page index and parses it into models, and instanceAdapter wraps the list for display. Both read
 * the same "type" argument, and getUserId and isChildren both read "realUserId", so the arguments
 * must be set before the fragment loads.
 */
package com.lanletia.duida.fragment.student;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.adapter.student.StudentClassInteractionListAdapter;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.model.StudentClassInteractionModel;
import com.lanletia.duida.ui.student.StudentClassInfoActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 学生课堂互动的一页。参数"type"（"0"到"2"）来自UserStudentClassroomInteractionActivity，请求和适配器都用它；
 * "realUserId"是要查看的家庭成员，为空时查看自己的班级
 */
public class StudentClassInteractionListFragment extends HHBaseRefreshListViewFragement<StudentClassInteractionModel> {

    @Override
    protected void loadActivityInfo() {
        // 标题由所在的页面设置
        getBaseTopLayout().removeAllViews();
        // 点击无数据视图重新加载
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
        // setDivider(null) removes the line drawn between rows.
        getPageListView().setDivider(null);
    }

    @Override
    protected List<StudentClassInteractionModel> getListDataInThread(int pageIndex) {
        // Page size and index are sent as strings, so page 2 sends "30" and "2". The id comes from
        // getUserId, so a family member's classes are fetched when realUserId is given.
        String json = TeacherInfoDataManager.getStudentClassInteractionList(getUserId(), getArguments().getString("type"),
                getPageSize() + "", pageIndex + "");
        // "code" and "result" are the names of the response fields that HHModelUtils reads when it
        // builds the list.
        return HHModelUtils.getModelList("code", "result", StudentClassInteractionModel.class, json, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<StudentClassInteractionModel> list) {
        return new StudentClassInteractionListAdapter(getPageContext(), list, getArguments().getString("type"));
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), StudentClassInfoActivity.class);
        // organization_class_id is the only class data sent to the detail screen, under the key
        // "id".
        intent.putExtra("id", getPageDataList().get(position).getOrganization_class_id());
        // 查看家庭成员的班级时按家长身份打开
        intent.putExtra("isChildren", isChildren());
        startActivity(intent);
    }

    @Override
    protected int getPageSize() {
        // Sent as the page-size parameter of every request.
        return 30;
    }

    /**
     * @return 要查看的用户：有realUserId时是家庭成员，否则是自己
     */
    private String getUserId() {
        String realUserId = getArguments().getString("realUserId");
        if (TextUtils.isEmpty(realUserId)) {
            return UserInfoUtils.getUserID(getPageContext());
        }
        return realUserId;
    }

    /**
     * @return 是否在查看家庭成员的班级
     */
    private boolean isChildren() {
        String realUserId = getArguments().getString("realUserId");
        // True only when realUserId is non-empty and differs from the logged-in user's id. Passing
        // one's own id, or "", gives false.
        return !TextUtils.isEmpty(realUserId) && !realUserId.equals(UserInfoUtils.getUserID(getPageContext()));
    }
}
