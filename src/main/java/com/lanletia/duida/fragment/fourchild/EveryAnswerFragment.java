/*
 * Shows an ad banner above a tab strip of question categories, each backed by an EveryAskFragment
 * page for the city passed in the "cityId" argument. onPageLoad starts a worker thread that
 * fetches the list, parses it into the shared model field and posts GET_EXPERT_ASK_INFO to the
 * handler. processHandlerMsg runs on the handler and sets the load state; only for response code
 * 100 does it call setDate, which builds the banner, tabs and pager from that model. The tab strip
 * and the pager are kept in step through the two listener callbacks.
 */
package com.lanletia.duida.fragment.fourchild;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.lanletia.duida.fragment.interaction.EveryAskFragment;
import com.lanletia.duida.fragment.interaction.FindExpertAnswerModel;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.four_child.FourEveryAskModel;
import com.lanletia.duida.utils.banner.CommonBannerNormalClickListener;
import com.lanletia.duida.utils.banner.CommonBannerNormalViewHolder;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;
import java.util.List;

public class EveryAnswerFragment extends HHBaseDataFragment implements ViewPager.OnPageChangeListener, TabLayout.OnTabSelectedListener {
    //轮播广告
    private BannerView hhBannerView;
    private TabLayout tableLayout;
    private ViewPager viewPager;
    private List<FindExpertAnswerModel> answerList;
    private List<Fragment> fragmentList;
    /**
     * Written by the worker thread in getExpertAskInfo and read by setDate on the handler; the
     * message is posted after the assignment, so setDate must only run after a code-100 message.
     */
    private FourEveryAskModel model;
    /**
     * Starts as "0", but initOnCreate replaces it with the argument, which may be null or empty;
     * getExpertAskInfo sends "0" in that case.
     */
    private String cityId = "0";
    /**
     * Ad models given to the banner click listener; entry i matches banner page i, including the
     * single empty AdModel used when there are no ads.
     */
    private List<AdModel> advertList;
    /**
     *获取专家热门问答列表
     */
    private static final int GET_EXPERT_ASK_INFO = 0X000;
    private static final int REQUEST_CODE_SIGN_QUESTION=0x001;

    @Override
    public boolean initOnCreate() {
        // getArguments() must have been set before this fragment is created, as
        // ChildInterActionFragment does with its bundle.
        cityId = getArguments().getString("cityId");
        // Clears the base class's top bar so only this layout's banner and tabs are shown.
        getBaseTopLayout().removeAllViews();
        return false;
    }

