/*
 * Shows one education organization's detail page for the "organization_id" intent extra. getInfo
 * loads the record on a worker thread into the shared model field and posts GET_DETAIL_INFO.
 * processHandlerMsg then sets the load state and, on code 100, setData fills the banner, web
 * content, collect state, class list and comments. The collect, discount and detail requests also
 * run on background threads and come back through processHandlerMsg, which dismisses any progress
 * dialog first. Scrolling fades in a custom top bar, and exit can hand the caller's list position
 * back as the result.
 */
package com.lanletia.duida.ui.student;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseDataActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.student.OrganizationCommentAdapter;
import com.lanletia.duida.adapter.student.OrganizationDetailAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.NewsDataManger;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.model.BaseGalleryListModel;
import com.lanletia.duida.model.student.OrganizationClassModel;
import com.lanletia.duida.model.student.OrganizationDetailModel;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.banner.CommonBannerGalleryClickListener;
import com.lanletia.duida.utils.banner.CommonBannerGalleryViewHolder;
import com.lanletia.duida.view.ObservableScrollView;
import com.lanletia.duida.view.X5BaseWebView;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerViewHolder;
import com.lanletia.huahansoftcustomviewutils.banner.view.BannerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: OrganizationDetailActivity
 * @Description: 教育机构详情
 */
