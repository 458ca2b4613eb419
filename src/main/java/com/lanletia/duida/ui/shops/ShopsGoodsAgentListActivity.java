/*
 * Shows a paged list of merchants for the goods id passed in the intent. The user's stored
 * latitude and longitude are sent with each page request. Tapping a row hands that merchant model
 * back to the caller under "model" with RESULT_OK and closes the page.
 */
package com.lanletia.duida.ui.shops;

import android.content.Intent;
import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.shops.GoodsAgentListAdapter;
import com.lanletia.duida.data.ShopsDataManager;
import com.lanletia.duida.model.shops.ShopsGoodsAgentListModel;
import com.lanletia.duida.utils.UserInfoUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商家列表
 */
public class ShopsGoodsAgentListActivity extends HHBaseRefreshListViewActivity<ShopsGoodsAgentListModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.merchant_list);
    }

    @Override
    protected List<ShopsGoodsAgentListModel> getListDataInThread(int pageIndex) {
        // Location values are read from user info stored under the keys "la" and "lo".
        String latitude = UserInfoUtils.getUserInfo(getPageContext(), "la");
        String longitude = UserInfoUtils.getUserInfo(getPageContext(), "lo");
        String json = ShopsDataManager.getGoodsShoplist(getIntent().getStringExtra("goods_id"),latitude,longitude, pageIndex);
        // 解析json字段
        return HHModelUtils.getModelList("code", "result", ShopsGoodsAgentListModel.class, json, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ShopsGoodsAgentListModel> pageList) {
        return new GoodsAgentListAdapter(getPageContext(), pageList);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent();
        // The model is passed as Serializable, so the cast fails if ShopsGoodsAgentListModel does
        // not implement it.
        intent.putExtra("model", (Serializable) getPageDataList().get(position));
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected int getPageSize() {
        // Thirty rows are requested per page.
        return 30;
    }
}
