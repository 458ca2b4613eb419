/*
 * Builds the shop home screen: a banner, a category pager, two ad images and grids of hot and new
 * goods, all filled from one index request keyed by the current city or district. onPageLoad
 * starts getShopsIndex on a worker thread, which parses the response and posts it as a handler
 * message. processHandlerMsg then runs on the UI thread, stores the model and calls
 * setGoodsIndexInfo to fill the views. Click, grid and scroll listeners read the shared model
 * field, and a city change in onActivityResult updates cityId and repeats the request.
 */
package com.lanletia.duida.ui.shops;

import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.huahan.hhbaseutils.view.HHAtMostGridView;
import com.huahan.hhbaseutils.view.HHSelectCircleView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.shops.GoodsIndexClassAdapter;
import com.lanletia.duida.adapter.shops.ShopsGoodsListAdapter;
import com.lanletia.duida.base.BaseKeyWordsActivity;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.ShopsDataManager;
import com.lanletia.duida.imp.OnGoodsIndexClassListener;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.shops.ShopsGoodsClassListModel;
import com.lanletia.duida.model.shops.ShopsGoodsIndexModel;
import com.lanletia.duida.model.shops.ShopsGoodsListModel;
import com.lanletia.duida.ui.BrowerActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.banner.CommonBannerNormalClickListener;
import com.lanletia.duida.utils.banner.CommonBannerNormalViewHolder;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.view.MyViewPager;
import com.lanletia.duida.view.ObservableScrollView;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页
 */
public class ShopsIndexActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterView.OnItemClickListener, OnGoodsIndexClassListener {

    /** 获取首页信息 **/
    private static final int GET_SHOPS_INDEX = 0;
    /** 搜索 **/
    private static final int SEARCH = 10;
    /** 更改城市/区域 **/
    private static final int CHANGE_CITY = 20;
    /** 滑动布局 **/
    private ObservableScrollView scrollView;
    /** 顶部布局 **/
    private LinearLayout topLinearLayout;
    /**
     * Back button in the floating top bar; its arrow icon switches between white and black as the
     * page scrolls.
     */
    private TextView backTextView;
    /** 搜索 **/
    private TextView searchTextView;
    /**
     * Rounded container around the search text; the whole container opens the keyword search, and
     * its background switches with scroll position.
     */
    private LinearLayout searchLinearLayout;
    /** 城市 **/
    private TextView cityTextView;
    /** 广告 **/
    private BannerView hhBannerView;
    /** 分类 **/
    private LinearLayout classLinearLayout;
    /**
     * Pages of goods categories; its height is set in setGoodsClass from the screen width and the
     * number of categories.
     */
    private MyViewPager classViewPager;
    /**
     * Page indicator kept in step with classViewPager through a page-change listener, though
     * setGoodsClass hides it.
     */
    private HHSelectCircleView classCircleView;
    /** 中间广告 **/
    private ImageView middleAdvertImageView;
    /**
     * Divider shown in place of the middle advert when the response has no middle image, so the
     * layout keeps a separator.
     */
    private View middleAdvertLineView;
    /** 热门 **/
    private TextView hotMoreTextView;
    /**
     * Grid of hot goods; a tapped position indexes model.getGoods_list(), the same list its
     * adapter was built from.
     */
    private HHAtMostGridView hotGoodsGridView;
    /** 底部广告 **/
    private ImageView endAdvertImageView;
    /** 新品 **/
    private TextView newMoreTextView;
    /**
     * Grid of new goods; a tapped position indexes model.getNew_goods_list().
     */
    private HHAtMostGridView newGoodsGridView;

    /**
     * Parsed on the worker thread in getShopsIndex, then assigned and read on the UI thread after
     * the handler message.
     */
    private ShopsGoodsIndexModel model;

    /**
     * Region id sent with the index request: the stored district id when a district name is saved,
     * otherwise the city id. onActivityResult replaces it after a city change.
     */
    private String cityId;

