/*
 * Shows the detail page of one expert live session identified by the video_id extra: a speaker
 * header, an expandable introduction, a cover image, a WebView with the course description and one
 * action button whose label and behaviour follow the order state. The detail is fetched on a
 * worker thread into the model field and drawn by setData once processHandlerMsg sees code 100.
 * The action button opens the live room, shows the start time, opens PayActivity for an existing
 * order, or creates a new order whose payment result returns through onActivityResult. Scrolling
 * fades the transparent top bar to an opaque one and swaps its icons.
 */
package com.lanletia.duida.ui.interaction;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHEncryptUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHScreenUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.model.HHShareModel;
import com.huahan.hhbaseutils.ui.HHShareActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.InterActionDataManager;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.model.interaction.ExpertAskDetailModel;
import com.lanletia.duida.ui.LiveInfoActivity;
import com.lanletia.duida.ui.PayActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.TurnsUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.view.ExpandableTextView;
import com.lanletia.duida.view.ObservableScrollView;

import java.net.URLEncoder;
import java.util.ArrayList;

public class ExpertAskDetailActivity extends HHShareActivity implements View.OnClickListener{

    private ProgressBar progressBar;
    private WebView webView;

    /**
     * Filled by getExpertAskInfo on a worker thread; the click, share and result handlers all read
     * it, so they assume the detail has loaded.
     */
    private ExpertAskDetailModel model;
    private String videoId;
    /**
     * orderSn and orderFees are written by addVideoOrder's worker thread and read when
     * ADD_VIDEO_ORDER reaches the handler.
     */
    private String orderSn;
    private String orderFees;
    /**
     * Message what values; they share the handler with the what 100 case in processHandlerMsg.
     */
    private static final int GET_EXPERT_ASK_DETAIL = 0x00 ;
    private static final int ADD_VIDEO_ORDER = 0x01 ;

    private ObservableScrollView scrollView;
    private TextView  backTextView,lineTextView,moreText,sureTextView,titleTextView,contentTextView,briefMoreTextView,nameTextView;
    private ImageView imageView,thumbImageView;
    private ExpandableTextView descTextView;
    private LinearLayout topLayout;

