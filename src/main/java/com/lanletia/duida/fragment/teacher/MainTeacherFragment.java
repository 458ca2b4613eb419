/*
 * Builds the teacher home screen: a custom title bar with the organization name and a scan button,
 * a rolling banner, a circle image, stacked ads, module tiles, a news list and pull-to-refresh.
 * onPageLoad calls getPageData, which fetches the page on a background thread, stores the parsed
 * result in model and posts GET_DATA; processHandlerMsg then turns the response code into a load
 * state. initValues reads model to lay out the views, then getUserInfo fetches the user record
 * that drives the education fund flow. That flow runs from a tile tap, through an optional
 * user-info fetch, a dialog, an info-completion screen or receiveFun, and ends at the fund list.
 * The isIntent flag is shared between click handlers, background threads and the handler.
 */
package com.lanletia.duida.fragment.teacher;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseDataFragment;
import com.huahan.hhbaseutils.manager.HHFragDefaulTopManager;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHShareModel;
import com.huahan.hhbaseutils.share.ShareUtils;
import com.huahan.hhbaseutils.view.HHAtMostListView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.news.NewsIndexAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherDataManger;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.imp.AdapterClickListener;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.AdModel;
import com.lanletia.duida.model.student.StudentMainImageModel;
import com.lanletia.duida.model.student.StudentMainInfoModel;
import com.lanletia.duida.model.teacher.TeacherMainModel;
import com.lanletia.duida.model.user.UserCenterModel;
import com.lanletia.duida.ui.BrowerActivity;
import com.lanletia.duida.ui.ChildInterActionActivity;
import com.lanletia.duida.ui.ForceActivity;
import com.lanletia.duida.ui.fouredumoney.EduMoneyListActivity;
import com.lanletia.duida.ui.news.NewsInfoActivity;
import com.lanletia.duida.ui.news.NewsListActivity;
import com.lanletia.duida.ui.shops.ShopsIndexActivity;
import com.lanletia.duida.ui.student.SearchClassActivity;
import com.lanletia.duida.ui.student.SearchOrganizationActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.banner.CommonBannerNormalClickListener;
import com.lanletia.duida.utils.banner.CommonBannerNormalViewHolderBf;
import com.lanletia.duida.utils.banner.VeticalAdverOnClickListerer;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;
import com.lanletia.utils.qrcode.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own click and item-click listener, so onClick dispatches on view id. The
 * host activity must implement AdapterClickListener, because onAttach enforces it.
 */
