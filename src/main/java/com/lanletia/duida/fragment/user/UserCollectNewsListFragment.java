/*
 * Lists the news articles the user has collected, fetching each page by user id and parsing the
 * reply into NewsModel rows shown through NewsAdapter. Tapping an article opens NewsInfoActivity
 * for a result. When it returns RESULT_OK with a position of 0 or more, the list reloads through
 * onPageLoad.
 */
package com.lanletia.duida.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.news.NewsAdapter;
import com.lanletia.duida.data.NewsDataManger;
import com.lanletia.duida.model.news.NewsModel;
import com.lanletia.duida.ui.news.NewsInfoActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

public class UserCollectNewsListFragment extends HHBaseRefreshListViewFragement<NewsModel> {
	/** 新闻详情 */
	private static final int DETAIL = 0x000;

	@Override
	public void initValues() {
		super.initValues();
		// Removes the divider lines between the news rows.
		getPageListView().setDivider(null);
	}

	@Override
	protected void loadActivityInfo() {
		getBaseTopLayout().removeAllViews();
	}

	@Override
	protected List<NewsModel> getListDataInThread(int startPage) {
		// The reply is read by its "code" and "result" keys, and the page number from the base
		// class is passed straight to the request.
		return HHModelUtils.getModelList("code", "result", NewsModel.class,
				NewsDataManger.getUserCollectNewsList(UserInfoUtils.getUserID(getPageContext()), startPage), true);
	}

	@Override
	protected BaseAdapter instanceAdapter(List<NewsModel> pageList) {
		return new NewsAdapter(getPageContext(), pageList, false);
	}

	@Override
	protected void onItemClickListener(int position) {
		Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
		intent.putExtra("news_id", getPageDataList().get(position).getNews_id());
		// Besides the id, the detail screen gets its title from the new_detail string and the row
		// position, which it has to echo back for the reload to happen.
		intent.putExtra("title", getString(R.string.new_detail));
		intent.putExtra("position", position);
		startActivityForResult(intent, DETAIL);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == DETAIL) {
			// A missing position yields -1 and skips the reload, while 0 or more refetches the
			// list.
			if (data != null && -1 < data.getIntExtra("position", -1)) {
				onPageLoad();
			}
		}
	}

	@Override
	protected int getPageSize() {
		// Each page request asks for 30 articles.
		return 30;
	}

}