    @Override
    public void onPageLoad() {
        // The result arrives later through processHandlerMsg, not as a return value.
        getExpertAskInfo();
    }


    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.fragment_find_expert_main, null);
        hhBannerView = (BannerView) getViewByID(view,R.id.bv_find_expert_main);
        tableLayout = (TabLayout) getViewByID(view,R.id.tabl_find_expert);
        viewPager = (ViewPager) getViewByID(view,R.id.vp_find_expert);
        return view;
    }

    @Override
    public void initValues() {
        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
        // The banner is twice as wide as it is tall: on a 1080-pixel-wide screen it is 1080 by
        // 540.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        hhBannerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is null until initView has run, so a resume or pause before that does
        // nothing.
        if (hhBannerView!=null){
            hhBannerView.start();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (hhBannerView!=null){
            hhBannerView.pause();
        }
    }
    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(this);
        tableLayout.addOnTabSelectedListener(this);
    }
    private void getExpertAskInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Page 1 and class "0" are fixed here; an empty or null cityId is sent as "0".
                String json = InterActionDataManager.getEveryAskList(1, "0", TextUtils.isEmpty(cityId)?"0":cityId);
                int code = JsonParse.getResponceCode(json);
                Message msg = new Message();
                msg.what = GET_EXPERT_ASK_INFO;
                msg.arg1 = code;
                // Only a 100 response is parsed; for any other code, including -1, model keeps its
                // previous value and the handler reports failure.
                if (code == 100) {
                    model = HHModelUtils.getModel("code", "result",
                            FourEveryAskModel.class, json, true);
                }
                sendHandlerMessage(msg);
            }
        }).start();
    }
    private void setDate() {
        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
        setAdvertList(screenWidth);
        FindExpertAnswerModel answerModel = new FindExpertAnswerModel();
        answerModel.setAnswer_class_id("0");
        answerModel.setAnswer_class_name(getString(R.string.all));
        answerList = model.getAnswer_class_list();
        if (answerList == null) {
            answerList = new ArrayList<>();
        }
        // The extra "all" category with id "0" goes first, so tab 0 and page 0 cover every class;
        // the list returned by the model is changed in place.
        answerList.add(0, answerModel);
        // With more than four entries (the "all" tab plus four or more server classes) the tabs
        // scroll instead of squeezing to fit.
        if (answerList!=null&&answerList.size()>4){
            tableLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }
        if (answerList!= null&&answerList.size()>0){
            for (FindExpertAnswerModel answer : answerList) {
                TabLayout.Tab tab = tableLayout.newTab().setText(answer.getAnswer_class_name());
                tableLayout.addTab(tab);
            }
        }
        fragmentList= new ArrayList<>();
        // Page i gets the class id of tab i, so a tab index and a page index always name the same
        // category.
        for (int i = 0; i < answerList.size(); i++) {
            EveryAskFragment hhfragment= new EveryAskFragment();
            Bundle bundle = new Bundle();
            bundle.putString("classId",answerList.get(i).getAnswer_class_id());
            bundle.putString("cityId", cityId);
            hhfragment.setArguments(bundle);
            fragmentList.add(hhfragment);

        }
        CommonPSTAdapter adapter = new CommonPSTAdapter(getChildFragmentManager(), getPageContext(), fragmentList);
        viewPager.setAdapter(adapter);
        // Keeps every category page alive so switching tabs does not recreate them; with the "all"
        // entry plus 6 classes the limit is 7.
        viewPager.setOffscreenPageLimit(answerList.size());
    }
    private void setAdvertList(int screenWidth) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        hhBannerView.setLayoutParams(layoutParams);
        final List<String> advertList = new ArrayList<>();
        // With no ads the banner is hidden, but it still gets one placeholder page and one empty
        // AdModel, so the page list and the click list stay non-empty and the same length.
        if (model.getAdvert_list()==null||model.getAdvert_list().size()==0) {
            advertList.add("");
            this.advertList = new ArrayList<>();
            this.advertList.add(new AdModel());
            hhBannerView.setVisibility(View.GONE);
        }else {
            this.advertList= model.getAdvert_list();
            // Builds the image list in the same order as this.advertList, so a click on page i
            // resolves to ad i.
            for (AdModel advertListBean : model.getAdvert_list()) {
                advertList.add(advertListBean.getBig_img());
            }
        }
        hhBannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), this.advertList));
        hhBannerView.setIndicatorVisible(true);
        hhBannerView.setIndicatorRes(R.drawable.shape_banner_un_check, R.drawable.shape_banner_checked);
        hhBannerView.setPages(advertList, new BannerHolderCreator<CommonBannerNormalViewHolder>() {
            @Override
            public CommonBannerNormalViewHolder createViewHolder() {
                return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.RECTANGLE);
            }
        });
        hhBannerView.start();
    }
    @Override
    public void processHandlerMsg(Message msg) {
        if (msg.what == GET_EXPERT_ASK_INFO) {
            // -1 and every code other than 100 mark the load as failed; only 100 fills the views.
            switch (msg.arg1) {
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
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Selecting a tab moves the pager; its onPageSelected then selects the same tab, which
        // TabLayout reports as a reselect, so the loop ends there.
        viewPager.setCurrentItem(position);
    }

    @Override
    public void onPageSelected(int position) {
        // Relies on the tab count equalling the page count, which setDate keeps by building both
        // from answerList.
        tableLayout.getTabAt(position).select();
    }
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }
}
