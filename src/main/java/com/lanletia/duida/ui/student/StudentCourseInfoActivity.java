/*
 * Shows the detail page for one course and lets a student collect it, share it, apply for a
 * discount or sign up online or offline. classId comes from the launching intent; getCourseInfo
 * fetches the detail on a worker thread into model and posts GET_DETAIL_INFO to the handler, and
 * processHandlerMsg then calls setData to fill the views. Every network action follows the same
 * pattern: a background thread posts a message whose arg1 is the response code, and
 * processHandlerMsg reacts on the UI thread. State shared across these steps lives in model,
 * isCollect, isShareSuccess and alphaCode, and the click handlers read model, so they expect the
 * detail to have loaded first.
 */
package com.lanletia.duida.ui.student;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHEncryptUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHShareItemInfo;
import com.huahan.hhbaseutils.model.HHShareModel;
import com.huahan.hhbaseutils.ui.HHShareActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.student.OrganizationCommentAdapter;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.NewsDataManger;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.student.course.StudentCourseInfoModel;
import com.lanletia.duida.ui.ForceActivity;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.utils.pop.ShowStudentOnLinePopUpWindow;
import com.lanletia.duida.utils.pop.ShowStudentOutLinePopUpWindow;
import com.lanletia.duida.view.ExpandableTextView;
import com.lanletia.duida.view.ObservableScrollView;
import com.lanletia.duida.view.X5BaseWebView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 课程详情 (线上课程、固定课程)
 */

public class StudentCourseInfoActivity extends HHShareActivity implements View.OnClickListener, BaseCallBack {
    /**
     * Header bar laid over the scrolling content; onScrollChangedListener sets its background
     * alpha from the scroll offset.
     */
    private RelativeLayout topRelativeLayout;
    private TextView backTextView, titleTextView, collectTextView, shareTextView, classNameTextView, timeTextView, countTextView,bindCountTextView
            , addressTextView, typeTextView, outLineTextView, onLineTextView,briefMoreTextView;
    private View timeLineView1, timeLineView2;
    private LinearLayout signUpLinearLayou,commentMoreLinearLayout,commentLinearLayout;
    private ImageView headImageView;
    private ExpandableTextView briefTextView;
    /**
     * Replaced on a worker thread by every getCourseInfo call and read on the UI thread after
     * GET_DETAIL_INFO arrives; only exit checks it for null, so other readers need a successful
     * load first.
     */
    private StudentCourseInfoModel model;
    private X5BaseWebView webView;
    private ProgressBar progressBar;
    private ObservableScrollView scrollView;
    /**
     * 颜色透明改变值
     */
    private int alphaCode;
    private TextView totalHoursTextView;
    private View totalHoursView;
    /**
     * Sent to the detail request and passed as "id" to StudentClassInfoActivity; it differs from
     * model's organization_class_id, which the collect, share, discount and sign-up calls use.
     */
    private String classId;

    private ImageView discountImageView;

    /**
     * 课程评论list
     */
    private ListView commentListView;
    LinearLayout courseTimeLinearLayout;
    LinearLayout timeLinearLayout;
    LinearLayout signUpTimeLinearLayout;
    /**
     * 收藏状态
     */
    private String isCollect = "";

    /**
     * 是否分享过
     */
    private boolean isShareSuccess= false;

    /**
     * 获取课程详情
     */
    private static final int GET_DETAIL_INFO = 0;
    /**
     * 收藏或取消收藏
     */
    private static final int COLLECT_OR_CANCEL_COLLECT = 1;
    /**
     * 报名
     */
    private static final int ADD_ON_LINE = 2;
    /**
     * 添加分享记录
     */
    private static final int MSG_ADD_SHARE_SUCCESS = 3;
    /**
     * 申请折扣
     */
    private static final int GET_DISCOUNT_SUCCESS = 5;

    private TextView signupTimeTextView;

    /**
     * 完善信息返回码
     */
    private static final int REQUEST_CODE_COMPLETE_INFO = 10;

    /**
     * 支付返回码
     */
    private static final int REQUEST_CODE_PAY = 11;