public class MainTeacherFragment extends HHBaseDataFragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private BannerView hhBannerView;//封面轮播图大图

    private ImageView circleImageView;//同心圆

    private LinearLayout adLayout;//广告区域
    /**
     * Written by the background thread in getPageData and read on the main thread by layout, click
     * and share code.
     */
    private TeacherMainModel model;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout moreLayout;
    /**
     * GET_USER_INFO, MSG_RECEIVE_FUND and GET_DATA are handler message codes and must stay
     * distinct from each other; TOPIC and REQUEST_CODE_COMPLETE_INFO are activity request codes
     * checked in onActivityResult.
     */
    private static final int GET_USER_INFO = 0x00;
    private static final int TOPIC = 5;
    private static final int MSG_RECEIVE_FUND = 0x06;
    private HHAtMostListView listView;
    /**
     * Holds the host activity, cast in onAttach and cleared in onDetach; onActivityResult uses it
     * to report a finished TOPIC screen.
     */
    private AdapterClickListener listener;
    private static final int REQUEST_CODE_COMPLETE_INFO = 50;
    /**
     * Stays null until getUserInfo gets response code 100. The topic tile checks for null and
     * refetches instead of reading it.
     */
    private UserCenterModel userCenterModel;
    private final int GET_DATA = 10;
    private List<AdModel> advertList;
    private ImageView organizationImageView, classImageView, shopImageView, personImageView, topicImageView;
    private TextView organizationTextView, classTextView, shopTextView, personTextView, topicTextView;
    private LinearLayout typeLayout;
    private LinearLayout organLinearLayout,classLayout,shopLinearLayout,personLinearLayou,topicLinearLayou;
    private LinearLayout typeTextLayout;
    /**
     * "1" means the user tapped the fund tile and should be sent to the fund list once user info
     * arrives or the fund is received; "0" means no navigation is pending, so the fetch started
     * from initValues only shows the dialog.
     */
    private String isIntent = "0";
    private View topView;//自定义标题栏
    private TextView titleTextView;
    private ImageView saoImageView;//扫一扫

    /**
     * Called for the base page load and again from pull-to-refresh, so each refresh refetches the
     * whole page.
     */
    @Override
    public void onPageLoad() {
        getPageData();
    }


    /**
     * Replaces the base top layout with a 49dp custom bar. The title comes from the organization
     * name cached by setAdValueByModel, so before any load has finished it shows whatever was
     * stored earlier.
     */
    @Override
    public boolean initOnCreate() {
        //自定义标题栏
        getBaseTopLayout().removeAllViews();
        topView = View.inflate(getPageContext(), R.layout.view_teacher_index_top, null);
        titleTextView = getViewByID(topView, R.id.tv_index_teacher_title);
        saoImageView = getViewByID(topView, R.id.img_index_teacher_sao);
        // Reads the cached name, because model has not been fetched yet at this point.
        titleTextView.setText(UserInfoUtils.getUserInfo(getPageContext(), "organization_name"));
        saoImageView.setOnClickListener(this);
        getBaseTopLayout().addView(topView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                HHDensityUtils.dip2px(getPageContext(), 49)));
        ((HHFragDefaulTopManager) (getAvalibleTopManager())).setTopLineHeight(0);
        return false;
    }

    @Override
    public View initView() {
        //加载布局
        View view = View.inflate(getPageContext(), R.layout.fragment_teacher_main, null);
        this.hhBannerView = getViewByID(view, R.id.hhbv_top_ad);
        this.circleImageView = getViewByID(view, R.id.img_teacher_main_ciecle);
        this.adLayout = getViewByID(view, R.id.ll_teacher_manger_ad);
        moreLayout = getViewByID(view, R.id.ll_main_teacher_more);
        listView = getViewByID(view, R.id.atlv_main_teacher_news);
        organizationImageView = getViewByID(view, R.id.img_teacher_main_organization);
        classImageView = getViewByID(view, R.id.img_teacher_main_class);
        shopImageView = getViewByID(view, R.id.img_teacher_main_shop);
        personImageView = getViewByID(view, R.id.img_teacher_main_person);
        topicImageView = getViewByID(view, R.id.img_teacher_main_topic);
        organizationTextView = getViewByID(view, R.id.tv_teacher_main_organization);
        organLinearLayout = getViewByID(view, R.id.ll_teacher_main_organization);
        classTextView = getViewByID(view, R.id.tv_teacher_main_class);
        classLayout = getViewByID(view, R.id.ll_teacher_main_class);
        shopTextView = getViewByID(view, R.id.tv_teacher_main_shop);
        shopLinearLayout = getViewByID(view, R.id.ll_teacher_main_shop);
        personTextView = getViewByID(view, R.id.tv_teacher_main_person);
        personLinearLayou = getViewByID(view, R.id.ll_teacher_main_person);
        topicTextView = getViewByID(view, R.id.tv_teacher_main_topic);
        topicLinearLayou = getViewByID(view, R.id.ll_teacher_main_topic);
        typeLayout = getViewByID(view, R.id.ll_teacher_type);
        typeTextLayout = getViewByID(view, R.id.ll_teacher_type_text);
        // The classic header gives pull-to-refresh its visible indicator; the refresh listener is
        // attached later in initListeners.
        refreshLayout = view.findViewById(R.id.srl_teacher_index);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getPageContext()));
        return view;
    }

    /**
     * setAdValueByModel dereferences model at once, so this needs getPageData to have stored a
     * model first. The user-info fetch comes second, and its result may pop the fund dialog over
     * the finished layout.
     */
    @Override
    public void initValues() {
        setAdValueByModel();
        getUserInfo();
    }


    @Override
    public void initListeners() {
        this.circleImageView.setOnClickListener(this);
        moreLayout.setOnClickListener(this);//查看更多
        listView.setOnItemClickListener(this);
        organizationTextView.setOnClickListener(this);
        organizationImageView.setOnClickListener(this);
        classTextView.setOnClickListener(this);
        classImageView.setOnClickListener(this);
        shopTextView.setOnClickListener(this);
        shopImageView.setOnClickListener(this);
        personTextView.setOnClickListener(this);
        personImageView.setOnClickListener(this);
        topicTextView.setOnClickListener(this);
        topicImageView.setOnClickListener(this);
        // The refresh animation is stopped in processHandlerMsg when GET_DATA arrives, not here.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                onPageLoad();
            }
        });


    }

    /**
     * 获取页面数据
     */
    private void getPageData() {
        //获取页面数据
        new Thread(new Runnable() {
            @Override
            public void run() {

                // The location, city and user id come from locally cached student main info, not
                // from the device.
                StudentMainInfoModel model = UserInfoUtils.getStudentMainInfo(getPageContext());
                String lat = model.getLat();
                String lng = model.getLng();
                // The arguments run cityId, longitude, latitude, userId; longitude comes before
                // latitude, so keep that order if the call changes.
                String result = TeacherDataManger.getMainData(model.getCityId(), lng, lat, model.getUserId());
                // Assigned before the message is posted, so processHandlerMsg and the layout code
                // find the new model when GET_DATA is handled.
                MainTeacherFragment.this.model = HHModelUtils.getModel(TeacherMainModel.class, result);
                int code = JsonParse.getResponceCode(result);
                Message msg = getHandler().obtainMessage();
                msg.what = GET_DATA;
                // The raw response code travels in arg1: 100 becomes SUCCESS, -1 becomes FAILED,
                // and anything else becomes NODATA.
                msg.arg1 = code;
                sendHandlerMessage(msg);
            }
        }).start();

    }

    /**
     * Lays out every data-driven section from model: it caches the organization, fills the banner,
     * circle image, stacked ads and news list, then hands the tile list to bindImg.
     */
    private void setAdValueByModel() {
        // Caches the organization name and id so initOnCreate can title the bar on the next
        // creation.
        UserInfoUtils.saveUserInfo(getPageContext(), "organization_name", model.getOrganization_info().getOrganization_name());
        UserInfoUtils.saveUserInfo(getPageContext(), "organization_id", model.getOrganization_info().getOrganization_id());
        setPageTitle(model.getOrganization_info().getOrganization_name());

        if (model.getRoll_advert_list() != null && model.getRoll_advert_list().size() > 0) {
            hhBannerView.setVisibility(View.VISIBLE);
            hhBannerView.setIndicatorRes(R.drawable.banner_indicator_normal2, R.drawable.banner_indicator_select2);
            // The banner is half as tall as the screen width less 32dp. On a 1080px screen at 3x
            // density, 32dp is 96px, so width is 984 and the height is 492.
            int width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 32);
            FrameLayout.LayoutParams layoutParams_ = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, width / 2);
            hhBannerView.setLayoutParams(layoutParams_);
            List<String> ls = new ArrayList<>();
            if (model.getRoll_advert_list() != null && model.getRoll_advert_list().size() != 0) {
                // Pages and advertList share indexes, so the click listener maps a tapped page
                // back to its AdModel.
                advertList = model.getRoll_advert_list();
                // The loop variable named model hides the field model inside this loop.
                for (AdModel model : model.getRoll_advert_list()) {
                    ls.add(model.getBig_img());
                }
            } else {
                ls.add("");
                advertList = new ArrayList<>();
                advertList.add(new AdModel());
            }
            hhBannerView.setIndicatorVisible(true);
            // The click listener gets the same list whose images become pages at 230.
            hhBannerView.setBannerPageClickListener(new CommonBannerNormalClickListener(getPageContext(), advertList));
            hhBannerView.setPages(ls, new BannerHolderCreator() {
                @Override
                public CommonBannerNormalViewHolderBf createViewHolder() {
                    return new CommonBannerNormalViewHolderBf(GlideImageUtils.ImageShape.ROUND);
                }
            });
            hhBannerView.start();
        } else {
            hhBannerView.setVisibility(View.GONE);
        }

        int width = HHScreenUtils.getScreenWidth(getPageContext());
        int h = HHDensityUtils.dip2px(getPageContext(), 10);
        // Splits the screen into two columns with three 10dp gaps, and the circle image is 3:2. At
        // 1080px and 3x density, h is 30, single is (1080-90)/2 = 495 and the height is 330.
        int single = (width - 3 * h) / 2;
        int size_width = width - 2 * h;
        FrameLayout.LayoutParams cHeight = new FrameLayout.LayoutParams(single, 2 * single / 3);


        String imgUrl = "";
        // Scans the whole image list. If several entries have type "7", the last one supplies the
        // circle image URL.
        for (int i = 0; model.getImg_list() != null && i < model.getImg_list().size(); i++) {
            if ("6".equals(model.getImg_list().get(i).getModule_type())) {
                model.getImg_list().get(i).getModule_img();
            }
            if ("7".equals(model.getImg_list().get(i).getModule_type())) {
                imgUrl = model.getImg_list().get(i).getModule_img();
            }
        }
        // teacher_circle is the default drawable given to the loader, used alongside the URL found
        // above.
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.teacher_circle, imgUrl, circleImageView);
        circleImageView.setLayoutParams(cHeight);


        // Each stacked ad spans the screen minus two 10dp margins at a 3:1 ratio, with a 10dp gap
        // below. At 1080px and 3x density that is 1020 by 340 with a 30px bottom margin.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(size_width, size_width / 3);
        param.setMargins(0, 0, 0, h);
        if (model.getAdvert_list() != null && model.getAdvert_list().size() > 0) {
            for (int i = 0; i < model.getAdvert_list().size(); i++) {
                // One ImageView per ad, in list order, all sharing the same layout params.
                adLayout.addView(getAdView(i), param);
            }
        } else {
            adLayout.setVisibility(View.GONE);
        }
        if (model.getNews_list() != null && model.getNews_list().size() > 0) {
            NewsIndexAdapter adapter = new NewsIndexAdapter(getPageContext(), model.getNews_list(), false);
            listView.setAdapter(adapter);
        }else {
            listView.setVisibility(View.GONE);
        }
        // The same image list also drives the tile row, by module type.
        bindImg(model.getImg_list());

    }

    /**
     * Each ad view gets its own click listener bound to the AdModel at this position. The 3:1
     * default drawable matches the 3:1 size set by the caller.
     */
    private ImageView getAdView(int position) {
        ImageView adImageView = new ImageView(getPageContext());
        adImageView.setOnClickListener(new VeticalAdverOnClickListerer(getPageContext(), model.getAdvert_list().get(position)));
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_img_3_1, model.getAdvert_list().get(position).getBig_img(), adImageView);
        return adImageView;
    }

    /**
     * Hides every tile first, then reveals only the tiles whose module type appears. Types other
     * than "1", "2", "3", "5" and "8" are ignored. If a type repeats, the later entry overwrites
     * the earlier image and name.
     */
    private void bindImg(ArrayList<StudentMainImageModel> module_list) {
        //为图标加图片
        if (module_list != null && module_list.size() > 0) {
            typeLayout.setVisibility(View.VISIBLE);
            typeTextLayout.setVisibility(View.VISIBLE);
            organLinearLayout.setVisibility(View.GONE);
            organizationTextView.setVisibility(View.GONE);
            classLayout.setVisibility(View.GONE);
            classTextView.setVisibility(View.GONE);
            shopLinearLayout.setVisibility(View.GONE);
            shopTextView.setVisibility(View.GONE);
            personLinearLayou.setVisibility(View.GONE);
            personTextView.setVisibility(View.GONE);
            topicLinearLayou.setVisibility(View.GONE);
            topicTextView.setVisibility(View.GONE);

            // For example, a list holding types "2" and "8" leaves only the class and topic tiles
            // visible, each with its server name and image.
            for (int i = 0; i < module_list.size(); i++) {
                if ("1".equals(module_list.get(i).getModule_type())) {
                    //机构
                    GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.student_main_organization, module_list.get(i).getModule_img(), organizationImageView);
                    organLinearLayout.setVisibility(View.VISIBLE);
                    organizationTextView.setVisibility(View.VISIBLE);
                    organizationTextView.setText(module_list.get(i).getModule_name());
                } else if ("2".equals(module_list.get(i).getModule_type())) {
                    //班级
                    GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.student_main_class, module_list.get(i).getModule_img(), classImageView);
                    classLayout.setVisibility(View.VISIBLE);
                    classTextView.setVisibility(View.VISIBLE);
                    classTextView.setText(module_list.get(i).getModule_name());
                } else if ("3".equals(module_list.get(i).getModule_type())) {
                    //商超
                    GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.student_main_shop, module_list.get(i).getModule_img(), shopImageView);
                    shopLinearLayout.setVisibility(View.VISIBLE);
                    shopTextView.setVisibility(View.VISIBLE);
                    shopTextView.setText(module_list.get(i).getModule_name());
                } else if ("5".equals(module_list.get(i).getModule_type())) {
                    //创客
                    GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.student_main_make, module_list.get(i).getModule_img(), personImageView);
                    personLinearLayou.setVisibility(View.VISIBLE);
                    personTextView.setVisibility(View.VISIBLE);
                    personTextView.setText(module_list.get(i).getModule_name());
                } else if ("8".equals(module_list.get(i).getModule_type())) {
                    //教育基金
                    GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.student_main_topic, module_list.get(i).getModule_img(), topicImageView);
                    topicLinearLayou.setVisibility(View.VISIBLE);
                    topicTextView.setVisibility(View.VISIBLE);
                    topicTextView.setText(module_list.get(i).getModule_name());
                }
            }
        } else {
            // With no modules, both the icon row and the text row are removed.
            typeLayout.setVisibility(View.GONE);
            typeTextLayout.setVisibility(View.GONE);
        }


    }


    /**
     * position indexes model.getNews_list() directly, which assumes the adapter shows that list
     * unfiltered and in order.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String newsTitle = getString(R.string.new_detail);
        Intent intent = new Intent(getPageContext(), NewsInfoActivity.class);
        intent.putExtra("title", newsTitle);
        intent.putExtra("news_id", model.getNews_list().get(position).getNews_id());
        startActivity(intent);
    }

    /**
     * Fetches the user record for the stored user type and id. A message is posted only on code
     * 100, so on failure userCenterModel keeps its old value and a pending isIntent stays set
     * until a later success.
     */
    private void getUserInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userId = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
                String result = UserCenterDataManager.getUserInfo(UserInfoUtils.getUserType(getPageContext()), userId);
                int code = JsonParse.getResponceCode(result);
                String msg_info = HandlerUtils.getHandlerMsg(result);
                if (100 == code) {
                    // Set before posting, so the GET_USER_INFO branch of processHandlerMsg reads
                    // the fresh record.
                    userCenterModel = HHModelUtils.getModel("code", "result", UserCenterModel.class, result, true);
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_USER_INFO, code, msg_info);
                }
            }
        }).start();

    }

    @Override
    public void onClick(View v) {

        // Falls back to an empty list when model has not loaded, so the tile loops find nothing
        // and do nothing.
        List<StudentMainImageModel> module_list = new ArrayList<>();
        if (model != null) {
            module_list = model.getImg_list();
        }
        switch (v.getId()) {
            case R.id.tv_teacher_main_organization:
            case R.id.img_teacher_main_organization:
                // Each tile case finds the first module entry of its type. If that entry has
                // is_open "1" it opens the screen; otherwise it shows the developing toast and
                // returns. With no entry of that type the case just breaks.
                for (int i = 0; i < module_list.size(); i++) {
                    HHLog.i("zxk","type=="+module_list.get(i).getModule_type()+"==isOpen=="+module_list.get(i).getIs_open());
                    if ("1".equals(module_list.get(i).getModule_type())) {
                        if ("1".equals(module_list.get(i).getIs_open())) {
                            startActivity(new Intent(getPageContext(), SearchOrganizationActivity.class));
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
                        }
                        return;
                    }
                }
                break;
            case R.id.tv_teacher_main_class:
            case R.id.img_teacher_main_class:
                for (int i = 0; i < module_list.size(); i++) {
                    HHLog.i("zxk","type=="+module_list.get(i).getModule_type()+"==isOpen=="+module_list.get(i).getIs_open());
                    if ("2".equals(module_list.get(i).getModule_type())) {
                        if ("1".equals(module_list.get(i).getIs_open())) {
                            Intent intent = new Intent(getPageContext(), SearchClassActivity.class);
                            // The class search receives the organization id from the loaded model.
                            intent.putExtra("organization_id", model.getOrganization_info().getOrganization_id());
                            startActivity(intent);
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
                        }
                        return;
                    }
                }
                break;
            case R.id.tv_teacher_main_shop:
            case R.id.img_teacher_main_shop:
                for (int i = 0; i < module_list.size(); i++) {
                    if ("3".equals(module_list.get(i).getModule_type())) {
                        if ("1".equals(module_list.get(i).getIs_open())) {
                            startActivity(new Intent(getPageContext(), ShopsIndexActivity.class));
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
                        }
                        return;
                    }
                }
                break;
            case R.id.tv_teacher_main_person:
            case R.id.img_teacher_main_person:
                for (int i = 0; i < module_list.size(); i++) {
                    if ("5".equals(module_list.get(i).getModule_type())) {
                        if ("1".equals(module_list.get(i).getIs_open())) {
                            // Opened for a result under TOPIC, so a RESULT_OK return is reported
                            // to the host activity in onActivityResult.
                            startActivityForResult(new Intent(getPageContext(), ChildInterActionActivity.class), TOPIC);
                        } else {
                            HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
                        }
                        return;
                    }
                }
                break;
            case R.id.img_teacher_main_ciecle:
               // Unlike the tiles, the circle image opens this screen without checking a module
               // entry or its is_open flag.
               startActivityForResult(new Intent(getPageContext(), ChildInterActionActivity.class), TOPIC);
                break;

            case R.id.tv_teacher_main_topic:
            case R.id.img_teacher_main_topic:
                for (int i = 0; i < module_list.size(); i++) {
                    if ("8".equals(module_list.get(i).getModule_type())) {
                        // With no user record yet, the tap is remembered in isIntent and the
                        // record is refetched. GET_USER_INFO then shows the dialog or opens the
                        // fund list.
                        if (userCenterModel == null) {
                            isIntent = "1";
                            getUserInfo();
                        } else if ("0".equals(userCenterModel.getIs_receive_fund())) {
                            isIntent = "1";
                            DialogUtils.showEduMoneyDialog(getPageContext(), UserInfoUtils.getUserInfo(getPageContext(), "total_fund_fees"), new BaseCallBack() {
                                @Override
                                public void callBack(Object pO) {
                                    if ("1".equals(userCenterModel.getIs_info_complete())) {
                                        receiveFun();
                                    } else {
                                        Intent intent = new Intent(getPageContext(), ForceActivity.class);
                                        intent.putExtra("is_login", false);
                                        startActivityForResult(intent, REQUEST_CODE_COMPLETE_INFO);
                                    }
                                }
                            });
                        } else {
                            // The fund has already been received, so the tap opens the list
                            // directly and clears any pending flag.
                            isIntent = "0";
                            Intent intentEduFund = new Intent(getPageContext(), EduMoneyListActivity.class);
                            startActivity(intentEduFund);
                        }
                    }
                }
                break;
            case R.id.ll_main_teacher_more:
                //查看更多
                Intent intent = new Intent(getPageContext(), NewsListActivity.class);
                startActivity(intent);
                break;
            case R.id.img_index_teacher_sao:
                //判断是否同意相机权限
                if (!isRequestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, getResources().getString(R.string.please_open_read_external_storage))) {
                    startActivity(new Intent(getPageContext(), CaptureActivity.class));
                }
                break;
        }
    }

    /**
     * Acts only on RESULT_OK; cancelled returns change nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case TOPIC:
                    // Tells the host activity, through code 3, that the TOPIC screen finished with
                    // success.
                    if (listener != null) {
                        listener.onAdapterClick(3, null);
                    }
                    break;
                case REQUEST_CODE_COMPLETE_INFO:
                    // Marks info complete locally without refetching, so the next dialog
                    // confirmation calls receiveFun instead of reopening the completion screen. It
                    // does not receive the fund by itself.
                    userCenterModel.setIs_info_complete("1");
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The progress dialog shown here is dismissed at the top of processHandlerMsg when the result
     * message arrives.
     */
    private void receiveFun() {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(() -> {
            String userId = UserInfoUtils.getUserID(getPageContext());
            String result = UserCenterDataManager.receiveFund(userId);
            int code = JsonParse.getResponceCode(result);
            String msg = HandlerUtils.getHandlerMsg(result);
            // Only code 100 produces MSG_RECEIVE_FUND; other codes go through the error helper and
            // do not update the stored receipt state.
            if (100 == code) {
                HandlerUtils.sendHandlerMessage(getHandler(), MSG_RECEIVE_FUND, code, msg);
            } else {
                HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
            }
        }).start();
    }

    /**
     * 添加分享信息
     */
    private void addShareInfo() {
        // Title, description and link all come from the organization info of the loaded model.
        HHShareModel shareModel = new HHShareModel();
        shareModel.setTitle(model.getOrganization_info().getShare_title());
        shareModel.setDescription(model.getOrganization_info().getShare_content());

        // The thumbnail is set only when the bundled logo decodes to a non-null bitmap.
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        if (null != bitmap) {
            shareModel.setThumpBitmap(bitmap);
        }
        shareModel.setImageUrl("");
        shareModel.setLinkUrl(model.getOrganization_info().getShare_url());
        ShareUtils.getInstance().showShareWindow(getActivity(), shareModel, getHandler());
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Every message dismisses the progress dialog first, which closes the one receiveFun
        // opened.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_USER_INFO:
                // Status "0" means not yet received, so the dialog is shown here, using the total
                // from the fetched record. Otherwise a pending tap from the fund tile goes
                // straight to the list.
                if ("0".equals(userCenterModel.getIs_receive_fund())) {
                    //判断是否领取共益基金
                    DialogUtils.showEduMoneyDialog(getPageContext(), userCenterModel.getTotal_fund_fees(), new BaseCallBack() {
                        @Override
                        public void callBack(Object pO) {
                            //判断是否完善资料
                            if ("1".equals(userCenterModel.getIs_info_complete())) {
                                receiveFun();
                            } else {
                                Intent intent = new Intent(getPageContext(), ForceActivity.class);
                                intent.putExtra("is_login", false);
                                startActivityForResult(intent, REQUEST_CODE_COMPLETE_INFO);
                            }
                        }
                    });
                } else {
                    // The flag is cleared before navigating, so a later fetch does not reopen the
                    // list.
                    if ("1".equals(isIntent)) {
                        isIntent = "0";
                        //跳转到共益基金列表
                        Intent intentEduFund = new Intent(getPageContext(), EduMoneyListActivity.class);
                        startActivity(intentEduFund);
                    }
                }
                break;
            case MSG_RECEIVE_FUND:
                // msg.obj carries the server message passed to sendHandlerMessage in receiveFun.
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // Records receipt both in stored user info and in memory, so later fund taps go
                // straight to the list.
                UserInfoUtils.saveUserInfo(getPageContext(), "is_receive_fund", "1");
                userCenterModel.setIs_receive_fund("1");
                if ("1".equals(isIntent)) {
                    isIntent = "0";
                    //跳转到共益基金列表
                    Intent intentEduFund = new Intent(getPageContext(), EduMoneyListActivity.class);
                    startActivity(intentEduFund);
                }

                break;
            case GET_DATA:
                  // Stops the pull-to-refresh animation, whether this load came from the initial
                  // page load or a refresh.
                  if (refreshLayout != null) {
                      refreshLayout.finishRefresh();
                  }
                switch (msg.arg1) {
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.NODATA);
                        break;
                }
                break;
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast during attach if the host cannot receive onAdapterClick callbacks.
        if (context instanceof AdapterClickListener) {
            listener = (AdapterClickListener) context;
        } else {
            throw new IllegalArgumentException("activity must implements AdapterClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference, so a result that arrives after detach does not call into the old
        // activity.
        listener = null;
    }


    /**
     * Opens a stacked ad's link in the browser screen. posi selects the entry in
     * model.getAdvert_list(), and the no-argument constructor uses entry 0.
     */
    private class OnSingleClickListener implements View.OnClickListener {
        private int posi = 0;

        public OnSingleClickListener() {

        }

        public OnSingleClickListener(int posi) {
            this.posi = posi;
        }


        @Override
        public void onClick(View v) {
            AdModel mdoel = model.getAdvert_list().get(posi);
            String mtitle = mdoel.getAdvert_title();
            // Titles longer than 10 characters are cut to their first 10, so a 14-character title
            // keeps characters 0 to 9.
            if (mtitle.length() > 10) {
                mtitle = mtitle.substring(0, 10);
            }

            Intent intent = new Intent(getPageContext(), BrowerActivity.class);
            intent.putExtra("title", mtitle);
            intent.putExtra("url", mdoel.getLink_url());
            startActivity(intent);
        }
    }


}
