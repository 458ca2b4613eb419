/*
 * Shows the student's collected courses as a paged list. getListDataInThread fetches one page
 * using the student's stored coordinates and user id, and instanceAdapter wraps the rows in
 * UserCollectCourseAdapter. A tap opens the course detail screen for a result. When that screen
 * returns RESULT_OK with a position of 0 or more, the whole list is reloaded through onPageLoad.
 */
package com.lanletia.duida.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.lanletia.duida.adapter.user.UserCollectCourseAdapter;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.model.student.StudentMainInfoModel;
import com.lanletia.duida.model.user.UserCollectCourseModel;
import com.lanletia.duida.ui.student.StudentCourseInfoActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

public class UserCollectCourseListFragment extends HHBaseRefreshListViewFragement<UserCollectCourseModel> {
	/** 课程详情的RequestCode */
	private static final int REQUEST_CODE_DETAIL = 10;

	@Override
	public void initValues() {
		super.initValues();
	}

	@Override
	protected void loadActivityInfo() {
		// Empties the base top layout, so this list shows no title bar of its own.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<UserCollectCourseModel> getListDataInThread(int startPage) {
		// Location and user id come from the locally stored student info, which is used without a
		// null check and so must exist before a page is loaded.
		StudentMainInfoModel mainInfoModel = UserInfoUtils.getStudentMainInfo(getPageContext());
		return HHModelUtils.getModelList(UserCollectCourseModel.class,
				UserCenterDataManager.getCollectCourseList(mainInfoModel.getLat(), mainInfoModel.getLng(),
						startPage, mainInfoModel.getUserId()));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserCollectCourseModel> pageList) {
		return new UserCollectCourseAdapter(getPageContext(), pageList);
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), StudentCourseInfoActivity.class);
		// The detail screen reads the course id under "classId". The position is sent along so
		// that the screen can send it back, and the reload below depends on that.
		intent.putExtra("classId", getPageDataList().get(position).getOrganization_class_id());
		intent.putExtra("position", position);
		startActivityForResult(intent, REQUEST_CODE_DETAIL);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_DETAIL) {
			// 跳转到详情去之后回退获取收藏状态
			if (data != null && data.getIntExtra("position", -1) > -1) {
				onPageLoad();
			}
		}
	}

	@Override
	protected int getPageSize() {
		// Each page request asks for 30 courses.
		return 30;
	}

}