    /**
     * Equals 10, the same request code the existing-order pay path passes literally, so both
     * payment flows reach the same onActivityResult branch.
     */
    private static final int REQUEST_CODE_PAY = 0x0A;
    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.expert_ask_detail);
        videoId = getIntent().getStringExtra("video_id");
        return false;
    }

    @Override
    public void onPageLoad() {
        getExpertAskInfo();
    }

    @Override
    public View initView() {
        final View view = View.inflate(getPageContext(), R.layout.activity_expert_ask_detail, null);
        webView = getViewByID(view, R.id.wv_expert_ask_detail_url);
        progressBar = getViewByID(view, R.id.pb_expert_ask_detail);
        scrollView = getViewByID(view,R.id.scrollView);
        imageView = getViewByID(view,R.id.img_expert_ask_detail_head);
        thumbImageView = getViewByID(view,R.id.img_expert_ask_detail_thumb);
        nameTextView = getViewByID(view,R.id.tv_expert_ask_detail_name);
        descTextView = getViewByID(view,R.id.tv_expert_ask_detail_introduce);
        titleTextView = getViewByID(view,R.id.tv_expert_ask_detail_title);
        contentTextView = getViewByID(view,R.id.tv_expert_ask_detail_content);
        sureTextView = getViewByID(view,R.id.tv_expert_ask_detail_sure);
        briefMoreTextView= getViewByID(view,R.id.tv_expert_ask_detail_more);
        topLayout = getViewByID(view, R.id.hh_ll_base_info_top);
        View topView = initTopView();
        // The custom header goes into the layout's own top container at the standard top bar
        // height, while initTopView empties the base title bar.
        if (null != topView) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.hh_top_height));
            topLayout.addView(topView, params);
        }
        return view;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Forwarding the activity's pause and resume to the WebView lets it stop and restart page
        // activity with the screen; failures are only logged.
        try {
            if (webView != null) {
                webView.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (webView != null) {
                webView.onPause();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    private View initTopView() {
        // Clears the base title bar so only this header is shown; the album button and divider
        // start hidden, and the share icon starts white for the transparent state.
        getBaseTopLayout().removeAllViews();
        View goodsInfoTopView = View.inflate(getPageContext(),
                R.layout.include_teacher_class_info_top, null);
        backTextView = getViewByID(goodsInfoTopView, R.id.tv_top_back);
        lineTextView = getViewByID(goodsInfoTopView, R.id.tv_top_line);
        TextView albumTextView = getViewByID(goodsInfoTopView, R.id.tv_top_album);
        albumTextView.setVisibility(View.GONE);
        moreText = getViewByID(goodsInfoTopView, R.id.tv_top_more);
        moreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share_white, 0, 0, 0);
        moreText.setOnClickListener(this);
        lineTextView.setVisibility(View.GONE);
        return goodsInfoTopView;
    }
    @Override
    public void initValues() {
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        String infoId = getIntent().getStringExtra("info_id");
        // When an info_id extra is present, upDataSystemNews reports it together with the user id
        // on a background thread.
        if(!TextUtils.isEmpty(infoId)){
            upDataSystemNews();
        }
    }

    @Override
    public void initListeners() {
        backTextView.setOnClickListener(this);
        sureTextView.setOnClickListener(this);
        briefMoreTextView.setOnClickListener(this);
        // Every scroll change drives the top bar fade in onScrollChangedListener.
        scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                onScrollChangedListener(scrollView, l, t, oldl, oldt);
            }
        });
        descTextView.setExpandListener(new ExpandableTextView.OnExpandListener() {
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
                briefMoreTextView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onShareFinishListener(int type, int errCode) {

    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> arrayList) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case  R.id.tv_top_back:
                finish();
                break;
            case R.id.tv_expert_ask_detail_sure:
                // setData sets the play_is_stop label when seconds_to_end is negative, so a
                // finished session only shows a toast.
                String type = sureTextView.getText().toString().trim();
                if(type.equals(getString(R.string.play_is_stop))){
                    HHTipUtils.getInstance().showToast(getPageContext(),R.string.play_is_stop);
                    return;
                }
                // Ordered sessions open the live room only inside the start and end window:
                // seconds_to_start -30 with seconds_to_end 600 passes, while seconds_to_start 120
                // shows the start time dialog; a 0 in either value also fails the check.
                if("1".equals(model.getIs_ordered())){
                    float first = TurnsUtils.getFloat(model.getSeconds_to_start(),0);
                    float sec = TurnsUtils.getFloat(model.getSeconds_to_end(),0);
                    HHLog.i("zxk","first=="+first+"==end=="+sec);

                    if(first<0f&&sec>0f){
                        jumpToActivity("live");
                    }else{
                        showStartTimeHintDialog();
                    }
                }else{
                    // Without is_ordered 1 the order_state decides: 2 uses the same time window, 1
                    // pays for the existing order with its sn and total fees, 3 only shows a hint,
                    // and any other state creates a new order.
                    if("2".equals(model.getOrder_state())){
                        float first = TurnsUtils.getFloat(model.getSeconds_to_start(),0);
                        float sec = TurnsUtils.getFloat(model.getSeconds_to_end(),0);
                        if(first<0f&&sec>0f){
                            jumpToActivity("live");
                        }else{
                            showStartTimeHintDialog();
                        }
                    }else if("1".equals(model.getOrder_state())){
                        Intent intent = new Intent(getPageContext(), PayActivity.class);
                        intent.putExtra("order_sn", model.getOrder_sn());
                        intent.putExtra("money", model.getOrder_total_fees());
                        intent.putExtra("pay_mark", 5);
                        startActivityForResult(intent, 10);
                    }else if("3".equals(model.getOrder_state())){
                        HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.live_type2_hint));
                    }else{
                        addVideoOrder();
                    }
                }
                break;
            case R.id.tv_expert_ask_detail_more:
                descTextView.setOnClickListener();
                break;
            case R.id.tv_top_more://分享
                addShareInfo();
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result -1 is Activity.RESULT_OK; after a successful payment the label and the model's
        // order flags are updated locally, so the next button tap takes the ordered path without a
        // refetch.
        if(-1==resultCode&&requestCode==REQUEST_CODE_PAY){
            float first = TurnsUtils.getFloat(model.getSeconds_to_start(),0);
            float sec = TurnsUtils.getFloat(model.getSeconds_to_end(),0);
            if(first<0f&&sec>0f){
                sureTextView.setText(R.string.now_play);
            }else{
                sureTextView.setText(R.string.play_no_start);
            }
            model.setIs_ordered("1");
            model.setOrder_state("2");

        }
    }

    private void showStartTimeHintDialog() {
        // Both dialog buttons only dismiss it; the message appends the session start time to the
        // hint text.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.start_time_hint) + model.getStart_time(),
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();
                    }
                }, false);

    }
    /** 添加分享信息
     */
    private void addShareInfo() {
        //调取分享
        HHShareModel model = new HHShareModel();
        // The local HHShareModel shadows the field, so this.model is the session detail the share
        // text comes from.
        model.setTitle(this.model.getShare_title());
        model.setDescription(this.model.getShare_content());
        model.setLinkUrl(this.model.getShare_url());
        Bitmap bm = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
        if (bm != null) {
            model.setThumpBitmap(bm);
        }
        // The link set above is replaced by the share url with the user id appended as uid, Base64
        // encoded and then URL encoded so characters such as + / = survive in the query.
        String userId = HHEncryptUtils.encodeBase64(UserInfoUtils.getUserInfo(getPageContext(), "user_id"));
        userId = URLEncoder.encode(userId);
        model.setLinkUrl(this.model.getShare_url() + "?uid=" + userId);
        showShareWindow(model);
    }
    private void jumpToActivity(String type){
        // Only the live type is handled and any other value does nothing; the live room receives
        // the online count and the live video id.
        if("live".equals(type)){
            Intent intent = new Intent(getPageContext(),LiveInfoActivity.class);
            intent.putExtra("num",model.getLive_online_num());
            intent.putExtra("targetId",model.getLive_video_id());
            startActivity(intent);
        }

    }

    private void getExpertAskInfo(){
        new Thread(new Runnable() {
            @Override
            public void run() {
                //获取页面加载数据
                String dataStr = InterActionDataManager.getExpertAskInfo(videoId, UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(dataStr);
                Message msg = new Message();
                msg.what = GET_EXPERT_ASK_DETAIL;
                msg.arg1 = code;
                // The model is assigned before the message is sent, so the handler sees it when it
                // draws the page; on any code other than 100 the previous model stays.
                if (code == 100) {
                    //获取Model
                    model = HHModelUtils.getModel("code", "result", ExpertAskDetailModel.class, dataStr, true);
                }
                sendHandlerMessage(msg);
            }
        }).start();
    }
    private void addVideoOrder(){
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.hh_loading);
        new  Thread(new Runnable() {
            @Override
            public void run() {
                //提交预约订单
                String dataStr = InterActionDataManager.addVideoOrder(model.getLive_video_id(), UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(dataStr);
                String msgStr = HandlerUtils.getHandlerMsg(dataStr);
                // On code 100 the order sn and fees are kept for the pay screen and
                // ADD_VIDEO_ORDER is posted; other codes go to sendHandlerErrorMsg with the server
                // message text.
                if (code == 100) {

                    //获取orderSn和orderFees
                    orderFees = JsonParse.getResult(dataStr,"result","order_total_fees");
                    orderSn = JsonParse.getResult(dataStr,"result","order_sn");

                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_VIDEO_ORDER, code, msgStr);
                }else{
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msgStr);
                }
            }
        }).start();
    }


    private void setData(){
        setWebView();
        GlideImageUtils.getInstance().loadCircleImage(
                getPageContext(),
                R.drawable.default_head_circle,
                model.getHead_img(),
                imageView);
        nameTextView.setText(model.getSpeaker());
        titleTextView.setText(model.getExpert_title());
        descTextView.setInitText(model.getExpert_desc());
        contentTextView.setText(model.getCourse_desc());
        // The label mirrors the click logic: ordered sessions read now playing inside the time
        // window, stopped once seconds_to_end is negative and not started otherwise; others show
        // the price formatted into the preordain text.
        if("1".equals(model.getIs_ordered())){
            float first = TurnsUtils.getFloat(model.getSeconds_to_start(),0);
            float sec = TurnsUtils.getFloat(model.getSeconds_to_end(),0);
            if(first<0f&&sec>0f){
                sureTextView.setText(R.string.now_play);
            }else if(sec<0f){
                sureTextView.setText(R.string.play_is_stop);
            }else{
                sureTextView.setText(R.string.play_no_start);
            }
        }else{
            String preName = String.format(getString(R.string.now_preordain), model.getLive_video_price());
            sureTextView.setText(preName);
        }
        // The cover spans the screen minus 20dp at a 2:1 ratio with 10dp margins: if 20dp is 60px
        // on a 1080px screen, it is 1020 by 510 with 30px margins.
        int width = HHScreenUtils.getScreenWidth(getPageContext()) - HHDensityUtils.dip2px(getPageContext(), 20);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, width / 2);
        int margin = HHDensityUtils.dip2px(getPageContext(), 10);
        params.setMargins(margin, margin, margin, margin);
        thumbImageView.setLayoutParams(params);
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(),R.drawable.default_img_round_2_1,model.getThumbimg(),thumbImageView);
        // The introduction is hidden when empty so no blank block remains.
        if(TextUtils.isEmpty(model.getExpert_desc())){
            descTextView.setVisibility(View.GONE);
        }else{
            descTextView.setVisibility(View.VISIBLE);
        }


    }

    private void setWebView(){
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView arg0, int arg1) {
                // The progress bar follows page loading and disappears at 100.
                if (arg1 == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(arg1);
                }
            }

        });

        webView.loadUrl(model.getCourse_desc_url());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        //设置支持https和http混合使用
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            // Mixed http and https content is allowed only on versions above Lollipop.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
    }


    @Override
    public void processHandlerMsg(Message msg) {
        // Closes the dialog opened by addVideoOrder for every message, the detail load result
        // included.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what){
            case GET_EXPERT_ASK_DETAIL:
                // Only 100 draws the page; -1 and every other code mark the load as failed.
                switch (msg.arg1){
                    case 100:
                        changeLoadState(HHLoadState.SUCCESS);
                        setData();
                        break;
                    case -1:
                        changeLoadState(HHLoadState.FAILED);
                        break;
                    default:
                        changeLoadState(HHLoadState.FAILED);
                }
                break;
            case ADD_VIDEO_ORDER:
                // The order gets state 1, the pay path of onClick, and the detail is refetched in
                // the background while PayActivity opens with the new sn and fees; a successful
                // refetch replaces model.
                model.setOrder_state("1");
                Intent intent = new Intent(getPageContext(), PayActivity.class);
                intent.putExtra("order_sn", orderSn);
                intent.putExtra("money", orderFees);
                intent.putExtra("pay_mark", 5);
                getExpertAskInfo();
                startActivityForResult(intent, REQUEST_CODE_PAY);
                break;
            case 100:
                // Messages with what 100 show the text in obj, or the network error string when
                // arg1 is -1.
                if(msg.arg1!=-1){
                    HHTipUtils.getInstance().showToast(getPageContext(),(String)msg.obj);
                }else{
                    HHTipUtils.getInstance().showToast(getPageContext(),R.string.hh_net_error);
                }
                break;
        }

    }
    protected void onScrollChangedListener(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
        int color = ContextCompat.getColor(getPageContext(),R.color.white);
        // Splits the white resource colour into red, green and blue so only the alpha changes
        // while fading.
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);
        // t is the vertical scroll offset: at or above the top the bar is transparent with white
        // icons, over the first 48dp its alpha rises linearly, and beyond that it is opaque with
        // dark icons and the divider shown. If 48dp is 144px, t 72 gives scale 0.5 and alpha 127.
        if (t<=0) {
            topLayout.setBackgroundColor(Color.argb(0, 0, 0, 0));
            initTopViewVlaue(true);
        } else if (t>0&&t<= HHDensityUtils.dip2px(getPageContext(), 48)) {
            float scale = (float) t /  HHDensityUtils.dip2px(getPageContext(), 48);
            float alpha = (255 * scale);
            lineTextView.setVisibility(View.GONE);
            topLayout.setBackgroundColor(Color.argb((int) alpha, red, green, blue));
        } else {
            topLayout.setBackgroundColor(Color.argb(255, red, green, blue));
            initTopViewVlaue(false);
        }

    }
    /**
     * isTop true chooses the white icons and hides the divider for the transparent bar; false
     * chooses the dark icons and shows the divider.
     */
    private void initTopViewVlaue(boolean isTop) {
        if (isTop) {
            lineTextView.setVisibility(View.GONE);
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white, 0, 0, 0);
            moreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.share_white, 0, 0, 0);
        } else {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_details_info_back2, 0, 0, 0);
            moreText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.course_share, 0, 0, 0);
            lineTextView.setVisibility(View.VISIBLE);
        }
    }


    private void upDataSystemNews(){
        // The update runs on a plain thread and its response is not read.
        new Thread() {
            @Override
            public void run() {
                super.run();
                UserCenterDataManager.updateSystemState(UserInfoUtils.getUserID(getPageContext()),getIntent().getStringExtra("info_id"));
            }
        }.start();
    }


}
