/*
 * Address search page that swaps the default title bar for a custom bar with a back icon, a
 * keyword field and a cancel label, over the shared refresh-list layout.
 */
package com.lanletia.duida.ui.topic;

import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.huahan.hhbaseutils.view.refreshlist.HHRefreshListView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.PositionSearchAdapter;

/**
 *  地址搜索页面
 */

public class PositionSearchActivity extends HHBaseActivity {

    private HHRefreshListView listView;

    private ImageView backImageView;
    private EditText editText;
    private TextView cancelTextView;

    private PositionSearchAdapter adapter;

    private boolean isLoadding = false;
    private int pageIndex = 1;
    private int visibleCount = 0;
    private int pageCount = 0;

    @Override
    public View initView() {
        // Reuses the base refresh-list layout; the list is found by its hh_lv_base id.
        View view = View.inflate(getPageContext(), R.layout.hh_activity_refresh_listview, null);
        listView = (HHRefreshListView) view.findViewById(R.id.hh_lv_base);
        return view;
    }

    @Override
    public void initValues() {
        // Clears the default title bar first, so only the custom search bar is shown in it.
        getBaseTopLayout().removeAllViews();
        View topView = View.inflate(getPageContext(), R.layout.include_post_add_address_top,null);
        backImageView = (ImageView) topView.findViewById(R.id.iv_post_add_address_top_back);
        editText = (EditText) topView.findViewById(R.id.et_post_add_address_top_key);
        cancelTextView = (TextView) topView.findViewById(R.id.tv_post_add_address_top_cancel);
        getBaseTopLayout().addView(topView);
    }

    @Override
    public void initListeners() {

    }

    @Override
    public void processHandlerMsg(Message msg) {
    }
}
