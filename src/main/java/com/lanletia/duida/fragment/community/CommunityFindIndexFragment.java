/*
 * Community discovery screen: a search bar above tabs that are linked to a pager of feed
 * fragments. A worker thread fetches the topic class list into classList, and processHandlerMsg
 * turns the response code into a load state. initValues then builds the tabs "newest" and
 * "featured" followed by one tab per class, each with a page at the same index. The tabs and the
 * pager keep each other in sync through listeners, and setTableSelect restyles the tab labels by
 * index. A search returning RESULT_OK opens a search results screen with the entered keywords.
 */
package com.lanletia.duida.fragment.community;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.topic.TableFragmentAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.model.topic.TopicClassListModel;
import com.lanletia.duida.ui.topic.CommunitySearchResultActivity;
import com.lanletia.duida.ui.topic.TopicSearchActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityFindIndexFragment extends HHBaseDataFragment {
    /**
     * Message code for the class-list reply in processHandlerMsg.
     */
    private static final int GET_TOPIC_CLASS_LIST = 0;

    /**
     * Only assigned in initValues; the pages are built in a local list instead.
     */
    private List<Fragment> fragments;
    private List<TopicClassListModel> classList;
    /**
     * Tab labels in tab order, so an index here equals the tab and pager position.
     */
    private List<TextView> tabTextViewList;

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private LinearLayout searchLinearLayout;

    /**
     * Request code for the search screen; it is also passed to it as the "type" extra in string
     * form.
     */
    private static final int REQUEST_CODE_SEARCH = 11;

    @Override
    public boolean initOnCreate() {
        return false;
    }

    /**
     * Fetches the class list; the UI is built from the stored result.
     */
    @Override
    public void onPageLoad() {
        getTopicClassList();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_community_second, null);
        searchLinearLayout = (LinearLayout) view.findViewById(R.id.ll_community_search);
        tabLayout = (TabLayout) view.findViewById(R.id.tl_community_second);
        viewPager = (ViewPager) view.findViewById(R.id.vp_community_second);
        return view;
    }

    @Override
    public void initValues() {
        // Removes the base fragment's top bar views, since this layout has its own search bar.
        getBaseTopLayout().removeAllViews();
        fragments = new ArrayList<>();
        List<Fragment> stream = new ArrayList<>();
        // A failed or empty fetch may leave classList null; an empty list still yields the two
        // fixed tabs.
        if (classList == null) {
            classList = new ArrayList<>();
        }
        final List<String> tabList = new ArrayList<>();
        tabTextViewList = new ArrayList<>();
        for (int i = 0; i < classList.size(); i++) {
            tabList.add(classList.get(i).getTopic_class_name());
        }
        // The fixed tabs go in front of the class names, so with 3 classes the order is newest,
        // featured, then the 3 classes: 5 tabs in total.
        tabList.add(0, getString(R.string.newest));
        tabList.add(1, getString(R.string.featured));
        for (int i = 0; i < tabList.size(); i++) {
            View tabView = View.inflate(getPageContext(), R.layout.item_community_class, null);
            TextView tab = getViewByID(tabView, R.id.tv_community_class);
            tab.setText(tabList.get(i));
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
            tabTextViewList.add(tab);
        }

        tabLayout.getTabAt(0).select();

        // Pages 0 and 1 are feed fragments with order_mark "1" and "2", matching the newest and
        // featured tabs.
        for (int i = 1; i < 3; i++) {
            CommunityFindFragment fragment = new CommunityFindFragment();
            Bundle bundle = new Bundle();
            bundle.putString("order_mark", i + "");
            fragment.setArguments(bundle);
            stream.add(fragment);
        }

        // Class pages follow in classList order, matching the tab order, each given its class_id.
        for (int i = 0; i < classList.size(); i++) {
            CommunityFindSortFragment fragment = new CommunityFindSortFragment();
            Bundle bundle = new Bundle();
            bundle.putString("class_id", classList.get(i).getTopic_class_id());
            fragment.setArguments(bundle);
            stream.add(fragment);
        }

        TableFragmentAdapter adapter = new TableFragmentAdapter(getChildFragmentManager(), stream);
        // The 10dp margin between pages is converted to pixels for the current screen density.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageMargin);
        // A limit equal to the tab count keeps every page alive, so switching tabs does not reload
        // feeds.
        viewPager.setOffscreenPageLimit(tabList.size());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // Styles the first tab as selected, since the listeners are not attached yet.
        setTableSelect(0);
    }

    @Override
    public void initListeners() {
        searchLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent searchIntent = new Intent(getPageContext(), TopicSearchActivity.class);
                searchIntent.putExtra("type", REQUEST_CODE_SEARCH+"");
                startActivityForResult(searchIntent, REQUEST_CODE_SEARCH);
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Selecting the tab that is already selected only fires a reselect in TabLayout,
                // so this call and the tab listener's setCurrentItem do not loop.
                tabLayout.getTabAt(position).select();
                setTableSelect(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                setTableSelect(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    /**
     * 获取栏目列表信息
     */
    private void getTopicClassList() {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String responceJson = TopicDataManager.getTopicClassList(userId);
                // classList is written on the worker thread and may be null if parsing fails.
                classList = HHModelUtils.getModelList("code", "result", TopicClassListModel.class, responceJson, true);
                int responceCode = JsonParse.getResponceCode(responceJson);
                // The response code travels in arg1 for processHandlerMsg.
                Message msg = getHandler().obtainMessage();
                msg.what = GET_TOPIC_CLASS_LIST;
                msg.arg1 = responceCode;
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 选中tab处理
     */
    private void setTableSelect(int position) {
        // Selected tab: 15sp bold black text with the black underline shape. The others: 14sp
        // normal grey text with the white shape.
        for (int i = 0; i < tabTextViewList.size(); i++) {
            if (i == position) {

                tabTextViewList.get(i).setTextSize(15);
                tabTextViewList.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTextViewList.get(i).setBackgroundResource(R.color.white);
                tabTextViewList.get(i).setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(), 5.0f));
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
                tabTextViewList.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.shape_rb_bottom_black);
            } else {
                tabTextViewList.get(i).setTextSize(14);
                tabTextViewList.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTextViewList.get(i).setBackgroundResource(R.color.white);
                tabTextViewList.get(i).setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(), 5.0f));
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_little_text));
                tabTextViewList.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, R.drawable.shape_rb_community_white);
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils hhTipUtils = HHTipUtils.getInstance();
        hhTipUtils.dismissProgressDialog();
        switch (msg.what) {
            case GET_TOPIC_CLASS_LIST:
                // -1 means a network failure and 100 means success; any other code is treated as
                // no data.
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 只有返回结果是ok的时候继续往下走
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_SEARCH:
                    // The keywords come back in the "key_words" extra; class_id "0" is passed to
                    // the results screen.
                    if (data != null) {
                        String keyWords = data.getStringExtra("key_words");
                        Intent resultIntent = new Intent(getPageContext(), CommunitySearchResultActivity.class);
                        resultIntent.putExtra("class_id", "0");
                        resultIntent.putExtra("key_words", keyWords);
                        startActivity(resultIntent);
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
