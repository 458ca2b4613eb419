/*
 * Lists hot news in pages of 30 for the user's city and organization. The base refresh list
 * activity asks getListDataInThread for each page on a background thread and wraps the results
 * with instanceAdapter. Tapping a row opens NewsInfoActivity for that article.
 */
package com.lanletia.duida.ui.news;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.news.NewsAdapter;
import com.lanletia.duida.data.NewsDataManger;
import com.lanletia.duida.model.news.NewsModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.List;

/**
 * 热点新闻列表
 */
public class NewsListActivity extends HHBaseRefreshListViewActivity<NewsModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.hot_news);
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    public void initValues() {
        super.initValues();
        // Uses the app background colour and zero-height dividers, so the rows' own layout does
        // the separating.
        getPageListView().setBackgroundColor(ContextCompat.getColor(getPageContext(), R.color.background));
        getPageListView().setDividerHeight(0);
    }

    @Override
    protected List<NewsModel> getListDataInThread(int pageIndex) {
        String organizationID = UserInfoUtils.getOrganizationID(getPageContext());
        String json = NewsDataManger.getNewsList(UserInfoUtils.getCityID(getPageContext()), organizationID, pageIndex);
        // Parses the response by its "code" and "result" fields into NewsModel items.
        return HHModelUtils.getModelList("code", "result", NewsModel.class, json, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<NewsModel> list) {
        return new NewsAdapter(getPageContext(), list, true);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
        // Passes only news_id and a title. Because no "position" extra is sent,
        // NewsInfoActivity.exit finishes without setting a result.
        intent.putExtra("news_id", getPageDataList().get(position).getNews_id());
        intent.putExtra("title", getString(R.string.new_detail));
        startActivity(intent);
    }

}
