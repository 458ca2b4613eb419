/*
 * Shows a paged list of live videos with an advert banner above it. loadActivityInfo fills the
 * base top area with a banner layout that is as wide as the screen and half as tall.
 * getListDataInThread fetches each page for the user's saved city and keeps the parsed response in
 * model. setAdvertList, called from initValues, turns model's advert list into banner pages. The
 * banner starts in onResume and pauses in onPause, and message 1000 hides the top area when the
 * first page has no data.
 */
package com.lanletia.duida.fragment.interaction;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.frag.HHBaseRefreshListViewFragement;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.interaction.ExpertAskAdapter;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.interaction.ExpertAskInfoModel;
import com.lanletia.duida.model.interaction.ExpertAskModel;
import com.lanletia.duida.ui.interaction.ExpertAskDetailActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.banner.CommonBannerNormalClickListener;
import com.lanletia.duida.utils.banner.CommonBannerNormalViewHolder;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 互动的专家提问中的视频直播
 */
public class ExpertAskFragment extends HHBaseRefreshListViewFragement<ExpertAskInfoModel> {
    /**
     * Banner inside the top area; it is null until loadActivityInfo inflates it, so onResume and
     * onPause check it first.
     */
    private BannerView hhBannerView;
    /**
     * Last parsed response, holding both the video list returned per page and the advert list that
     * setAdvertList reads.
     */
    private ExpertAskModel model;
    /**
     * Adverts passed to the banner click listener, in the same order as the banner's image URLs.
     */
    private List<AdModel> advertList;
    /**
     * Defaults to "0" and is replaced by the saved city id whenever that is non-empty; once
     * replaced, it keeps the last saved value even if the saved id later becomes empty.
     */
    private String cityId = "0";

    @Override
    protected void loadActivityInfo() {
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.include_interaction_main, null);
        hhBannerView = (BannerView) getViewByID(view, R.id.bv_interaction_main);
        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
        // The banner's height is half the screen width, so a 1080 px wide screen gives a 1080 x
        // 540 banner.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        hhBannerView.setLayoutParams(params);
        // Vertical orientation makes the inflated banner layout stack inside the top area.
        getBaseTopLayout().setOrientation(LinearLayout.VERTICAL);
        getBaseTopLayout().addView(view);
    }

    @Override
    protected List<ExpertAskInfoModel> getListDataInThread(int pageIndex) {
        if(!TextUtils.isEmpty(UserInfoUtils.getCityID(getPageContext()))){
            cityId = UserInfoUtils.getCityID(getPageContext());
        }
        String result = InterActionDataManager.getExpertAskList(pageIndex,cityId);
        int responceCode = JsonParse.getResponceCode(result);
        if (100 == responceCode) {
            model = HHModelUtils.getModel("code", "result", ExpertAskModel.class, result, true);
            // Only code 100 is parsed, and the page returned is the live video list; any other
            // code returns null.
            return model.getLive_video_list();
        }
        return null;
    }

    @Override
    protected int getPageSize() {
        return 30;
    }

    @Override
    protected BaseAdapter instanceAdapter(List<ExpertAskInfoModel> pageDataList) {
        return new ExpertAskAdapter(getPageContext(), pageDataList);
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
    public void initValues() {
        super.initValues();
        int screenWidth = HHScreenUtils.getScreenWidth(getPageContext());
        // Builds the banner pages from model's advert list at full screen width.
        setAdvertList(screenWidth);
    }

    @Override
    protected void onItemClickListener(int position) {
        Intent intent = new Intent(getPageContext(), ExpertAskDetailActivity.class);
        // The detail screen is keyed by the clicked video's live_video_id.
        intent.putExtra("video_id",getPageDataList().get(position).getLive_video_id());
        startActivity(intent);
    }

    private void setAdvertList(int screenWidth) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(screenWidth, screenWidth / 2);
        hhBannerView.setLayoutParams(params);
        List<String> list = new ArrayList<>();

        // With no adverts, one empty URL and one blank AdModel give the banner and its click
        // listener one page each, and the banner is hidden; otherwise each advert adds its big_img
        // URL in order, so image i and advert i line up.
        if (model.getAdvert_list() == null || model.getAdvert_list().size() == 0) {
            list.add("");
            advertList = new ArrayList<>();
            advertList.add(new AdModel());
            hhBannerView.setVisibility(View.GONE);
        } else {
            advertList = model.getAdvert_list();
            // The loop variable model shadows the field and names one advert inside the loop.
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

    @Override
    public void processHandlerMsg(Message msg) {
        super.processHandlerMsg(msg);
        switch (msg.what) {
            case 1000:
                // Runs after the base class has handled the message: the whole top area, banner
                // included, is hidden when page 1 returned no list, and shown otherwise.
                if (1 == getPageIndex() && getPageDataList() == null) {
                    getBaseTopLayout().setVisibility(View.GONE);
                } else {
                    getBaseTopLayout().setVisibility(View.VISIBLE);
                }
                break;

        }
    }
}