    /**
     * Picks cityId before the first load, preferring the district, and removes the children of the
     * base top bar.
     */
    @Override
    public boolean initOnCreate() {
        // The page draws its own floating top bar, so the base bar is emptied here;
        // processHandlerMsg makes it visible again and sets the title after the response.
        getBaseTopLayout().removeAllViews();
        if (!TextUtils.isEmpty(UserInfoUtils.getDistrictName(getPageContext()))) {
            cityId = UserInfoUtils.getDistrictID(getPageContext());
        } else {
            cityId = UserInfoUtils.getCityID(getPageContext());
        }
        return false;
    }

    /**
     * First load of the page; the data arrives later through processHandlerMsg.
     */
    @Override
    public void onPageLoad() {
        getShopsIndex();
    }

    /**
     * Inflates the layout, binds the views and sets the city label; the back, search and city
     * views get their click listener here, the rest in initListeners.
     */
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_shops_index, null);
        scrollView = (ObservableScrollView) getViewByID(view, R.id.sv_shops_index);
        topLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_shop_index_top_bg);
        backTextView = (TextView) getViewByID(view, R.id.tv_shop_search_back);
        searchTextView = (TextView) getViewByID(view, R.id.tv_shop_index_search);
        searchLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_shop_search_bg);
        cityTextView = (TextView) getViewByID(view, R.id.tv_shop_index_city);
        hhBannerView = (BannerView) getViewByID(view, R.id.bv_goods_index_advert);
        classLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_goods_index_class);
        classViewPager = (MyViewPager) getViewByID(view, R.id.vp_goods_index_class);
        classCircleView = (HHSelectCircleView) getViewByID(view, R.id.scv_goods_index_class);
        middleAdvertImageView = (ImageView) getViewByID(view, R.id.iv_goods_index_middle_advert);
        middleAdvertLineView = (View) getViewByID(view, R.id.v_goods_index_middle_advert_line);
        hotMoreTextView = (TextView) getViewByID(view, R.id.tv_goods_index_hot_more);
        hotGoodsGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_goods_index_hot);
        endAdvertImageView = (ImageView) getViewByID(view, R.id.iv_goods_index_end_advert);
        newMoreTextView = (TextView) getViewByID(view, R.id.tv_goods_index_new_more);
        newGoodsGridView = (HHAtMostGridView) getViewByID(view, R.id.gv_goods_index_new);

        // The label shows the stored district name when there is one, shortened by lossMaxLength,
        // and falls back to the stored city name, which is shown in full.
        String userInfo = UserInfoUtils.getUserInfo(getPageContext(), "district_name");
        if (!TextUtils.isEmpty(userInfo)) {
            cityTextView.setText(lossMaxLength(userInfo));
        } else {
            cityTextView.setText(UserInfoUtils.getCityName(getPageContext()));
        }

        backTextView.setOnClickListener(this);
        searchLinearLayout.setOnClickListener(this);
        cityTextView.setOnClickListener(this);
        return view;
    }

    /**
     * Wires the ad, "more" and grid listeners, and a scroll listener that fades the top bar from
     * transparent to white and swaps its icons and text colours.
     */
    @Override
    public void initListeners() {
        middleAdvertImageView.setOnClickListener(this);
        hotMoreTextView.setOnClickListener(this);
        hotGoodsGridView.setOnItemClickListener(this);
        endAdvertImageView.setOnClickListener(this);
        newMoreTextView.setOnClickListener(this);
        newGoodsGridView.setOnItemClickListener(this);
        // 实现渐变
        scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY) {

                // 获取颜色
                int color = ContextCompat.getColor(getPageContext(), R.color.white);
                // Splits the white colour resource into its red, green and blue bytes so that only
                // the alpha changes as the page scrolls.
                int r = (color & 0xff0000) >> 16;
                int g = (color & 0x00ff00) >> 8;
                int b = color & 0x0000ff;
                int searchPadding = HHDensityUtils.dip2px(getPageContext(), 10);
                int searchPaddingV = HHDensityUtils.dip2px(getPageContext(), 5);
                int backPadding = HHDensityUtils.dip2px(getPageContext(), 10);
                // The search padding is set again after each background swap below, since setting
                // a background resource can replace the view's padding with the drawable's own.
                searchLinearLayout.setPadding(searchPadding, searchPaddingV, 0, searchPaddingV);


                // At or above the top of the page the bar uses the transparent style, white icons
                // over the banner; at y = 0 the alpha works out to 0.
                if (y <= 0) {
                    float alpha = (float) y / HHDensityUtils.dip2px(getPageContext(), 20) * 255;
                    topLinearLayout.setBackgroundColor(Color.argb((int) alpha, r, g, b));
                    backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shop_index_back_white, 0, 0, 0);
                    backTextView.setPadding(backPadding, backPadding, backPadding, backPadding);
                    searchLinearLayout.setBackgroundResource(R.drawable.shape_bg_half_transparent_90);
                    searchLinearLayout.setPadding(searchPadding, searchPaddingV, 0, searchPaddingV);
                    searchTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white_dim));
                    searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_white, 0, 0, 0);
                    cityTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.gray_light));
                    cityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom_white, 0);
                } else if (y <= HHDensityUtils.dip2px(getPageContext(), 96)) {
                    float alpha = (float) y / HHDensityUtils.dip2px(getPageContext(), 96) * 255;
                    topLinearLayout.setBackgroundColor(Color.argb((int) alpha, r, g, b));
                    // Past the midpoint (48dp) the icons and text switch to dark colours so they
                    // stay readable on the lighter background.
                    if (y > HHDensityUtils.dip2px(getPageContext(), 48)) {
                        backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shop_index_back_black, 0, 0, 0);
                        backTextView.setPadding(backPadding, backPadding, backPadding, backPadding);
                        searchLinearLayout.setBackgroundResource(R.drawable.shape_bg_background_90);
                        searchLinearLayout.setPadding(searchPadding, searchPaddingV, 0, searchPaddingV);
                        searchTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text_light));
                        searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_gray, 0, 0, 0);
                        cityTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                        cityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                    } else {
                        backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shop_index_back_white, 0, 0, 0);
                        backTextView.setPadding(backPadding, backPadding, backPadding, backPadding);
                        searchLinearLayout.setBackgroundResource(R.drawable.shape_bg_half_transparent_90);
                        searchTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                        searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_white, 0, 0, 0);
                        cityTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
                        cityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom_white, 0);
                    }
                } else {
                    // Beyond 96dp the bar is fully opaque white with the dark style.
                    topLinearLayout.setBackgroundColor(Color.argb(255, r, g, b));
                    backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.shop_index_back_black, 0, 0, 0);
                    backTextView.setPadding(backPadding, backPadding, backPadding, backPadding);
                    searchLinearLayout.setBackgroundResource(R.drawable.shape_bg_background_90);
                    searchTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text_light));
                    searchTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.search_gray, 0, 0, 0);
                    cityTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
                    cityTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_bottom, 0);
                }
            }
        });

    }

    @Override
    public void initValues() {

    }

    /**
     * Restarts the banner's auto-scroll when the page returns to the front; the null check covers
     * the view not having been bound yet.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (hhBannerView != null) {
            hhBannerView.start();
        }
    }

    /**
     * Pauses the banner's auto-scroll while the page is not in front.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (hhBannerView != null) {
            hhBannerView.pause();
        }
    }

    /**
     * 获取首页信息
     */
    private void getShopsIndex() {
        // The user id is read on the UI thread; only the network call and the parsing run on the
        // worker thread.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = ShopsDataManager.getShopsIndex(userId, cityId);
                // The parsed model travels with the message and is assigned on the UI thread, so
                // setGoodsIndexInfo reads the result of this request.
                ShopsGoodsIndexModel result = HHModelUtils.getModel("code", "result", ShopsGoodsIndexModel.class, json, true);
                // The response code decides the load state in processHandlerMsg: -1 is a failure,
                // 100 a success, and any other value means no data.
                int code = JsonParse.getResponceCode(json);

                Message msg = getNewHandlerMessage();
                msg.what = GET_SHOPS_INDEX;
                msg.arg1 = code;
                msg.obj = result;
                // The handler delivers the message on the UI thread, where processHandlerMsg takes
                // over; getShopsIndex itself returns at once.
                sendHandlerMessage(msg);
            }
        }).start();
    }

    /**
     * 将数据设置到对应控件显示
     */
    private void setGoodsIndexInfo() {
        // Runs only after a successful response; each section below is shown or hidden according
        // to whether its data is present.
        if (model != null) {
            // Screen width in pixels; every image area below is sized from it, for example 1080
            // gives a 540px banner and 360px-high ads.
            int imgWidht = HHScreenUtils.getScreenWidth(getPageContext());
            // 设置广告列表
            setAdvertList(imgWidht);
            // 设置分类列表
            setGoodsClass(imgWidht);

            // 设置中部广告
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imgWidht, imgWidht / 3);
            // Middle advert uses a 3:1 box; it is shown only when the advert exists and has a
            // thumbnail path, otherwise the divider line replaces it.
            if (model.getMiddle_advert() != null && !TextUtils.isEmpty(model.getMiddle_advert().getThumb_img())) {
                middleAdvertImageView.setVisibility(View.VISIBLE);
                middleAdvertLineView.setVisibility(View.GONE);
                middleAdvertImageView.setLayoutParams(layoutParams);
                GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img_3_1, model.getMiddle_advert().getThumbImage(), middleAdvertImageView);
            } else {
                middleAdvertImageView.setVisibility(View.GONE);
                middleAdvertLineView.setVisibility(View.VISIBLE);
            }

            // 设置热门商品
            if (model.getGoods_list() != null && model.getGoods_list().size() > 0) {
                hotGoodsGridView.setVisibility(View.VISIBLE);
                // A new adapter is set on each load, so a reload after a city change replaces the
                // old list.
                ShopsGoodsListAdapter hotAdapter = new ShopsGoodsListAdapter(getPageContext(), model.getGoods_list());
                hotGoodsGridView.setAdapter(hotAdapter);
            } else {
                hotGoodsGridView.setVisibility(View.GONE);
            }

            // 设置底部广告
            if (model.getEnd_advert() != null && !TextUtils.isEmpty(model.getEnd_advert().getThumb_img())) {
                endAdvertImageView.setVisibility(View.VISIBLE);
                // These margins apply to a params object of the end advert's own.
                layoutParams = new LinearLayout.LayoutParams(imgWidht, imgWidht / 3);
                layoutParams.topMargin = HHDensityUtils.dip2px(getPageContext(), 8);
                layoutParams.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 0);
                endAdvertImageView.setLayoutParams(layoutParams);
                GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.default_img_3_1, model.getEnd_advert().getThumbImage(), endAdvertImageView);
            } else {
                endAdvertImageView.setVisibility(View.GONE);
            }

            // 设置新品
            if (model.getNew_goods_list() != null && model.getNew_goods_list().size() > 0) {
                newGoodsGridView.setVisibility(View.VISIBLE);
                ShopsGoodsListAdapter newAdapter = new ShopsGoodsListAdapter(getPageContext(), model.getNew_goods_list());
                newGoodsGridView.setAdapter(newAdapter);
            } else {
                newGoodsGridView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置广告列表
     *
     * @param imgWidht
     */
    private void setAdvertList(int imgWidht) {
        // Banner height is half the width, a 2:1 ratio.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imgWidht, imgWidht / 2);
        hhBannerView.setLayoutParams(params);
        List<String> imgList = new ArrayList<>();
        List<AdModel> advertList;
        // With no adverts, one empty image path and one blank AdModel are added so that the banner
        // still has a page; the click list and the image list keep the same length, and index i in
        // one matches index i in the other.
        if (model.getAdvert_list() == null || model.getAdvert_list().size() == 0) {
            imgList.add("");
            advertList = new ArrayList<>();
            advertList.add(new AdModel());
        } else {
            advertList = model.getAdvert_list();
            for (AdModel adModel : model.getAdvert_list()) {
                imgList.add(adModel.getBig_img());
            }
        }
        // 显示小圆点
        hhBannerView.setIndicatorVisible(true);
        // 设置点击事件
        hhBannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), advertList));
        hhBannerView.setPages(imgList, new BannerHolderCreator() {
            @Override
            public CommonBannerNormalViewHolder createViewHolder() {
                return new CommonBannerNormalViewHolder(GlideImageUtils.ImageShape.RECTANGLE);
            }
        });
        // Starts auto-scroll as soon as the pages are set, since the onResume start may have run
        // before any pages existed.
        hhBannerView.start();
    }

    /**
     * 设置产品分类
     *
     * @param imgWidht
     */
    private void setGoodsClass(int imgWidht) {
        // Shows the category block only when the list has entries; otherwise the whole block is
        // hidden.
        ArrayList<ShopsGoodsClassListModel> classList = model.getGoods_class_list();
        if (classList != null && classList.size() > 0) {
            classLinearLayout.setVisibility(View.VISIBLE);
            // 设置产品分类列表
            int padding = HHDensityUtils.dip2px(getPageContext(), 15);
            // The pager gets two-fifths of the width minus 15dp; for example a 1080px width at
            // density 3 gives 432 - 45 = 387px. Five or fewer categories fit in one row and use
            // half of that (193px), more than five use both rows.
            int allHeight = imgWidht * 2 / 5 - padding;
            int height = classList.size() > 5 ? allHeight : allHeight / 2;
            classViewPager.setLayoutParams(new LinearLayout.LayoutParams(imgWidht, height));
            classCircleView.setVisibility(View.GONE);
            classViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Keeps the indicator's selected dot on the current category page.
                    classCircleView.setSelectPosition(position);
                }
            });
            // This activity is passed as the OnGoodsIndexClassListener, so a tapped category
            // reaches onItemClick(ShopsGoodsClassListModel).
            classViewPager.setAdapter(new GoodsIndexClassAdapter(classList, getPageContext(), this));
        } else {
            classLinearLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 广告点击事件
     *
     * @param advert 广告
     */
    private void advertClickListener(AdModel advert) {
        // The advert type arrives as a string and is mapped to a number first; any value other
        // than "0", "1" or "2" becomes -1, which matches no case in the second switch, so the tap
        // does nothing.
        int type;
        switch (advert.getAdvert_type()) {
            // 不跳转
            case "0":
                type = 0;
                break;
            // 页面连接跳转
            case "1":
                type = 1;
                break;
            // 站内连接跳转
            case "2":
                type = 2;
                break;
            default:
                type = -1;
        }
        switch (type) {
            // 不跳转
            case 0:
                break;
            // 页面连接跳转,站内连接跳转
            case 1:
            case 2:
                // Types 1 and 2 both open the in-app browser with the link URL; the title is cut
                // to its first 10 characters, so a 14-character title keeps only 10.
                String title = advert.getAdvert_title();
                // 筛选标题
                if (title.length() > 10) {
                    title = title.substring(0, 10);
                }
                Intent intent = new Intent(getPageContext(), BrowerActivity.class);
                intent.putExtra("title", title);
                intent.putExtra("url", advert.getLink_url());
                startActivity(intent);
                break;
        }
    }

    /**
     * 分类点击事件
     *
     * @param classListModel 分类内容
     */
    @Override
    public void onItemClick(ShopsGoodsClassListModel classListModel) {
        // Opens the category page for the tapped category, passing its class id.
        Intent intent = new Intent(getPageContext(), ShopsGoodsClassActivity.class);
        intent.putExtra("class_id", classListModel.getClass_id());
        startActivity(intent);
    }

    /**
     * item点击事件
     *
     * @param parent
     * @param view
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Both goods grids share this listener, and the grid's view id chooses which list of the
        // model the position indexes.
        switch (parent.getId()) {
            case R.id.gv_goods_index_hot:
                intent = new Intent(getPageContext(), ShopsGoodsDetailActivity.class);
                intent.putExtra("goods_id", ((ShopsGoodsListModel) model.getGoods_list().get(position)).getGoods_id());
                startActivity(intent);
                break;
            case R.id.gv_goods_index_new:
                intent = new Intent(getPageContext(), ShopsGoodsDetailActivity.class);
                intent.putExtra("goods_id", ((ShopsGoodsListModel) model.getNew_goods_list().get(position)).getGoods_id());
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are acted on only when the started screen returns RESULT_OK; a cancelled search
        // or city choice changes nothing.
        if (resultCode == RESULT_OK) {
            Intent intent;
            String keyWords;
            switch (requestCode) {
                case SEARCH:
                    if (data == null) {
                        return;
                    }
                    keyWords = data.getStringExtra("key_words");
                    intent = new Intent(getPageContext(), ShopsGoodsListActivity.class);
                    // Search results open the goods list with class id "0" and the typed keywords.
                    intent.putExtra("class_id", "0");
                    intent.putExtra("key_words", keyWords);
                    startActivity(intent);
                    break;
                case CHANGE_CITY:
                    if (data == null) {
                        return;
                    }
                    // When a district was chosen, the label shows it and cityId is read back from
                    // the stored district id rather than from the returned intent.
                    if (!TextUtils.isEmpty(data.getStringExtra("district"))) {
                        cityTextView.setText(lossMaxLength(data.getStringExtra("district")));
                        cityId = UserInfoUtils.getDistrictID(getPageContext());
                    } else {
                        // Otherwise the returned city name is saved and shown, and only when the
                        // city id differs from the current one is the stored district name cleared
                        // and the new city id saved, so an unchanged city keeps its settings.
                        String city = data.getStringExtra("city_name");
                        UserInfoUtils.saveUserInfo(getPageContext(), "city_name", city);
                        cityTextView.setText(lossMaxLength(city));
                        if (!cityId.equals(data.getStringExtra("city_id"))) {
                            cityId = data.getStringExtra("city_id");
                            UserInfoUtils.saveUserInfo(getPageContext(), "district_name", "");
                            UserInfoUtils.saveUserInfo(getPageContext(), "city_id", cityId);
                        }
                    }
                    // Reloads the index for the new region; setGoodsIndexInfo then replaces every
                    // section.
                    getShopsIndex();
                    break;
            }
        }
    }

    /**
     * item点击事件
     *
     * @param view
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.iv_goods_index_middle_advert:
                // Both ad images pass their advert from the current model to advertClickListener,
                // which decides by advert type whether to open a link.
                advertClickListener(model.getMiddle_advert());
                break;
            case R.id.tv_goods_index_hot_more:
                intent = new Intent(getPageContext(), ShopsGoodsListActivity.class);
                intent.putExtra("class_id", "0");
                // The "more" links open the goods list with class id "0" and an int type: 2 for
                // hot goods, 3 for new goods.
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.iv_goods_index_end_advert:
                advertClickListener(model.getEnd_advert());
                break;
            case R.id.tv_goods_index_new_more:
                intent = new Intent(getPageContext(), ShopsGoodsListActivity.class);
                intent.putExtra("class_id", "0");
                intent.putExtra("type", 3);
                startActivity(intent);
                break;
            // 返回//
            case R.id.tv_shop_search_back:
                finish();
                break;
            // 搜索 //
            case R.id.ll_shop_search_bg:
                intent = new Intent(getPageContext(), BaseKeyWordsActivity.class);
                // The keyword screen gets type "3" as a string, and its result comes back in
                // onActivityResult under SEARCH.
                intent.putExtra("type", "3");
                startActivityForResult(intent, SEARCH);
                break;
            case R.id.tv_shop_index_city:
                // The city chooser opens only when isRequestPermissions returns false for the
                // location permissions; otherwise nothing is started on this tap.
                if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION, getString(R.string.permission_3))) {
                    intent = new Intent(getPageContext(), ChooseCityActivity.class);
                    intent.putExtra("is_choose", true);
                    intent.putExtra("country", false);
                    startActivityForResult(intent, CHANGE_CITY);
                }
                break;
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every handler message first closes any progress dialog.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_SHOPS_INDEX:
                // Shows the base top bar emptied in initOnCreate and sets the page title.
                getBaseTopLayout().setVisibility(View.VISIBLE);
                setPageTitle(R.string.shops);
                switch (msg.arg1) {
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        // The model is replaced only on code 100; failures and empty results leave
                        // the previous model in place for the click handlers.
                        model = (ShopsGoodsIndexModel) msg.obj;
                        changeLoadState(HHLoadState.SUCCESS);
                        setGoodsIndexInfo();
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;

        }
    }

    /**
     * Shortens a place name for the top bar: names longer than five characters keep their first
     * four plus "...", so "ABCDEF" becomes "ABCD...", while a five-character name is kept as is.
     * Null or empty gives "".
     */
    private String lossMaxLength(String city) {
        if (!TextUtils.isEmpty(city)) {
            if (city.length() > 5) {
                return city.substring(0, 4) + "...";
            } else {
                return city;
            }
        }
        return "";
    }
}
