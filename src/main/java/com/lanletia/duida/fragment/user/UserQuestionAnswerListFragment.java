/*
 * Lists the user's own question-and-answer items from InterActionDataManager.getMyAskList,
 * choosing the query type from the fragment's "mark" argument. Tapping a row opens
 * EveryAskDetailActivity with that item's consult_id. Because no result is awaited, the list is
 * not refreshed on return.
 */
package com.lanletia.duida.fragment.user;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.lanletia.duida.adapter.interaction.MyAskListAdapter;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.model.interaction.MyAskListModel;
import com.lanletia.duida.ui.interaction.EveryAskDetailActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

public class UserQuestionAnswerListFragment extends HHBaseRefreshListViewFragement<MyAskListModel> {
	/**
	 * Holds "2" or "3". It is set in loadActivityInfo and read by getListDataInThread, so it must
	 * be set before data loads.
	 */
	private String type;

	@Override
	public void initValues() {
		super.initValues();
		getPageListView().setDividerHeight(0);
	}

	@Override
	protected void loadActivityInfo() {
		// The fragment must be created with an arguments bundle. A missing "mark" reads as 0.
		int mark = getArguments().getInt("mark");
		getBaseTopLayout().removeAllViews();
		// A mark of 1 queries type "2"; any other mark, including a missing one, queries type "3".
		if (1 == mark) {

			type = "2";
		} else {
			type = "3";
		}
	}

	@Override
	protected List<MyAskListModel> getListDataInThread(int startPage) {
		return HHModelUtils.getModelList("code", "result", MyAskListModel.class,
				InterActionDataManager.getMyAskList(type, startPage, UserInfoUtils.getUserID(getPageContext())), true);
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), EveryAskDetailActivity.class);
		intent.putExtra("consult_id", getPageDataList().get(position).getConsult_id());
		startActivity(intent);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<MyAskListModel> pageList) {
		return new MyAskListAdapter(getPageContext(), pageList);
	}

	@Override
	protected int getPageSize() {
		// Each page request asks for 30 items.
		return 30;
	}

}
