/*
 * Shows one tab and one swipeable page per community class, where each page is a
 * CommunityClassSortFragment for that class. onPageLoad fetches the class list on a background
 * thread. processHandlerMsg then turns the result code into a load state. initValues builds the
 * tabs and pages from classList. Tab selection and page swipes are kept in step by two listeners
 * that share selectedPosition, and setTableSelect restyles the tabs. The search bar opens a search
 * page, and a returned keyword is forwarded to the search results page.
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
import android.text.TextUtils;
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
import com.lanletia.duida.data.CommunityDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.model.topic.ClassListModel;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.topic.CommunitySearchResultActivity;
import com.lanletia.duida.ui.topic.TopicSearchActivity;
import com.lanletia.duida.utils.UserInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class CommunityClassIndexFragment extends HHBaseDataFragment {
    /**
     * Message `what` for the class-list fetch; processHandlerMsg matches it as case 0.
     */
    private final static int GET_TOPIC_CLASS_LIST = 0;//爱分类列表

    private TabLayout tabLayout;
    /**
     * One TextView per tab, in the same order as classList, so index i in both lists refers to the
     * same class.
     */
    private List<TextView> tabTextViewList;
    private ViewPager viewPager;
    private List<Fragment> fragments;

    private LinearLayout searchLinearLayout;
    /**
     * Used both to launch the search page and to recognise its result in onActivityResult.
     */
    private static final int REQUEST_CODE_SEARCH = 11;//搜索请求码

    /**
     * Assigned on the fetch thread before the handler message is sent, then read on the main
     * thread by initValues, setTableSelect and setUserVisibleHint; index i matches tab i and page
     * i.
     */
    private List<ClassListModel> classList;
    /**
     * Index of the current tab and page, written by both selection listeners; starts at 0,
     * matching the initial selection made in initValues.
     */
    private int selectedPosition;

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
        getBaseTopLayout().removeAllViews();
        fragments = new ArrayList<>();
        List<Fragment> tempFragment = new ArrayList<>();
        // If the fetch produced no list, an empty one is used, so no tabs or pages are built and
        // the pager gets an empty adapter.
        if (classList == null) {
            classList = new ArrayList<>();
        }
        List<String> tempClass = new ArrayList<String>();
        tabTextViewList = new ArrayList<>();
        for (int i = 0; i < classList.size(); i++) {
            tempClass.add(classList.get(i).getOrganization_class_name());
        }
        // Each tab starts capped at 3 ems on one line with an end ellipsis, so a five-character
        // name shows about three characters until its tab is selected.
        for (int i = 0; i < tempClass.size(); i++) {
            View tabView = View.inflate(getPageContext(), R.layout.item_community_class, null);
            TextView tableTextView = (TextView) getViewByID(tabView, R.id.tv_community_class);
            tableTextView.setText(tempClass.get(i));
            tableTextView.setMaxEms(3);
            tableTextView.setSingleLine();
            tableTextView.setEllipsize(TextUtils.TruncateAt.END);
            tabLayout.addTab(tabLayout.newTab().setCustomView(tabView));
            tabTextViewList.add(tableTextView);
        }
        if (tabLayout.getTabCount() > 0) {
            tabLayout.getTabAt(0).select();
        }

        // Each child page receives its class id under "class_id", which CommunityClassSortFragment
        // reads when it requests topics.
        for (int i = 0; i < classList.size(); i++) {
            CommunityClassSortFragment indexClassFragment = new CommunityClassSortFragment();
            Bundle bundle = new Bundle();
            bundle.putString("class_id", classList.get(i).getOrganization_class_id());
            indexClassFragment.setArguments(bundle);
            tempFragment.add(indexClassFragment);
        }

        TableFragmentAdapter tableFragmentAdapter = new TableFragmentAdapter(getChildFragmentManager(), tempFragment);
        // Converts 10dp to pixels for the gap between pages; at a display density of 3.0 this
        // gives 30 px.
        int pageWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10f, getResources().getDisplayMetrics());
        viewPager.setPageMargin(pageWidth);
        // The limit equals the number of classes, so every child page stays alive once created and
        // keeps its loaded list when the user swipes away from it.
        viewPager.setOffscreenPageLimit(tempClass.size());
        viewPager.setAdapter(tableFragmentAdapter);
        viewPager.setCurrentItem(0);
        // Applies the selected style to tab 0 to match page 0; with no classes, setTableSelect
        // loops over nothing.
        setTableSelect(0);
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // When shown, reports the id of the currently selected class to MainActivity, and reports
        // "0" when hidden; the size check skips the report while the list is missing or empty.
        if (isVisibleToUser) {
            if (classList != null && classList.size() > 0) {
                MainActivity.organizationClassID(classList.get(selectedPosition).getOrganization_class_id());
            }
        } else {
            MainActivity.organizationClassID("0");
        }
    }
    @Override
    public void initListeners() {
        searchLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the search page for a result; the keyword it returns is handled in
                // onActivityResult.
                Intent intent = new Intent(getPageContext(), TopicSearchActivity.class);
                intent.putExtra("type", "11");
                startActivityForResult(intent, REQUEST_CODE_SEARCH);
            }
        });

        // A swipe selects the matching tab, restyles it and records the position.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                tabLayout.getTabAt(position).select();
                setTableSelect(position);
                selectedPosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

        // A tab tap moves the pager and restyles the tab. The two listeners trigger each other,
        // and the chain ends because selecting the tab or page that is already current does not
        // fire the selection callback again.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                setTableSelect(tab.getPosition());
                selectedPosition = tab.getPosition();
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }
    //获取爱分类列表
    private void getTopicClassList() {
        // The user id is read on the main thread before the thread starts. The list and the result
        // code are then parsed from the same JSON, and classList is set before the message is
        // sent, so the handler side sees it.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String jsonResult = CommunityDataManager.getClassClassList(userId);
                classList = HHModelUtils.getModelList("code", "result", ClassListModel.class, jsonResult, true);
                int resultCode = JsonParse.getResponceCode(jsonResult);
                Message msg = getHandler().obtainMessage();
                msg.what = GET_TOPIC_CLASS_LIST;
                msg.arg1 = resultCode;
                sendHandlerMessage(msg);
            }
        }).start();
    }
    /**
     * In the selected tab, maxEms is set to the name's length so the full name shows (a
     * six-character name gets 6 ems), and it is bold, 15sp and black with the black bottom
     * drawable. The other tabs go back to 14sp, 3 ems and an ellipsis. This relies on
     * tabTextViewList and classList sharing indexes.
     */
    private void setTableSelect(int postion) {
        for (int i = 0; i < tabTextViewList.size(); i++) {
            if (i == postion) {
                tabTextViewList.get(i).setTextSize(15);
                tabTextViewList.get(i).setMaxEms(classList.get(i).getOrganization_class_name().length());
                tabTextViewList.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tabTextViewList.get(i).setBackgroundResource(R.color.white);
                tabTextViewList.get(i).setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(), 5));
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(), R.color.black));
                tabTextViewList.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, 0, R.drawable.shape_rb_bottom_black);
            } else {
                tabTextViewList.get(i).setTextSize(14);
                tabTextViewList.get(i).setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tabTextViewList.get(i).setBackgroundResource(R.color.white);
                tabTextViewList.get(i).setMaxEms(3);
                tabTextViewList.get(i).setSingleLine();
                tabTextViewList.get(i).setEllipsize(TextUtils.TruncateAt.END);
                tabTextViewList.get(i).setCompoundDrawablePadding(HHDensityUtils.dip2px(getPageContext(), 5));
                tabTextViewList.get(i).setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_little_text));
                tabTextViewList.get(i).setCompoundDrawablesRelativeWithIntrinsicBounds(
                        0, 0, 0, R.drawable.shape_rb_community_white);
            }
        }
    }
    @Override
    public void processHandlerMsg(Message msg) {
        // Any progress dialog is dismissed before the result is handled.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0://爱分类列表
                // Only the code decides the state: a success code with an empty list still gives
                // SUCCESS, and initValues then builds no tabs.
                switch (msg.arg1) {
                    case -1://网络或服务器异常
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100://数据加载成功
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    default://暂无数据
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs only for an OK result from this page's search request with data attached; the
        // keyword is forwarded with class_id "0".
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_SEARCH) {
            if (data != null) {
                String keyWord = data.getStringExtra("key_words");
                Intent intent = new Intent(getPageContext(), CommunitySearchResultActivity.class);
                intent.putExtra("class_id", "0");
                intent.putExtra("key_words", keyWord);
                startActivity(intent);
            }
        }
    }
    @Override
    public boolean initOnCreate() {
        return false;
    }
}
