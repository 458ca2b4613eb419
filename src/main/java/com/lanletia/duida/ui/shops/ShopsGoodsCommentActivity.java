/*
 * Shows a paged list of comments for the goods id from the intent extra. Each page is parsed from
 * the "code" and "result" fields into ShopsGoodsCommentListModel rows, thirty per page, with an
 * 8dp gap between rows. Tapping a row does nothing.
 */
package com.lanletia.duida.ui.shops;

import android.widget.BaseAdapter;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.ui.HHBaseRefreshListViewActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.shops.GoodsCommentAdapter;
import com.lanletia.duida.data.ShopsDataManager;
import com.lanletia.duida.model.shops.ShopsGoodsCommentListModel;

import java.util.List;

/**
 * 某个商品下的商品评论列表
 */
public class ShopsGoodsCommentActivity extends HHBaseRefreshListViewActivity<ShopsGoodsCommentListModel> {

    @Override
    protected void loadActivityInfo() {
        setPageTitle(R.string.goods_comment_title);
    }

    @Override
    protected List<ShopsGoodsCommentListModel> getListDataInThread(int pageIndex) {
        // pageIndex comes from the base refresh list, which calls this method off the UI thread.
        String json = ShopsDataManager.getGoodsCommentList(getIntent().getStringExtra("goods_id"), pageIndex);
        // 解析json字段
        return HHModelUtils.getModelList("code", "result", ShopsGoodsCommentListModel.class, json, true);
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ShopsGoodsCommentListModel> pageList) {
        return new GoodsCommentAdapter(getPageContext(), pageList);
    }

    @Override
    public void initValues() {
        super.initValues();
        // Runs after super.initValues(), setting an 8dp divider between comment rows.
        getPageListView().setDividerHeight(HHDensityUtils.dip2px(getPageContext(), 8));
    }

    @Override
    protected int getPageSize() {
        // Thirty rows are requested per page.
        return 30;
    }

    @Override
    protected void onItemClickListener(int position) {

    }
}