public class OrganizationDetailActivity extends HHBaseDataActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Handler message codes. processHandlerMsg also switches on 100, so these must stay distinct
     * from it and from each other.
     */
    private static final int GET_DETAIL_INFO = 0;
    private static final int COLLECT_OR_CANCEL_COLLECT = 1;
    private static final  int MSG_DISCOUNT_SUCCESS = 2;
    private RelativeLayout topRelativeLayout;
    private ObservableScrollView scrollView;
    private TextView titleTextView;
    private ImageView backImageView, blackBackImageView, collectedBlackImageView;
    private TextView nameTextView, signTextView, visitCountTextView, addressTextView;
    private ImageView collectImageView;
    private TextView collectTextView;
    private LinearLayout moreLinearLayout;
    private BannerView bannerView;
    private X5BaseWebView webView;
    private ProgressBar progressBar;
    private LinearLayout discountLayout;
    private TextView discountTextView;
    private ListView listView, commentListView;
    private LinearLayout commentMoreLinearLayout;
    /**
     * Read from the intent in initOnCreate and used for the detail request and the more-classes
     * page; it may be null if the caller left the extra out.
     */
    private String organization_id;
    /**
     * Assigned on getInfo's worker thread and read on the UI thread once GET_DETAIL_INFO arrives.
     * The click handlers, discountApply and processHandlerMsg read it without a check, so they
     * depend on the load having run; exit alone checks for null.
     */
    private OrganizationDetailModel model;
    private List<BaseGalleryListModel> galleryList;
    /**
     * Both start at "0" and are replaced with the stored location in getInfo before each detail
     * request.
     */
    private String lat = "0", lng = "0";

    @Override
    public boolean initOnCreate() {
        organization_id = getIntent().getStringExtra("organization_id");
        setPageTitle(R.string.organization_detail);
        return false;
    }

    @Override
    public void onPageLoad() {
        getInfo();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_organization_detail, null);
        topRelativeLayout = getViewByID(view, R.id.rl_organization_detail_top);
        scrollView = getViewByID(view, R.id.scrollView);
        titleTextView = getViewByID(view, R.id.tv_top_title);
        backImageView = getViewByID(view, R.id.img_organization_detail_back);
        blackBackImageView = getViewByID(view, R.id.img_organization_detail_back_black);
        nameTextView = getViewByID(view, R.id.tv_organization_detail_name);
        signTextView = getViewByID(view, R.id.tv_organization_detail_sign);
        visitCountTextView = getViewByID(view, R.id.tv_organization_detail_visit);
        collectImageView = getViewByID(view, R.id.iv_organization_detail_collect);
        collectedBlackImageView = view.findViewById(R.id.iv_organization_detail_collect_black);
        addressTextView = getViewByID(view, R.id.tv_organization_detail_address);
        moreLinearLayout = getViewByID(view, R.id.ll_organization_detail_more);
        bannerView = getViewByID(view, R.id.bv_organization_detail);
        webView = getViewByID(view, R.id.wv_organization_detail_url);
        progressBar = getViewByID(view, R.id.progressBar);
        discountLayout = getViewByID(view, R.id.ll_organization_detail_discount);
        discountTextView = (TextView) getViewByID(view, R.id.tv_organization_detail_discount);
        listView = getViewByID(view, R.id.lv_organization_detail);
        collectTextView = getViewByID(view, R.id.tv_organization_detail_collect);
        listView.setDividerHeight(0);
        commentMoreLinearLayout = getViewByID(view, R.id.ll_organization_detail_comment);
        commentListView = getViewByID(view, R.id.lv_organization_detail_comment);

        // 拨打电话
        ImageView callImageView = new ImageView(getPageContext());
        // The dial button sits in the bottom-right corner, 60dp above the bottom and 10dp from the
        // right edge, converted to pixels for the screen density.
        FrameLayout.LayoutParams params=new FrameLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,ActionBar.LayoutParams.WRAP_CONTENT);
        params.gravity= Gravity.BOTTOM|Gravity.RIGHT;
        params.bottomMargin= HHDensityUtils.dip2px(getPageContext(),60);
        params.rightMargin=HHDensityUtils.dip2px(getPageContext(),10);
        callImageView.setLayoutParams(params);
        callImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A null or empty phone number does nothing. ACTION_DIAL opens the dialer with the
                // number filled in but does not place the call.
                if (!TextUtils.isEmpty(model.getContact_tel())) {
                    Intent intent=new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + model.getContact_tel()));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });
        callImageView.setImageResource(R.drawable.phone);
        getBaseContainerLayout().addView(callImageView);
        return view;
    }

    @Override
    public void initValues() {
        listView.clearFocus();
        // The base top bar is cleared because this page uses its own bar, topRelativeLayout, whose
        // background onScrollChangedListener fades.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    public void initListeners() {
        backImageView.setOnClickListener(this);
        blackBackImageView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        collectImageView.setOnClickListener(this);
        collectedBlackImageView.setOnClickListener(this);
        moreLinearLayout.setOnClickListener(this);
        commentMoreLinearLayout.setOnClickListener(this);
        listView.setOnItemClickListener(this);
        discountTextView.setOnClickListener(this);
        collectTextView.setOnClickListener(this);
        // Every scroll change is forwarded, so the bar's opacity and icon set follow the vertical
        // offset t.
        scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView view, int l, int t, int oldl, int oldt) {
                onScrollChangedListener(view, l, t, oldl, oldt);
            }
        });
    }

    private void onScrollChangedListener(ObservableScrollView view, int l, int t, int oldl, int oldt) {
        // The target color is the white resource split into its red, green and blue bytes, so only
        // the alpha changes while fading.
        int topRlBgColor = ContextCompat.getColor(getPageContext(), R.color.white);
        int red = (topRlBgColor & 0xff0000) >> 16;
        int green = (topRlBgColor & 0x00ff00) >> 8;
        int blue = (topRlBgColor & 0x0000ff);
        // The offset t falls into one of three ranges. At or above the top, the bar is transparent
        // with the light icons. Up to 48dp, the alpha grows linearly. Past that, the bar is opaque
        // with the dark icons. In the middle range the icon set stays as it was last set.
        if (t <= 0) {
            //未滑动
            topRelativeLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
            initTopViewVlaue(true);
        } else if (t > 0 && t <= HHDensityUtils.dip2px(getPageContext(), 48)) {
            // Example: at a density where 48dp is 144px, t = 72 gives scale 0.5 and alpha 127.5,
            // which the cast turns into 127.
            float scale = (float) t / HHDensityUtils.dip2px(getPageContext(), 48);
            float alpha = (255 * scale);
            topRelativeLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
        } else {
            //滑动
            topRelativeLayout.setBackgroundColor(Color.argb(255, red, green, blue));
            initTopViewVlaue(false);
        }
    }

    /**
     * Shows one view of each light/dark pair (back and collect) and hides the other. The title is
     * hidden at the top and shown, in dark text, once the bar is opaque.
     */
    private void initTopViewVlaue(boolean isTop) {
        if (isTop) {
            backImageView.setVisibility(View.VISIBLE);
            blackBackImageView.setVisibility(View.GONE);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
            titleTextView.setVisibility(View.GONE);
            collectImageView.setVisibility(View.VISIBLE);
            collectedBlackImageView.setVisibility(View.GONE);
        } else {
            backImageView.setVisibility(View.GONE);
            blackBackImageView.setVisibility(View.VISIBLE);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            collectImageView.setVisibility(View.GONE);
            collectedBlackImageView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_organization_detail_back:
            case R.id.img_organization_detail_back_black:
                // 退出
                exit();
                break;
            case R.id.tv_organization_detail_collect:
            case R.id.iv_organization_detail_collect:
            case R.id.iv_organization_detail_collect_black:
                // 收藏/取消收藏
                collectOrCancelCollect(model.getOrganization_id(), "2");
                break;
            case R.id.ll_organization_detail_comment:
                Intent intent1 = new Intent(getPageContext(), OrganizationCommentActivity.class);
                intent1.putExtra("commentType", "0");
                // The comment page gets the id from the loaded model, while the more-classes page
                // below uses the intent's organization_id.
                intent1.putExtra("organizationId", model.getOrganization_id());
                startActivity(intent1);
                break;
            case R.id.ll_organization_detail_more:
                Intent intent = new Intent(getPageContext(), ClassHotCourseListActivity.class);
                intent.putExtra("organizationId", organization_id);
                startActivity(intent);
                break;
            case R.id.tv_organization_detail_address:
                // Logs the coordinates, then passes them with the organization name to
                // CommonUtils.showCanUseMapSoft.
                HHLog.i("chen", "经纬度===" + model.getLat() + "===" + model.getLng());
                CommonUtils.showCanUseMapSoft(getPageContext(), model.getLat(), model.getLng(), model.getOrganization_name());
                break;
            case R.id.tv_organization_detail_discount:
                //优惠申请
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.do_you_want_organization_discount), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        discountApply();
                    }
                    
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(getPageContext(), StudentCourseInfoActivity.class);
        // The position indexes the model's class list, the same list setData gives the class
        // adapter, so rows and items line up.
        intent.putExtra("classId", ((OrganizationClassModel) model.getClass_list().get(position)).getOrganization_class_id());
        startActivity(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through exit so the caller's result is set before finishing, just as with the
        // on-screen back buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void exit() {
        // A result is set only when all three hold: the caller passed a non-negative "position",
        // the detail has loaded, and the collect flag is "0". The same position is sent back in
        // the result. Otherwise the activity finishes with no result set.
        if (getIntent().getIntExtra("position", -1) > -1 && model != null && "0".equals(model.getIs_collect())) {
            Intent intent = new Intent();
            intent.putExtra("position", getIntent().getIntExtra("position", -1));
            setResult(RESULT_OK, intent);
        }
        finish();
    }

    private void getInfo() {
        // The location is read on the UI thread before the worker starts. The request takes
        // longitude before latitude.
        lat = UserInfoUtils.getLa(getPageContext());
        lng = UserInfoUtils.getLo(getPageContext());
        new Thread() {
            @Override
            public void run() {
                String json = StudentDataManager.getOrganizationDetail(organization_id, UserInfoUtils.getUserID(getPageContext()), lng, lat);
                // model takes whatever the parse returns before the code is checked; setData runs
                // only when the code is 100.
                model = HHModelUtils.getModel("code", "result", OrganizationDetailModel.class, json, true);
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                // processHandlerMsg reads the code from arg1 and the text from obj under
                // GET_DETAIL_INFO.
                HandlerUtils.sendHandlerMessage(getHandler(), GET_DETAIL_INFO, code, msg);
            }
        }.start();
    }

    /**
     * @Description : 收藏/取消收藏
     */
    private void collectOrCancelCollect(final String keyId, final String type) {
        final String userId = UserInfoUtils.getUserID(getPageContext());
        // The dialog stays up until processHandlerMsg dismisses it, which it does first for every
        // message.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result = NewsDataManger.addOrCancelCollectInfo(userId, keyId, type);
                String msg = JsonParse.getParamInfo(result, "msg");
                int code = JsonParse.getResponceCode(result);
                // Only 100 counts as success. The server's "msg" text travels in obj and is shown
                // as a toast.
                if (code == 100) {
                    Message handlerMessage = getNewHandlerMessage();
                    handlerMessage.what = COLLECT_OR_CANCEL_COLLECT;
                    handlerMessage.obj = msg;
                    sendHandlerMessage(handlerMessage);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();

    }

  // 折扣申请
    private void discountApply(){
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.hh_loading);
        new Thread(){
            @Override
            public void run() {
                // Sends the user id, a fixed "0" and the model's organization id. Success posts
                // MSG_DISCOUNT_SUCCESS, whose handler only shows the server message; other codes
                // take the shared error path.
                String result= TeacherCourseDataManager.addClassDiscountApply(UserInfoUtils.getUserID(getPageContext()),"0",model.getOrganization_id());
                int code= JsonParse.getResponceCode(result);
                String msg=HandlerUtils.getHandlerMsg(result);
                if (100==code){
                    // 成功
                    HandlerUtils.sendHandlerMessage(getHandler(),MSG_DISCOUNT_SUCCESS,code,msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(),code,msg);
                }
            }
        }.start();
    }

    /**
     * Called only from the GET_DETAIL_INFO branch for code 100, after the load state is set to
     * success.
     */
    private void setData() {
        setAdvert();//广告位
        setWebView();//设置内容
        nameTextView.setText(model.getOrganization_name());
        addressTextView.setText(model.getAddress_detail());

        // "1" shows the collected icons and label. Any other value, null included, shows the
        // uncollected state.
        if ("1".equals(model.getIs_collect())) {
            //已收藏
            collectImageView.setImageResource(R.drawable.organization_top_collected);
            collectedBlackImageView.setImageResource(R.drawable.organization_top_collected_black);
            collectTextView.setText(R.string.collected);
        } else {
            //未收藏
            collectImageView.setImageResource(R.drawable.organization_top_collect);
            collectedBlackImageView.setImageResource(R.drawable.organization_top_collect_black);
            collectTextView.setText(R.string.collect);
        }

        // "1" shows the sign label and hides the discount entry; any other value offers the
        // discount instead. The two are never visible together.
        if ("1".equals(model.getIs_sign())) {
            signTextView.setVisibility(View.VISIBLE);
            discountLayout.setVisibility(View.GONE);
        } else {
            signTextView.setVisibility(View.GONE);
            discountLayout.setVisibility(View.VISIBLE);
        }

        // The visit count is inserted into the visit_count format string.
        visitCountTextView.setText(getString(R.string.visit_count, model.getVisit_count()));

        // The adapter gets mode 1 here; the all-classes list uses the same adapter with 2.
        OrganizationDetailAdapter classAdapter = new OrganizationDetailAdapter(getPageContext(), model.getClass_list(), 1);
        listView.setAdapter(classAdapter);

        OrganizationCommentAdapter commentAdapter = new OrganizationCommentAdapter(getPageContext(), model.getComment_list(), "2");
        commentListView.setAdapter(commentAdapter);
    }

    private void setWebView() {

        // JavaScript and DOM storage are turned on for the detail page.
        webView.loadUrl(model.getDetail_url());
        webView.getSettings().setJavaScriptEnabled(true);//启用js
        webView.getSettings().setDomStorageEnabled(true);//启用DOM存储
        // Mixed-content compatibility mode is applied only on API levels above 21.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is hidden at 100 and otherwise shown with the current progress, so it
                // reappears when a new page starts loading.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    /**
     * @Description 设置广告位
     */
    private void setAdvert() {
        // 广告位
        int width = HHScreenUtils.getScreenWidth(getPageContext());//获取屏幕宽度
        // The banner is as wide as the screen and half as tall; a 1080px-wide screen gives
        // 1080×540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width/2);
        bannerView.setLayoutParams(params);
        bannerView.setIndicatorRes(R.drawable.banner_indicator_normal2, R.drawable.banner_indicator_select2);
        // A null or empty gallery gets a one-item list holding a blank model, so the banner still
        // has a page. The local model declared here shadows the field.
        if (model.getGallery_list() == null || model.getGallery_list().size() == 0) {
            galleryList = new ArrayList<>();
            BaseGalleryListModel model = new BaseGalleryListModel();
            galleryList.add(model);
        } else {
            galleryList = model.getGallery_list();
        }
        // The cast requires the model's gallery list to be an ArrayList; the placeholder list
        // already is one.
        bannerView.setBannerPageClickListener(new CommonBannerGalleryClickListener(getPageContext(), (ArrayList<BaseGalleryListModel>) galleryList));
        bannerView.setPages(galleryList, new BannerHolderCreator() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new CommonBannerGalleryViewHolder();
            }
        });
        bannerView.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, so each background call's progress dialog closes whichever
        // branch runs.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            // Messages whose what is 100 show obj as a toast, or the network error text when arg1
            // is -1.
            case 100:
                if (msg.arg1 != -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
            case COLLECT_OR_CANCEL_COLLECT:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // The collect state flips from the local flag, not from the server reply: "0"
                // becomes collected, and anything else becomes uncollected.
                if ("0".equals(model.getIs_collect())) {
                    collectImageView.setImageResource(R.drawable.organization_top_collected);
                    collectedBlackImageView.setImageResource(R.drawable.organization_top_collected_black);
                    collectTextView.setText(R.string.collected);
                    // When the page was opened with isCapture true, collecting also saves this
                    // organization's name and id in user info. It then restarts MainActivity in a
                    // fresh task and finishes this page; the flag below is still set afterwards.
                    if (getIntent().getBooleanExtra("isCapture", false)) {
                        UserInfoUtils.saveUserInfo(getPageContext(), "organization_name", model.getOrganization_name());
                        UserInfoUtils.saveUserInfo(getPageContext(), "organization_id", model.getOrganization_id());


                        Intent intent = new Intent(getPageContext(), MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                    }
                    model.setIs_collect("1");
                } else {
                    model.setIs_collect("0");
                    collectImageView.setImageResource(R.drawable.organization_top_collect);
                    collectedBlackImageView.setImageResource(R.drawable.organization_top_collect_black);
                    collectTextView.setText(R.string.collect);
                }

                break;
            case GET_DETAIL_INFO:
                switch (msg.arg1) {
                    // -1 shows the network error, 100 loads the data, and any other code shows the
                    // server's message in the failed load view.
                    case -1:
                        getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, getString(R.string.hh_net_error));
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);

                        setData();
                        break;
                    default:
                        getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, (String) msg.obj);
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            case  MSG_DISCOUNT_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(),(String)msg.obj);
                break;
            default:
                break;
        }
    }
}
