/*
 * Shows the student's collected organizations as a paged list. Each page is fetched with the
 * stored student coordinates and user id, and the rows are drawn by UserCollectOrganizationAdapter
 * on a white, divider-less list. Tapping a row opens the organization detail screen for a result.
 * A RESULT_OK return that carries a position of 0 or more reloads the whole list through
 * onPageLoad.
 */
package com.lanletia.duida.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.user.UserCollectOrganizationAdapter;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.model.student.StudentMainInfoModel;
import com.lanletia.duida.model.user.UserCollectOrganizationModel;
import com.lanletia.duida.ui.student.OrganizationDetailActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

public class UserCollectOrganizationListFragment extends HHBaseRefreshListViewFragement<UserCollectOrganizationModel> {
	/** 机构详情的RequestCode */
	private static final int REQUEST_CODE_DETAIL = 10;

	@Override
	public void initValues() {
		super.initValues();
		// Sets a white list background and a zero divider height, so the rows sit flush.
		getPageListView().setBackgroundResource(R.color.white);
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected void loadActivityInfo() {
		// Empties the base top layout, so the list has no title bar of its own.
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<UserCollectOrganizationModel> getListDataInThread(int startPage) {
		// The stored student info supplies latitude, longitude and user id. It is not
		// null-checked, so it must be saved before the first page loads.
		StudentMainInfoModel mainInfoModel = UserInfoUtils.getStudentMainInfo(getPageContext());
		return HHModelUtils.getModelList(UserCollectOrganizationModel.class,
				UserCenterDataManager.getCollectOrganizationList(mainInfoModel.getLat(), mainInfoModel.getLng(),
						startPage, mainInfoModel.getUserId()));
	}

	@Override
	protected BaseAdapter instanceAdapter(List<UserCollectOrganizationModel> pageList) {
		return new UserCollectOrganizationAdapter(getPageContext(), pageList);
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), OrganizationDetailActivity.class);
		// The detail screen reads the id under "organization_id". The position must come back in
		// the result, or no reload happens.
		intent.putExtra("organization_id", getPageDataList().get(position).getOrganization_id());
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
		// Each page request asks for 30 organizations.
		return 30;
	}

}
