/*
 * Shows a banner of adverts above tabs of answer classes, and each tab pages a
 * FindExpertChildFragment list. onPageLoad starts a thread that fetches the page data, stores the
 * parsed FindExpertModel in model and posts GET_EXPERT_ASK_INFO with the response code in arg1.
 * processHandlerMsg then sets the load state, and on code 100 setDate builds the banner, tabs and
 * pager from model. Tabs and pager pages share indices, and the two listeners keep them in step in
 * both directions; the banner starts in onResume and pauses in onPause.
 */
package com.lanletia.duida.fragment.interaction;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.CommonPSTAdapter;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.interaction.FindExpertModel;
import com.lanletia.duida.utils.banner.CommonBannerNormalClickListener;
import com.lanletia.duida.utils.banner.CommonBannerNormalViewHolder;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 找专家-我要提问
 */
public class FindExpertFragment extends HHBaseDataFragment implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {

    private TabLayout tableLayout;
    private ViewPager viewPager;
    /**
     * Message id that the fetch thread posts and processHandlerMsg switches on.
     */
    private static final int GET_EXPERT_ASK_INFO = 0;
    private BannerView hhBannerView;
    /**
     * Written by the fetch thread only on code 100, and read by setDate only after the code-100
     * message arrives.
     */
    private FindExpertModel model;
    private List<AdModel> advertList;
    /**
     * Answer classes with an "0" all entry inserted at index 0; entry i, tab i and pager page i
     * refer to the same class.
     */
    private List<FindExpertAnswerModel> answerList;
    /**
     * One FindExpertChildFragment per answer class, in tab order, handed to the pager adapter.
     */
    private List<Fragment> fragmentList;

    @Override
    public boolean initOnCreate() {
        // Clears the base top bar so only this layout's banner and tabs show.
        getBaseTopLayout().removeAllViews();
        return false;
    }

    @Override
    public void onPageLoad() {
        getExpertAskInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_find_expert_main, null);
        hhBannerView = (BannerView) getViewByID(view, R.id.bv_find_expert_main);
        tableLayout = (TabLayout) getViewByID(view, R.id.tabl_find_expert);
        viewPager = (ViewPager) getViewByID(view, R.id.vp_find_expert);
        return view;
    }

    @Override
    public void initValues() {
        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
        // Sizes the banner to the full screen width and half that height, so a 720 px wide screen
        // gives a 720 x 360 banner.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        hhBannerView.setLayoutParams(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hhBannerView != null) {
            hhBannerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hhBannerView != null) {
            hhBannerView.pause();
        }

    }

    @Override
    public void initListeners() {
        // Listening on both widgets lets a swipe select the matching tab and a tab tap move the
        // pager.
        viewPager.addOnPageChangeListener(this);
        tableLayout.addOnTabSelectedListener(this);
    }

    /**
     * 获取找专家-我要提问页面数据
     */
    private void getExpertAskInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Always asks for class "0", page 1; only the banner adverts and the class list
                // are used from this response.
                String jsonResult = InterActionDataManager.getFindExpertList("0", 1);
                int responseCode = JsonParse.getResponceCode(jsonResult);
                Message message = new Message();
                message.what = GET_EXPERT_ASK_INFO;
                // The response code travels in arg1 so processHandlerMsg can choose the load
                // state; model is set only when the code is 100.
                message.arg1 = responseCode;
                if (100 == responseCode) {
                    model = HHModelUtils.getModel("code", "result", FindExpertModel.class, jsonResult, true);
                }
                // Posts the result for processHandlerMsg, where the views are built.
                sendHandlerMessage(message);
            }
        }).start();
    }


    private void setAdvertList(int screenWidth) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        hhBannerView.setLayoutParams(params);
        List<String> list = new ArrayList<>();

        // An empty or missing advert list still gives one empty URL and one blank AdModel, so both
        // lists have one entry, but the banner is hidden; otherwise URLs and adverts are added in
        // the same order.
        if (model.getAdvert_list() == null || model.getAdvert_list().size() == 0) {
            list.add("");
            advertList = new ArrayList<>();
            advertList.add(new AdModel());
            hhBannerView.setVisibility(View.GONE);


        } else {
            advertList = model.getAdvert_list();
            for (AdModel model : model.getAdvert_list()) {
                list.add(model.getBig_img());
            }
        }


        hhBannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), advertList));
        hhBannerView.setIndicatorVisible(true);
        hhBannerView.setIndicatorRes(R.drawable.shape_banner_un_check, R.drawable.shape_banner_checked);
        hhBannerView.setPages(list, new BannerHolderCreator<CommonBannerNormalViewHolder>() {
            @Override
            public CommonBannerNormalViewHolder createViewHolder() {
                return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.RECTANGLE);
            }
        });
        hhBannerView.start();
    }

    /**
     * 设置数据
     */
    private void setDate() {
        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
        setAdvertList(screenWidth);

        FindExpertAnswerModel answerModel = new FindExpertAnswerModel();
        // Adds a first class with id "0" and the all label, inserted at index 0 ahead of the
        // server's classes.
        answerModel.setAnswer_class_id("0");
        answerModel.setAnswer_class_name(getString(R.string.all));
        answerList = model.getAnswer_class_list();
        if (answerList == null) {
            answerList = new ArrayList<>();
        }
        answerList.add(0,answerModel);
        // More than four tabs, counting the all tab, switches to scrollable mode; for example,
        // four server classes give five tabs, which scroll.
        if (answerList != null && answerList.size() > 4) {
            tableLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        if (answerList != null && answerList.size() > 0) {
            for (FindExpertAnswerModel answerModel1 : answerList) {
                tableLayout.addTab(tableLayout.newTab().setText(answerModel1.getAnswer_class_name()));
            }
        }
        fragmentList = new ArrayList<>();
        // Builds one child fragment per class in tab order, each given its class id through the
        // "answer_class_id" argument.
        for (int i = 0; i < answerList.size();i++) {
            FindExpertChildFragment childFragment = new FindExpertChildFragment();
            Bundle bundle = new Bundle();
            bundle.putString("answer_class_id",answerList.get(i).getAnswer_class_id());
            childFragment.setArguments(bundle);
            fragmentList.add(childFragment);
        }
        CommonPSTAdapter pstAdapter = new CommonPSTAdapter(getChildFragmentManager(), getPageContext(), fragmentList);
        viewPager.setAdapter(pstAdapter);
        // The offscreen limit equals the class count, so every page stays loaded once created
        // instead of being rebuilt when the user swipes back.
        viewPager.setOffscreenPageLimit(answerList.size());
    }

    @Override
    public void processHandlerMsg(Message msg) {
        switch (msg.what) {
            case GET_EXPERT_ASK_INFO:
                int responceCode = msg.arg1;
                // Code -1 and every code other than 100 end in FAILED; only 100 shows content and
                // builds the views.
                switch (responceCode) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setDate();
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
        }
    }


    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // The tab position is also the page index, because both come from answerList in the same
        // order.
        int position = tab.getPosition();
        viewPager.setCurrentItem(position);
        answerList.get(position).getAnswer_class_id();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Mirrors the pager position onto the tab; selecting the tab also fires onTabSelected,
        // which sets the pager to the position it already shows.
        tableLayout.getTabAt(position).select();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }


}