    /**
     * Reads the course id that getCourseInfo sends to the server.
     */
    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.course_info);
        classId = getIntent().getStringExtra("classId");
        return false;
    }

    /**
     * Only starts the fetch; the views stay empty until processHandlerMsg receives GET_DETAIL_INFO
     * with code 100 and calls setData.
     */
    @Override
    public void onPageLoad() {
        getCourseInfo();
    }

    @Override
    public View initView() {
        // Every view field used by setData, onClick and the scroll handler is bound here, so a new
        // view in the layout needs a field and a lookup here too.
        View view = View.inflate(getPageContext(), R.layout.activity_student_course_info, null);
        topRelativeLayout = getViewByID(view, R.id.rl_student_course_info_top);
        scrollView = getViewByID(view, R.id.scrollView);
        briefTextView = getViewByID(view, R.id.tv_student_course_info_desc);
        signUpLinearLayou = getViewByID(view, R.id.ll_student_course_sign_up);
        headImageView = getViewByID(view, R.id.img_student_course_info_head);
        timeLineView1 = getViewByID(view, R.id.view_student_course_info_line_time1);
        timeLineView2 = getViewByID(view, R.id.view_student_course_info_line_time2);
        backTextView = getViewByID(view, R.id.tv_student_course_info_back);
        titleTextView = getViewByID(view, R.id.tv_student_course_info_title);
        collectTextView = getViewByID(view, R.id.tv_student_course_info_collect);
        shareTextView = getViewByID(view, R.id.tv_student_course_info_share);
        classNameTextView = getViewByID(view, R.id.tv_student_course_info_class_name);
        timeTextView = getViewByID(view, R.id.tv_student_course_info_time);
        signupTimeTextView = getViewByID(view,R.id.tv_student_course_sign_up_info_time);
        countTextView = getViewByID(view, R.id.tv_course_info_num);
        bindCountTextView= getViewByID(view,R.id.tv_course_info_bind_num);
        addressTextView = getViewByID(view, R.id.tv_course_info_address);
        typeTextView = getViewByID(view, R.id.tv_student_course_info_type);
        outLineTextView = getViewByID(view, R.id.tv_student_course_out_line);
        onLineTextView = getViewByID(view, R.id.tv_student_course_on_line);
        webView = getViewByID(view, R.id.wv_student_course_info);
        progressBar = getViewByID(view, R.id.progressBar);
        briefMoreTextView = getViewByID(view, R.id.tv_expert_detail_more);
        totalHoursTextView = getViewByID(view, R.id.tv_student_course_info_total_hours);
        totalHoursView = getViewByID(view, R.id.view_student_course_info_total_course_line);
        commentMoreLinearLayout = getViewByID(view,R.id.ll_course_detail_comment);
        commentLinearLayout = getViewByID(view,R.id.ll_course_detail_comment_layout);
        commentListView = (ListView) getViewByID(view,R.id.lv_course_detail_comment);
        discountImageView = (ImageView) getViewByID(view,R.id.iv_student_course_info_discount);
        timeLinearLayout = (LinearLayout) getViewByID(view,R.id.ll_student_course_info_time);
        signUpTimeLinearLayout = (LinearLayout) getViewByID(view,R.id.ll_student_course_info_sign_up_time);
        courseTimeLinearLayout = (LinearLayout) getViewByID(view,R.id.ll_student_course_info_course_time);

        return view;
    }

    @Override
    public void initValues() {
        // Empties the base class's top bar; this page's header is topRelativeLayout in its own
        // layout, and its look changes with scrolling.
        getBaseTopLayout().removeAllViews();
        // 更改title
        titleTextView.setText(R.string.class_msg);
    }

    /**
     * 初始化webView
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void setWebView() {
        webView.loadUrl(model.getClass_detail_url());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content compatibility mode is set only when SDK_INT is above 21, so from 22 up; on
        // 21 and below the WebView default stays.
        if (Build.VERSION.SDK_INT > 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // At 100 the bar is hidden; any other value shows it at that value, so 40 shows
                // the bar at 40.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);

                    progressBar.setProgress(newProgress);
                }
            }
        });
    }

    @Override
    public void initListeners() {
        // All buttons go to onClick, which switches on the view id.
        collectTextView.setOnClickListener(this);
        shareTextView.setOnClickListener(this);
        addressTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        outLineTextView.setOnClickListener(this);
        onLineTextView.setOnClickListener(this);
        commentMoreLinearLayout.setOnClickListener(this);
        discountImageView.setOnClickListener(this);
        // The label under the brief switches between two texts when the text expands or shrinks;
        // onHide removes the label when the brief needs no folding.
        briefTextView.setExpandListener(new ExpandableTextView.OnExpandListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                briefMoreTextView.setText(R.string.course_comment_more);
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                briefMoreTextView.setText(R.string.put_it_away);
            }

            @Override
            public void onHide(ExpandableTextView view) {
                //简介没有多余的行数省略
                briefMoreTextView.setVisibility(View.GONE);
            }
        });

        // 滑动事件监听
        scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                // Passes scroll offsets to onScrollChangedListener, which recolors the header.
                StudentCourseInfoActivity.this.onScrollChangedListener(scrollView, l, t, oldl, oldt);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // Every case except back reads model, so a tap before the detail loads would find it null.
        switch (view.getId()) {
            case R.id.iv_student_course_info_discount:
                //申请折扣
                DialogUtils.showOptionDialog(getPageContext(), getString(R.string.do_you_want_course_discount), new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                        //申请折扣
                        discountApply();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                },true);
                break;
            case R.id.ll_course_detail_comment:
                //跳转到评论列表
                Intent intent = new Intent(getPageContext(), OrganizationCommentActivity.class);
                // commentType "1" and the organization class id tell the comment list which
                // comments to show.
                intent.putExtra("commentType","1");
                intent.putExtra("classId",model.getOrganization_class_id());
                startActivity(intent);
                break;
            case R.id.tv_course_info_address:
                CommonUtils.showCanUseMapSoft(getPageContext(), model.getLat(), model.getLng(), model.getClass_addresss());
                break;
            case R.id.tv_student_course_info_back:
                exit();
                break;
            case R.id.tv_student_course_info_collect:
                // Type "3" goes to the collect API; the icon and isCollect flip only once
                // COLLECT_OR_CANCEL_COLLECT arrives.
                collectOrCancelCollect(model.getOrganization_class_id(),"3");
                break;
            case R.id.tv_student_course_info_share:
                addShareInfo();
                break;
            // If is_join is "0", a free fixed class (price parsing to 0, with unparsable text also
            // becoming 0.0, and class_type "0") signs up at once when is_info_complete is "1", or
            // asks to complete the profile otherwise; any other price or type opens the online
            // popup. For example, price "0.00" with type "0" and info "1" calls addOnLineOrder,
            // while price "99" opens the popup. Already joined goes to StudentClassInfoActivity.
            case R.id.tv_student_course_on_line:
                //on_line

                //还未参加
                if ("0".equals(model.getIs_join())) {
                    //免费的固定学习
                    if (TurnsUtils.getDouble(model.getPrice(), 0.0) == 0 && "0".equals(model.getClass_type())) {
                        //账号信息是否完善
                        if ("1".equals(model.getIs_info_complete())) {
                            //已完善  直接报名或者去支付
                            addOnLineOrder();
                        } else {
                            showCompleteInfoDialog();
                        }
                    } else {
                        // The popup gets model, the share flag and this activity as its
                        // BaseCallBack, so a sign-up completed there arrives in callBack.
                        showOnLineWindow();
                    }
                } else {
                    // 已参加课程
                    Intent intent1 = new Intent(getPageContext(), StudentClassInfoActivity.class);
                    intent1.putExtra("id", classId);
                    startActivity(intent1);
                }
                break;
            // Offline sign-up needs is_info_complete to be "1"; otherwise the completion dialog
            // opens.
            case R.id.tv_student_course_out_line:
                //是否完善个人信息
                if ("1".equals(model.getIs_info_complete())) {
                    showOutLineWindow(model.getClass_type());
                } else {
                    showCompleteInfoDialog();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 4 is KeyEvent.KEYCODE_BACK; sending it to exit lets the collect result be set before
        // finishing, and returning true stops the default handling.
        if (keyCode == 4) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * A result is set only when the caller passed a position of 0 or more and the loaded course is
     * not collected. For example, opened with position 3 and is_collect "0", the caller gets
     * RESULT_OK with position 3; in every other case only finish runs.
     */
    private void exit() {
        //传递收藏状态
        if (getIntent().getIntExtra("position", -1) > -1) {
            if (null != model && "0".equals(model.getIs_collect())) {
                Intent intent = new Intent();
                intent.putExtra("position", getIntent().getIntExtra("position", -1));
                setResult(RESULT_OK, intent);
            }
        }
        finish();
    }

    /**
     * 设置订单状态
     * @param result
     */
    public void setOrderState(String result){
        // Called with "1" just before the payment screen opens.
        model.setOrder_state(result);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode) {
            switch (requestCode) {
                // Only marks the profile complete; the user has to tap sign-up again to continue.
                case REQUEST_CODE_COMPLETE_INFO:
                    //完善个人信息完毕
                    model.setIs_info_complete("1");
                    break;
                case REQUEST_CODE_PAY:
                    // A successful payment marks the order as "2" and joined, redraws the page and
                    // opens the class page.
                    model.setOrder_state("2");
                    model.setIs_join("1");
                    setData();
                    Intent intent = new Intent(getPageContext(),StudentClassInfoActivity.class);
                    intent.putExtra("id", classId);
                    startActivity(intent);
                    break;
                // Request code 20 makes the same model changes as a payment but does not open the
                // class page.
                case 20:
                    model.setOrder_state("2");
                    model.setIs_join("1");
                    setData();
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * 完善个人信息dialog
     */
    private void showCompleteInfoDialog(){
        // Confirming opens ForceActivity with is_login false and waits for
        // REQUEST_CODE_COMPLETE_INFO; declining only dismisses the dialog.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_complete_info), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
                Intent intent = new Intent(getPageContext(), ForceActivity.class);
                intent.putExtra("is_login", false);
                startActivityForResult(intent, REQUEST_CODE_COMPLETE_INFO);
            }
        }, new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View v) {
                dialog.dismiss();
            }
        },true);
    }

    /**
     * 添加分享内容
     */
    private void addShareInfo() {
        // Title, description and link come from the share fields of the loaded model; the
        // thumbnail is set only if the logo resource decodes.
        HHShareModel shareModel = new HHShareModel();
        shareModel.setTitle(model.getShare_title());
        shareModel.setDescription(model.getShare_content());
        shareModel.setLinkUrl(model.getShare_url());
        Bitmap shareLogoBitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        if (null != shareLogoBitmap) {
            shareModel.setThumpBitmap(shareLogoBitmap);
        }
        String user_id = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
        // The user id is Base64-encoded and then URL-encoded so it can go in a query string; the
        // next line replaces the link set above with one that has this uid appended.
        String userId = URLEncoder.encode(HHEncryptUtils.encodeBase64(user_id));
        shareModel.setLinkUrl(model.getShare_url()+"?uid="+userId);
        HashMap<Integer, HHShareItemInfo> themeModels = new HashMap<>();
        // Only one share target, stored under key 1, is offered; the outcome arrives in
        // onShareFinishListener.
        HHShareItemInfo item = new HHShareItemInfo(R.drawable.hh_share_wx_timeline, R.string.share_wx_timeline, 1, 1);
        themeModels.put(1, item);
        showShareWindow(shareModel, themeModels, null, false);
    }

    /**
     * 下线dialog
     * @param type
     */
    private void showOutLineWindow(String type){
        // The popup receives the class type, the base bottom layout and the class id, and is
        // anchored to the bottom of the window's decor view.
        ShowStudentOutLinePopUpWindow pop =  new ShowStudentOutLinePopUpWindow(getPageContext(),type,getBaseBottomLayout(),model.getOrganization_class_id());
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 上线dialog
     */
    private void showOnLineWindow(){
        // The popup's own callback handles a missing profile by opening ForceActivity for
        // REQUEST_CODE_COMPLETE_INFO.
        ShowStudentOnLinePopUpWindow pop =  new ShowStudentOnLinePopUpWindow(getPageContext(),model,isShareSuccess,this,new BaseCallBack() {
            @Override
            public void callBack(Object object) {
                //去完善个人信息
                Intent intent = new Intent(getPageContext(), ForceActivity.class);
                intent.putExtra("is_login", false);
                startActivityForResult(intent, REQUEST_CODE_COMPLETE_INFO);
            }
        });
        pop.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 获取课程信息
     */
    private void getCourseInfo() {
        // Runs again after a free sign-up to refresh joined state; each run replaces model.
        new Thread() {
            @Override
            public void run() {
                //线上和固定
                String json = StudentDataManager.getStudentCourseInfo(classId,UserInfoUtils.getUserID(getPageContext()));
                // Parses the "result" object of the response into a new model; processHandlerMsg
                // reads it only when arg1 is 100.
                model = HHModelUtils.getModel("code", "result", StudentCourseInfoModel.class, json, true);
                // processHandlerMsg reads this code from arg1: 100 is success, -1 shows the
                // network error, and any other code shows the server message.
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                HandlerUtils.sendHandlerMessage(getHandler(), GET_DETAIL_INFO, code, msg);
            }
        }.start();
    }

    /**
     * 添加上线的报名
     */
    private void addOnLineOrder(){
        // Non-cancelable progress dialog; processHandlerMsg dismisses it first for every message,
        // success or error.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.hh_loading,false);
        new Thread(){
            @Override
            public void run() {
                String json = StudentDataManager.addOnLineSignUp(model.getOrganization_class_id(),model.getClass_type(),"0",
                        UserInfoUtils.getUserID(getPageContext()),"0","0");
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                // On success the order number and total are saved on model before the message is
                // posted, so processHandlerMsg can choose between paying and refetching.
                if(100 == code) {
                    String order_total_fees = JsonParse.getResult(json, "result", "order_total_fees");
                    String order_sn = JsonParse.getResult(json, "result", "order_sn");
                    JsonParse.getResult(json, "result", "order_id");
                    model.setOrder_sn(order_sn);
                    model.setOrder_total_fees(order_total_fees);
                    HHLog.i("zsj","addOnLineOrder.getOrder_total_fees()=="+model.getOrder_total_fees());
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_ON_LINE, code, msg);
                } else {
                    // Error codes are routed through HandlerUtils.sendHandlerErrorMsg instead of
                    // an ADD_ON_LINE message, so no order fields change.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 添加课程转发的记录
     */
    private void addShareRecord(){
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.hh_loading,false);
        new Thread(){
            @Override
            public void run() {
                // Records a share of this course for the current user; only a 100 response posts
                // MSG_ADD_SHARE_SUCCESS, which sets the shared flag.
                String json = TeacherCourseDataManager.addClassShareRecord(UserInfoUtils.getUserID(getPageContext()),model.getOrganization_class_id());
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                if(100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_ADD_SHARE_SUCCESS, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 申请折扣
     */
    private void discountApply(){
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.hh_loading,false);
        new Thread(){
            @Override
            public void run() {
                // A 100 response posts GET_DISCOUNT_SUCCESS, which shows a wait notice.
                String json = TeacherCourseDataManager.addClassDiscountApply(UserInfoUtils.getUserID(getPageContext()),model.getOrganization_class_id(),"0");
                int code = JsonParse.getResponceCode(json);
                String msg = HandlerUtils.getHandlerMsg(json);
                if(100 == code) {
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_DISCOUNT_SUCCESS, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    /**
     * 添加删除收藏
     */
    private void collectOrCancelCollect(final String keyId, final String type) {
        // The user id is read on the UI thread before the worker starts, and id and type are final
        // so the Runnable can use them.
        final String userId = UserInfoUtils.getUserID(getPageContext());
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.please_wait, false);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = NewsDataManger.addOrCancelCollectInfo(userId, keyId, type);
                // Here the message comes from the "msg" field and is put in obj, which
                // COLLECT_OR_CANCEL_COLLECT shows as a toast.
                String msg = JsonParse.getParamInfo(json, "msg");
                int code = JsonParse.getResponceCode(json);
                if (code == 100) {
                    Message message = getNewHandlerMessage();
                    message.what = COLLECT_OR_CANCEL_COLLECT;
                    message.obj = msg;
                    sendHandlerMessage(message);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }).start();
    }

    /**
     * 为控件设置数据
     */
    private void setData() {
        // Runs after a successful load, after payment or request 20, and in callBack; each run
        // loads the detail page into the WebView again and rebinds the comment adapter.
        setWebView();
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_round, model.getThumb_img(), headImageView);
        classNameTextView.setText(model.getOrganization_class_name() + "  " + model.getClass_category_name());
        briefTextView.setInitText(model.getClass_desc());
        String classType = model.getClass_type();
        HHLog.i("zxk","classType=="+model.getClass_type()+"=="+model.getPrice());

        // Branches on class_type: "1" hides the sign-up time and keeps a plain button label, "0"
        // shows the sign-up time and time dividers with a price label, and any other value shows
        // total hours and hides the comments.
        if ("1".equals(classType)){
            //随到随学
            typeTextView.setText(R.string.any_time_class);
            timeLinearLayout.setVisibility(View.VISIBLE);
            signUpTimeLinearLayout.setVisibility(View.GONE);
            courseTimeLinearLayout.setVisibility(View.GONE);
            timeLineView1.setVisibility(View.GONE);
            timeLineView2.setVisibility(View.GONE);
            totalHoursView.setVisibility(View.VISIBLE);
            onLineTextView.setText(getString(R.string.on_line));
            commentLinearLayout.setVisibility(View.VISIBLE);
        }else if ("0".equals(classType)){
            //固定学习
            typeTextView.setText(R.string.regular_class);
            timeLinearLayout.setVisibility(View.VISIBLE);
            signUpTimeLinearLayout.setVisibility(View.VISIBLE);
            courseTimeLinearLayout.setVisibility(View.GONE);
            timeLineView1.setVisibility(View.VISIBLE);
            timeLineView2.setVisibility(View.VISIBLE);
            totalHoursView.setVisibility(View.GONE);
            // The label is the yuan sign, the raw price text and the sign-up string; price "99"
            // gives "￥99" followed by that string.
            onLineTextView.setText("￥" + model.getPrice() + getString(R.string.on_line));
            commentLinearLayout.setVisibility(View.VISIBLE);
        }else {
            //剩余学习
            typeTextView.setText(R.string.remain_class);
            timeLinearLayout.setVisibility(View.VISIBLE);
            signUpTimeLinearLayout.setVisibility(View.GONE);
            courseTimeLinearLayout.setVisibility(View.GONE);
            timeLineView1.setVisibility(View.GONE);
            timeLineView2.setVisibility(View.GONE);
            totalHoursView.setVisibility(View.VISIBLE);
            onLineTextView.setText("￥" + model.getPrice() + getString(R.string.on_line));
            totalHoursTextView.setVisibility(View.VISIBLE);
            // Fills the total_hours resource format with total hours and renders it as HTML.
            totalHoursTextView.setText(Html.fromHtml(String.format(getString(R.string.total_hours), model.getTotal_hours())));
            commentLinearLayout.setVisibility(View.GONE);
        }

        // These rows are filled for every class type, whether or not their containers are visible.
        timeTextView.setText(Html.fromHtml(String.format(getString(R.string.class_info_start_time), model.getStart_time(), model.getEnd_time())));
        signupTimeTextView.setText(Html.fromHtml(String.format(getString(R.string.sign_up_end_time), model.getApply_end_time())));
        countTextView.setText(Html.fromHtml(String.format(getString(R.string.second_course_count), model.getMin_people_num(), model.getMax_people_num() )));
        bindCountTextView.setText(getString(R.string.student_course_hind)+model.getStudent_count()+getString(R.string.person));
        addressTextView.setText(model.getClass_addresss());
        // isCollect mirrors is_collect so later toggles and scroll recoloring know the state; the
        // white icon set is applied here.
        if ("1".equals(model.getIs_collect())){
            isCollect = "1";
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collected_white,0,0,0);
        }else {
            isCollect = "0";
            collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collect_white,0,0,0);
        }
        // A joined course hides offline sign-up and relabels the online button as joined, which
        // also overrides the price label set above.
        if("1".equals(model.getIs_join())){
            outLineTextView.setVisibility(View.GONE);
            onLineTextView.setVisibility(View.VISIBLE);
            onLineTextView.setText(R.string.class_is_join);
        }else{
            outLineTextView.setVisibility(View.VISIBLE);
            onLineTextView.setVisibility(View.VISIBLE);
        }

        // Fills the flag that the online popup receives.
        if ("1".equals(model.getIs_share())) {
            isShareSuccess = true;
        } else {
            isShareSuccess = false;
        }
        //显示评论
        OrganizationCommentAdapter adapter = new OrganizationCommentAdapter(getPageContext(),model.getComment_list(),"3");
        commentListView.setAdapter(adapter);

        // The discount button shows unless is_sign is "1".
        if ("1".equals(model.getIs_sign())) {
            discountImageView.setVisibility(View.GONE);
        }else {
            discountImageView.setVisibility(View.VISIBLE);
        }

        // This runs last, so user type decides the final visibility of both buttons: type "0"
        // shows both, even for a joined course, and every other type hides both.
        if ("0".equals(UserInfoUtils.getUserType(getPageContext()))) {
            outLineTextView.setVisibility(View.VISIBLE);
            onLineTextView.setVisibility(View.VISIBLE);
        }else {
            outLineTextView.setVisibility(View.GONE);
            onLineTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissing first covers every message type, including the detail load, which shows no
        // dialog of its own.
        HHTipUtils.getInstance().dismissProgressDialog();
        int what = msg.what;
        switch (what){
            case GET_DETAIL_INFO:
                //获取课程详情
                switch (msg.arg1) {
                    // Code 100 marks the page loaded and fills it; -1 shows the network error; any
                    // other code shows the server message from obj as a failed load.
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        // 设置页面数据
                        setData();
                        break;
                    case -1:
                        getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, getString(R.string.hh_net_error));
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        getLoadViewManager().setLoaddingViewInfo(HHLoadState.FAILED, R.drawable.hh_loadding_no_data, (String) msg.obj);
                        changeLoadState(HHLoadState.FAILED);
                        break;
                }
                break;
            // Flips the stored state and picks icons by header mode: alphaCode 1 (header partly or
            // fully opaque) uses the dark set, otherwise the white set. For example, isCollect "1"
            // while scrolled down becomes "0" with the dark uncollected icon.
            case COLLECT_OR_CANCEL_COLLECT:
                //收藏取消收藏
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // 重新记录是否收藏
                if ("1".equals(isCollect)) {// 已经收藏取消收藏
                    isCollect = "0";
                    model.setIs_collect("0");
                    if(1==alphaCode){
                        collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_bottom_collect,0,0,0);
                    }else{
                        collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collect_white,0,0,0);
                    }
                } else {// 没有收藏去收藏
                    isCollect = "1";
                    model.setIs_collect("1");
                    if(1==alphaCode){
                        collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_bottom_collected,0,0,0);
                    }else{
                        collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collected_white,0,0,0);
                    }
                }
                break;
            case ADD_ON_LINE:
                //报名成功
                HHLog.i("zsj","Message.getOrder_total_fees()=="+model.getOrder_total_fees());
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);

                // Fees parsing to 0 or less, or unparsable, mean nothing to pay, so the detail is
                // fetched again; a total such as "120.00" opens PayActivity with pay_mark 4, marks
                // order_state "1" and waits for REQUEST_CODE_PAY.
                if(TurnsUtils.getDouble(model.getOrder_total_fees(),0.0)<=0.0){
                    //总价为0 重新获取数据
                    getCourseInfo();
                }else{
                    //跳转到支付页面
                    Intent intent = new Intent(getPageContext(), PayActivity.class);
                    intent.putExtra("order_sn", model.getOrder_sn());
                    intent.putExtra("money", model.getOrder_total_fees());
                    intent.putExtra("pay_mark", 4);
                    setOrderState("1");
                    startActivityForResult(intent, REQUEST_CODE_PAY);
                }
                HHLog.i("zsj","ADD_ON_LINE.getOrder_total_fees()=="+model.getOrder_total_fees());
                break;
            // Marking the share on both the flag and model keeps later popups and
            // onShareFinishListener from recording it again.
            case MSG_ADD_SHARE_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                isShareSuccess= true;
                model.setIs_share("1");
                break;
            case GET_DISCOUNT_SUCCESS://申请折扣成功
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.discount_submit_please_wite);
                break;
            // A message with what 100 shows a toast: the text in obj, or the network error string
            // when arg1 is -1.
            case 100: //单行默认提示
                if(-1 != msg.arg1){
                    HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
        }
    }

    /**
     * 滑动时的数据更改
     */
    protected void onScrollChangedListener(ObservableScrollView scrollView,
                                           int x, int y, int oldx, int oldy) {
        // Splits the white color resource into RGB so the header can be redrawn in that color at
        // any alpha.
        int color = ContextCompat.getColor(getPageContext(), R.color.white);
        int r = (color & 0xff0000) >> 16;
        int g = (color & 0xff00) >> 8;
        int b = color & 0xff;
        //设置控件全透明并且显示图片模式
        if (y <= 0) {
            HHLog.i("zxk", "alpha===全透明");
            alphaCode = 0;
            topRelativeLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
            initTopViewVlaue(true);
        } else {
            // Within the first 48dp the alpha grows linearly. At a density giving 144px, y = 72
            // gives scale 0.5 and alpha 127.5, cast to 127. The icons are not changed in this
            // range, so they keep their last set.
            if (y > 0 && y <= HHDensityUtils.dip2px(getPageContext(), 48)) {
                HHLog.i("zxk", "alpha===渐变");
                alphaCode = 1;
                float scale = (float) y / HHDensityUtils.dip2px(getPageContext(), 48);
                float alpha = scale * 255;
                topRelativeLayout.setBackgroundColor(Color.argb((int)alpha, r, g, b));
            } else {
                // Past 48dp the header is fully opaque and switches to dark icons and a visible
                // title; alphaCode is 1 here and in the fade range, and the collect toggle reads
                // it.
                alphaCode = 1;
                HHLog.i("zxk", "alpha===不透明");
                topRelativeLayout.setBackgroundColor(Color.argb(255, r, g, b));
                initTopViewVlaue(false);
                //设置控件显示字体分享图片模式
            }
        }
    }

    /**
     * true selects white icons and a hidden title for a clear header; false selects dark icons and
     * a visible title. The collect icon follows isCollect in both modes.
     */
    private void initTopViewVlaue(boolean transParent) {
        if(transParent){
            backTextView.setPadding(HHDensityUtils.dip2px(getPageContext(),10),0,HHDensityUtils.dip2px(getPageContext(),10),0);
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white,0,0,0);
            titleTextView.setVisibility(View.GONE);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
            shareTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.share_white,0);
            if ("1".equals(isCollect)){
                collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collected_white,0,0,0);
            }else {
                collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.collect_white,0,0,0);
            }
        }else{
            backTextView.setPadding(HHDensityUtils.dip2px(getPageContext(),10),0,HHDensityUtils.dip2px(getPageContext(),10),0);
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_black,0,0,0);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            shareTextView.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.course_share,0);
            if ("1".equals(isCollect)){
                collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_bottom_collected,0,0,0);
            }else {
                collectTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.topic_bottom_collect,0,0,0);
            }
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> resultList) {

    }

    @Override
    public void callBack(Object object) {
        //报名成功 与设置为已经参加同步
        model.setOrder_state("2");
        model.setIs_join("1");
        setData();
        Intent intent1 = new Intent(getPageContext(), StudentClassInfoActivity.class);
        intent1.putExtra("id", classId);
        startActivity(intent1);
    }

    @Override
    protected void onShareFinishListener(int type, int code) {
        if(0 == code&&"0".equals(model.getIs_share())){
            //添加分享记录
            addShareRecord();
        }
    }
}
