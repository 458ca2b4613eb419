/*
 * Shows a logged-in user's profile summary (avatar, nickname, organization, balances, fan and
 * follow counts) and sends taps on its entries to the matching screens. Cached user data from
 * UserInfoUtils is drawn first. Each resume or reveal then starts a background request whose
 * result is posted through the fragment's handler, saved back to UserInfoUtils and redrawn.
 * Network calls run on plain threads, and processHandlerMsg makes the view updates for their
 * results on the handler's thread. Two flows span several calls: claiming the education fund
 * (dialog, optional info completion for a result, then the claim request) and sharing the app
 * (share data fetched on first use, then reused).
 */
package com.lanletia.duida.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.frag.HHBaseFragment;
import com.huahan.hhbaseutils.model.HHShareModel;
import com.huahan.hhbaseutils.share.ShareUtils;
import com.lanletia.duida.R;
import com.lanletia.duida.account.ui.AccountWalletMainActivity;
import com.lanletia.duida.address.ui.UserAddressListActivity;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.ShareModel;
import com.lanletia.duida.model.user.UserCenterModel;
import com.lanletia.duida.ui.AccountManagerActivity;
import com.lanletia.duida.ui.ForceActivity;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.ui.fouredumoney.EduMoneyListActivity;
import com.lanletia.duida.ui.interaction.MyAskListActivity;
import com.lanletia.duida.ui.shops.UserExchangeActivity;
import com.lanletia.duida.ui.student.StudentSignUpOutLineListActivity;
import com.lanletia.duida.ui.teacher.TeacherSignUpOrderActivity;
import com.lanletia.duida.ui.topic.AttentionTopicActivity;
import com.lanletia.duida.ui.topic.UserFansListActivity;
import com.lanletia.duida.ui.topic.UserTopicMainActivity;
import com.lanletia.duida.ui.user.UserCloudAlbumListActivity;
import com.lanletia.duida.ui.user.UserCollectMainActivity;
import com.lanletia.duida.ui.user.UserIncomListActivity;
import com.lanletia.duida.ui.user.UserLiveOrderListActivity;
import com.lanletia.duida.ui.user.UserMoneyChangeRecordMainActivity;
import com.lanletia.duida.ui.user.UserQuestionAnswerActivity;
import com.lanletia.duida.ui.user.UserResuambleUploadTaskActivity;
import com.lanletia.duida.ui.user.UserSettingActivity;
import com.lanletia.duida.ui.user.UserStudentInfoActivity;
import com.lanletia.duida.ui.user.UserTeacherInfoActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

/**
 * One listener serves every clickable entry, and onClick picks the action from the view id.
 */
public class UserCenterFragment extends HHBaseFragment implements
        View.OnClickListener {
    private TextView myLiveTextView,storeUpOrderTextView;
    private TextView nickTextView, organizationTextView;
    private TextView freeTextView, inComeTextView;
    private TextView cardNumTextView, eduMoneyTextView;
    private TextView myFansTextView, myAttentionTextView;
    private TextView myQSTextView;
    private TextView myTopicTextView, cardTextView, attentionTopicTextView;
    private ImageView headImageView, settingImageView;
    private TextView receiveAddressTextView, myCollectTextView,
            myCardTextView;
    private TextView uploadManagerTextView, shareAppTextView;
    private TextView outLineTextView, onLineTextView, cloudAlbumTopTextView;
    private TextView accountChangeTextView;
    private LinearLayout inComeLinearLayout, pointsLinearLayout, freeLinearLayout,
            myFansLinearLayout, myAttentionLinearLayout;
    /**
     * Profile shown on screen. It starts as the cached copy in initValues and is replaced by each
     * successful getUserInfo on a worker thread, then read by the handler and the click code.
     * While it is null, onClick ignores every tap.
     */
    private UserCenterModel model;
    /**
     * Handler message codes: GET_USER_INFO after a profile load, GET_SHARE_INFO after share data
     * arrives, MSG_RECEIVE_FUND after a successful fund claim.
     */
    private final static int GET_USER_INFO = 0;
    private final static int GET_SHARE_INFO = 1;
    private final static int MSG_RECEIVE_FUND = 2;

    /**
     * Request code for ForceActivity; a RESULT_OK carrying it marks the profile's info as complete
     * in onActivityResult.
     */
    private final static int REQUEST_CODE_COMPLETE_INFO = 10;

    /**
     * Share data from the server, fetched on the first share tap and reused afterwards; it stays
     * null while every fetch fails.
     */
    private ShareModel shareModel;
    /**
     * User type read once from stored info in initValues. It is sent with each profile request,
     * and "1" selects card count over points in setDate and the card entry's behaviour.
     */
    private String userType;
    /**
     * Head image URL taken from the latest profile load in processHandlerMsg.
     */
    private String headImg;

    @Override
    public View initView() {
        // Hides the top bar supplied by the base fragment, so only the inflated layout shows.
        getAvalibleTopManager().getTopView().setVisibility(View.GONE);
        View view = View.inflate(getPageContext(), R.layout.fragment_user_center, null);
        headImageView = (ImageView) getViewByID(view, R.id.img_user_center_head);
        nickTextView = (TextView) getViewByID(view, R.id.tv_user_center_nick);
        organizationTextView = (TextView) getViewByID(view, R.id.tv_user_center_organization);
        inComeTextView = (TextView) getViewByID(view, R.id.tv_user_center_income);
        freeTextView = (TextView) getViewByID(view, R.id.tv_user_center_free);
        cardNumTextView = (TextView) getViewByID(view, R.id.tv_user_center_card);
        cardTextView = (TextView) getViewByID(view, R.id.tv_user_center_card_or_point);
        eduMoneyTextView = (TextView) getViewByID(view, R.id.tv_user_center_edu_money);
        receiveAddressTextView = (TextView) getViewByID(view, R.id.tv_user_center_receive_address);
        cloudAlbumTopTextView = (TextView) getViewByID(view, R.id.tv_user_center_cloud_album);
        outLineTextView = (TextView) getViewByID(view, R.id.tv_user_center_my_offline_sign_up);
        onLineTextView = (TextView) getViewByID(view, R.id.tv_user_center_my_online_sign_up);
        myLiveTextView = (TextView) getViewByID(view, R.id.tv_user_center_my_live);
        myQSTextView = (TextView) getViewByID(view, R.id.tv_user_center_my_question_answer);
        myTopicTextView = (TextView) getViewByID(view, R.id.tv_user_center_my_topic);
        myCollectTextView = (TextView) getViewByID(view,R.id.tv_user_center_my_collect);
        myCardTextView = (TextView) getViewByID(view, R.id.tv_user_center_my_card);
        uploadManagerTextView = (TextView) getViewByID(view,R.id.tv_user_center_upload_manager);
        shareAppTextView = (TextView) getViewByID(view,R.id.tv_user_center_share_app);
        accountChangeTextView = (TextView) getViewByID(view,R.id.tv_user_center_account_change);
        settingImageView = (ImageView) getViewByID(view,R.id.img_user_center_setting);
        inComeLinearLayout = (LinearLayout)getViewByID(view,R.id.ll_user_center_income);
        pointsLinearLayout = (LinearLayout)getViewByID(view,R.id.ll_user_center_points);
        freeLinearLayout = (LinearLayout)getViewByID(view,R.id.ll_user_center_free);
        myFansLinearLayout = (LinearLayout)getViewByID(view,R.id.ll_user_center_my_fans);
        myAttentionLinearLayout = (LinearLayout)getViewByID(view,R.id.ll_user_center_my_attention);
        myFansTextView = (TextView)getViewByID(view,R.id.tv_user_center_my_fans);
        myAttentionTextView = (TextView)getViewByID(view,R.id.tv_user_center_my_attention);
        storeUpOrderTextView = (TextView)getViewByID(view,R.id.tv_user_center_my_exchange);
        attentionTopicTextView = (TextView)getViewByID(view,R.id.tv_user_center_attention_topic);
        return view;
    }

    @Override
    public void initValues() {
        // Relies on initView having bound cardTextView. The label reads card for user type "1" and
        // points otherwise; setDate likewise picks card count or points from userType.
        userType = UserInfoUtils.getUserInfo(getPageContext(),"user_type");
        if("1".equals(UserInfoUtils.getUserType(getPageContext()))){
            cardTextView.setText(R.string.card);
        }else {
            cardTextView.setText(R.string.points);
        }
        // The cached profile is drawn at once so the page has content before the network result;
        // setDate returns early if nothing is cached.
        model = UserInfoUtils.getUserInfo(getPageContext());
        setDate();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {

        // Refreshes when the fragment is shown again after being hidden, since a show/hide switch
        // does not call onResume.
        if (!hidden) {
            getUserInfo();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a new profile request; it may overlap one started by onHiddenChanged,
        // and whichever succeeds last sets model.
        getUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pauses Glide requests tied to this page context as the fragment is destroyed.
        GlideImageUtils.getInstance().pauseRequests(getPageContext());
    }

    @Override
    public void initListeners() {
        // Rows and their text views share cases in onClick, so tapping either opens the same
        // screen.
        freeTextView.setOnClickListener(this);
        myTopicTextView.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        nickTextView.setOnClickListener(this);
        freeTextView.setOnClickListener(this);
        cardNumTextView.setOnClickListener(this);
        myFansTextView.setOnClickListener(this);
        myAttentionTextView.setOnClickListener(this);
        eduMoneyTextView.setOnClickListener(this);
        receiveAddressTextView.setOnClickListener(this);
        inComeTextView.setOnClickListener(this);
        outLineTextView.setOnClickListener(this);
        onLineTextView.setOnClickListener(this);
        myLiveTextView.setOnClickListener(this);
        myQSTextView.setOnClickListener(this);
        myCollectTextView.setOnClickListener(this);
        myCardTextView.setOnClickListener(this);
        uploadManagerTextView.setOnClickListener(this);
        shareAppTextView.setOnClickListener(this);
        settingImageView.setOnClickListener(this);
        pointsLinearLayout.setOnClickListener(this);
        freeLinearLayout.setOnClickListener(this);
        inComeLinearLayout.setOnClickListener(this);
        myFansLinearLayout.setOnClickListener(this);
        myAttentionLinearLayout.setOnClickListener(this);
        storeUpOrderTextView.setOnClickListener(this);
        cloudAlbumTopTextView.setOnClickListener(this);
        accountChangeTextView.setOnClickListener(this);
        attentionTopicTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Until a cached or loaded profile exists, every tap is ignored, settings included.
        if(model == null)
            return;
        // Settings is handled before the login check, so it opens for logged-out users too; the
        // activity starts only when isRequestPermissions returns false for the storage
        // permissions.
        if (R.id.img_user_center_setting== v.getId()) {
            if(!isRequestPermissions(PermissionsConstant.PERMISSIONS_STORAGE, getString(R.string.please_open_read))){
                startActivity(new Intent(getPageContext(), UserSettingActivity.class));
            }
            return;
        }
        // When logged out, any other entry leads to LoginActivity instead.
        if (UserInfoUtils.isLogin(getPageContext())) {
            Intent intent;
            switch (v.getId()) {
                //设置
                case R.id.img_user_center_setting:
                    if(!isRequestPermissions(PermissionsConstant.PERMISSIONS_STORAGE, getString(R.string.please_open_read))){
                        startActivity(new Intent(getPageContext(), UserSettingActivity.class));
                    }
                    break;
                //收货地址
                case R.id.tv_user_center_receive_address:
                    startActivity(new Intent(getPageContext(),UserAddressListActivity.class));
                    break;
                //教育基金
                case R.id.tv_user_center_edu_money:
                    // Fund already claimed ("1"): open the list. Otherwise a dialog shows the
                    // total fund fees, and its callback claims at once when info is complete or
                    // opens ForceActivity for a result; onActivityResult then marks info complete
                    // so the next confirm goes to receiveFun.
                    if("1".equals(model.getIs_receive_fund())){
                        startActivity(new Intent(getPageContext(),EduMoneyListActivity.class));
                    }else {
                        DialogUtils.showEduMoneyDialog(getPageContext(), model.getTotal_fund_fees(), new BaseCallBack() {
                            @Override
                            public void callBack(Object data) {
                                if("1".equals(model.getIs_info_complete())){
                                    receiveFun();
                                }else {
                                    Intent intent = new Intent(getPageContext(),ForceActivity.class);
                                    // is_login is passed as false, and REQUEST_CODE_COMPLETE_INFO
                                    // links this activity's result back to onActivityResult.
                                    intent.putExtra("is_login",false);
                                    startActivityForResult(intent,REQUEST_CODE_COMPLETE_INFO);
                                }
                            }
                        });
                    }
                    break;
                case R.id.img_user_center_head:
                    // User type "1" opens the teacher info screen and any other value the student
                    // one; the nickname entry below does the same.
                    if("1".equals(UserInfoUtils.getUserInfo(getPageContext(),"user_type"))){
                        startActivity(new Intent(getPageContext(),UserTeacherInfoActivity.class));
                    }else {
                        startActivity(new Intent(getPageContext(),UserStudentInfoActivity.class));
                    }
                    break;
                // 昵称
                case R.id.tv_user_center_nick:
                    if("1".equals(UserInfoUtils.getUserInfo(getPageContext(),"user_type"))){
                        startActivity(new Intent(getPageContext(),UserTeacherInfoActivity.class));
                    }else {
                        startActivity(new Intent(getPageContext(),UserStudentInfoActivity.class));
                    }
                    break;
                // 教学卡
                case R.id.tv_user_center_card:
                case R.id.ll_user_center_points:
                    // Card or points entry: for userType "1" only the R.string.developing toast
                    // shows; every other type opens the money change record.
                    if(userType.equals("1")){
                        HHTipUtils.getInstance().showToast(getPageContext(),getString(R.string.developing));
                    }else {
                        startActivity(new Intent(getPageContext(),UserMoneyChangeRecordMainActivity.class));
                    }

                    break;
                // 教育币
                case R.id.ll_user_center_free:
                case R.id.tv_user_center_free:
                    startActivity(new Intent(getPageContext(),AccountWalletMainActivity.class));
                    break;
                case R.id.ll_user_center_income:
                case R.id.tv_user_center_income:
                    startActivity(new Intent(getPageContext(),UserIncomListActivity.class));
                    break;
                //我参与的话题
                case R.id.tv_user_center_my_topic:
                    startActivity(new Intent(getPageContext(),UserTopicMainActivity.class));
                    break;
                //我的直播订单
                case R.id.tv_user_center_my_live:
                    startActivity(new Intent(getPageContext(),UserLiveOrderListActivity.class));
                    break;
                //我的线下报名
                case R.id.tv_user_center_my_offline_sign_up:
                    startActivity(new Intent(getPageContext(),StudentSignUpOutLineListActivity.class));
                    break;
                //在线报名订单
                case R.id.tv_user_center_my_online_sign_up:
                    intent = new Intent(getPageContext(),
                            TeacherSignUpOrderActivity.class);
                    // The target gets the user's own id as key_id. User type "1" sends type "2"
                    // with the on-line order title, and any other type sends type "1" with the
                    // my-order title.
                    intent.putExtra("key_id",
                            UserInfoUtils.getUserID(getPageContext()));
                    if ("1".equals(UserInfoUtils.getUserType(getPageContext()))) {
                        intent.putExtra("type", "2");
                        intent.putExtra("title",
                                getString(R.string.on_line_order));
                    } else {
                        intent.putExtra("type", "1");
                        intent.putExtra("title",
                                getString(R.string.my_on_line_order));
                    }
                    startActivity(intent);
                    break;
                //我的提问
                case R.id.tv_user_center_my_question_answer:
                    // User type "2" opens the question-answer screen; every other type opens the
                    // ask list with type "3".
                    if("2".equals(UserInfoUtils.getUserType(getPageContext()))){
                        intent = new Intent(getPageContext(),
                                UserQuestionAnswerActivity.class);
                    }else {
                        intent = new Intent(getPageContext(),MyAskListActivity.class);
                        intent.putExtra("type","3");
                    }
                    startActivity(intent);
                    break;
                //我的粉丝
                case R.id.ll_user_center_my_fans:
                case R.id.tv_user_center_my_fans:
                    intent = new Intent(getPageContext(),UserFansListActivity.class);
                    // Fans and attention share UserFansListActivity; page 0 selects fans, page 1
                    // the accounts followed.
                    intent.putExtra("page",0);
                    startActivity(intent);
                    break;
                //我关注的
                case R.id.ll_user_center_my_attention:
                case R.id.tv_user_center_my_attention:
                    intent = new Intent(getPageContext(), UserFansListActivity.class);
                    intent.putExtra("page",1);
                    startActivity(intent);
                    break;
                //我的收藏
                case R.id.tv_user_center_my_collect:
                    startActivity(new Intent(getPageContext(),UserCollectMainActivity.class));
                    break;
                case R.id.tv_user_center_cloud_album:
                    // Opens the user's own cloud album by id and nickname, after the same storage
                    // permission check as settings.
                    if(!isRequestPermissions(PermissionsConstant.PERMISSIONS_STORAGE, getString(R.string.please_open_read))){
                        UserCloudAlbumListActivity.openActivity(getPageContext(),model.getUser_id(),"1",model.getNick_name(),true);
                    }
                    break;
                //我的卡包
                case R.id.tv_user_center_my_card:
                    HHTipUtils.getInstance().showToast(getPageContext(),getString(R.string.developing));
                    break;
                //我的兑换
                case R.id.tv_user_center_my_exchange:
                    startActivity(new Intent(getPageContext(),UserExchangeActivity.class));
                    break;
                //分享App
                case R.id.tv_user_center_share_app:
                    // Shows the share window at once if share data is cached, else fetches it
                    // first.
                    addShareInfo();
                    break;
                //上传管理
                case R.id.tv_user_center_upload_manager:
                    startActivity(new Intent(getPageContext(),UserResuambleUploadTaskActivity.class));
                    break;
                case R.id.tv_user_center_account_change:
                    startActivity(new Intent(getPageContext(),AccountManagerActivity.class));
                    break;
                case R.id.tv_user_center_attention_topic:
                    startActivity(new Intent(getPageContext(), AttentionTopicActivity.class));
                    break;
                default:
                    break;
            }
        } else {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        }

    }

    /**
     * 获取用户信息线程
     */
    private void getUserInfo() {
        // Runs on a worker thread: the stored user_id and userType form the request, and only
        // response code 100 parses the result into model and posts GET_USER_INFO with code and
        // message. Any other code posts nothing, so the page keeps what it already shows.
        new Thread() {
            public void run() {
                String userID = UserInfoUtils.getUserInfo(getPageContext(),"user_id");
                String userModel = UserCenterDataManager.getUserInfo(userType,userID);
                int code = JsonParse.getResponceCode(userModel);
                String msg = HandlerUtils.getHandlerMsg(userModel);
                if (100 == code) {
                    // model is written here off the UI thread and read later by the handler and by
                    // clicks, so it holds the newest successful response.
                    model = HHModelUtils.getModel("code", "result",
                            UserCenterModel.class, userModel, true);
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_USER_INFO,code, msg);
                }
            };
        }.start();
    }

    /**
     * 显示分享窗口，没有分享信息时先获取
     */
    private void addShareInfo(){
        if(shareModel != null){
            // The local HHShareModel shadows the field, hence this.shareModel for the server data.
            // The bundled share logo becomes the thumbnail when it decodes, the image URL is left
            // empty, and the link comes from the server.
            HHShareModel shareModel = new HHShareModel();
            shareModel.setTitle(this.shareModel.getShare_title());
            shareModel.setDescription(this.shareModel.getShare_content());
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);//获取本地icon
            if (bitmap != null) {
                shareModel.setThumpBitmap(bitmap);//设置分享的图片
            }
            shareModel.setImageUrl("");
            shareModel.setLinkUrl(this.shareModel.getShare_url());//地址为可以点击访问的地址
            ShareUtils.getInstance().showShareWindow(getActivity(), shareModel, getHandler());
        }else {
            // Nothing cached yet: fetch, and the GET_SHARE_INFO case in processHandlerMsg builds
            // and shows the same window.
            getShareInfo();
        }
    }

    /**
     * 获取分享信息
     */
    private void getShareInfo() {
        new Thread(){
            @Override
            public void run() {
                // On code 100 the response is parsed into the shareModel field and GET_SHARE_INFO
                // is posted. Other codes post nothing, so the tap shows nothing and the next tap
                // fetches again.
                String shareModel = UserCenterDataManager.getShareModel();
                int code = JsonParse.getResponceCode(shareModel);
                if(100 == code){
                    UserCenterFragment.this.shareModel = HHModelUtils.getModel(ShareModel.class,shareModel);
                    sendHandlerMessage(GET_SHARE_INFO);
                }
            }
        }.start();
    }

    /**
     * Draws model into the views. Amounts and counts arrive as strings parsed with
     * Double.parseDouble, so a value that isn't a number throws. Each value above 10000 is shown
     * in units of ten thousand with two decimals, and each value at or below 10000 as its raw
     * string.
     */
    private void setDate() {
        if(model==null)
            return;
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(),R.drawable.default_head_circle,model.getHead_img(),headImageView);
        nickTextView.setText(model.getNick_name());
        // Assumes a non-null organization name; an empty one hides the line, any other is shown
        // after the ident_organization prefix.
        if(model.getOrganization_name().isEmpty()){
            organizationTextView.setVisibility(View.GONE);
        }else {
            organizationTextView.setVisibility(View.VISIBLE);
            organizationTextView.setText(getString(R.string.ident_organization)
                    + model.getOrganization_name());
        }
        double userFees = Double.parseDouble(model.getUser_fees());
        if(userFees > 10000){
            // Example: 12345 gives 12345/10000*100 = 123.45, rounded to 123, divided by 100.0 to
            // 1.23, and shown as "1.23" plus the ten-thousand string. Exactly 10000 is not above
            // the bound and shows as "10000".
            double newFees = Math.round(userFees/10000*100)/100.0;
            freeTextView.setText(newFees + getString(R.string.ten_thousand));
        }else {
            freeTextView.setText(model.getUser_fees());
        }
        double incomeFees = Double.parseDouble(model.getIncome_fees());
        if(incomeFees > 10000){
            double newFees = Math.round(incomeFees/10000*100)/100.0;
            inComeTextView.setText(newFees + getString(R.string.ten_thousand));
        }else {
            inComeTextView.setText(model.getIncome_fees());
        }
        if(userType.equals("1")){
            // userType "1" puts card_num in the shared count view; all other types show
            // user_points there.
            double cardNum = Double.parseDouble(model.getCard_num());
            if(cardNum > 10000){
                double newCarNum = Math.round(cardNum/10000*100)/100.0;
                cardNumTextView.setText(newCarNum + getString(R.string.ten_thousand));
            }else {
                cardNumTextView.setText(model.getCard_num());
            }
        }else {
            double points = Double.parseDouble(model.getUser_points());
            if(points > 10000){
                double newPoints = Math.round(points/10000*100)/100.0;
                cardNumTextView.setText(newPoints + getString(R.string.ten_thousand));
            }else {
                cardNumTextView.setText(model.getUser_points());
            }
        }
        // The fans view shows followed_count, and the attention view below shows follow_count.
        double followCount = Double.parseDouble(model.getFollowed_count());
        if(followCount > 10000){
            double newFollowCount = Math.round(followCount/10000*100)/100.0;
            myFansTextView.setText(newFollowCount + getString(R.string.ten_thousand));
        }else {
            myFansTextView.setText(model.getFollowed_count());
        }
        double followedCount = Double.parseDouble(model.getFollow_count());
        if(followedCount > 10000){
            double newFollowedCount = Math.round(followedCount/10000*100)/100.0;
            myAttentionTextView.setText(newFollowedCount + getString(R.string.ten_thousand));
        }else {
            myAttentionTextView.setText(model.getFollow_count());
        }
    }

    /**
     * 执行领取基金操作
     */
    private void receiveFun(){
        // The progress dialog opened here is closed in processHandlerMsg, by the MSG_RECEIVE_FUND
        // case on success.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(),R.string.waitting);
        new Thread(){
            @Override
            public void run() {
                // On code 100 MSG_RECEIVE_FUND is posted with the server message; any other code
                // goes to HandlerUtils.sendHandlerErrorMsg with code and message.
                String receiveModel = UserCenterDataManager.receiveFund(UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(receiveModel);
                String msg = HandlerUtils.getHandlerMsg(receiveModel);
                if(100 == code){
                    HandlerUtils.sendHandlerMessage(getHandler(),MSG_RECEIVE_FUND,code,msg);
                }else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(),code,msg);
                }
            }
        }.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for REQUEST_CODE_COMPLETE_INFO counts. The flag is set on the in-memory
        // model only, not saved, and it makes the next fund confirm call receiveFun.
        if(Activity.RESULT_OK == resultCode){
            if(requestCode == REQUEST_CODE_COMPLETE_INFO){
                model.setIs_info_complete("1");
            }
        }
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs on the handler's thread, so the view updates for worker-thread results happen here
        // rather than in those threads.
        switch (msg.what) {
            case GET_USER_INFO:
                // The fresh profile is persisted before it is drawn, so the next initValues can
                // show it before the network answers.
                UserInfoUtils.saveUserInfo(getPageContext(),model);
                headImg = model.getHead_img();
                if(TextUtils.isEmpty(model.getHead_img()))
                    UserInfoUtils.saveUserInfo(getPageContext(),"head_img",headImg);
                setDate();
                break;
            // Case for what 100, marked as request failure: arg1 of -1 gives the network-error
            // text, otherwise obj's text is shown. Any progress dialog is closed either way.
            case 100:// 请求失败
                HHTipUtils.getInstance().dismissProgressDialog();
                if(-1 == msg.arg1){
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }else {
                    HHTipUtils.getInstance().showToast(getPageContext(),msg.obj.toString());
                }
                break;

            case GET_SHARE_INFO:
                // Same build as in addShareInfo, now with the share data just fetched.
                HHShareModel shareModel = new HHShareModel();
                shareModel.setTitle(this.shareModel.getShare_title());
                shareModel.setDescription(this.shareModel.getShare_content());
                Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);//获取本地icon
                if (bitmap != null) {
                    shareModel.setThumpBitmap(bitmap);//设置分享的图片
                }
                shareModel.setImageUrl("");
                shareModel.setLinkUrl(this.shareModel.getShare_url());//地址为可以点击访问的地址
                ShareUtils.getInstance().showShareWindow(getActivity(), shareModel, getHandler());
                break;
            case MSG_RECEIVE_FUND:
                // Claim succeeded: the received flag is set on the model and in stored info, so
                // later taps on the fund entry go straight to the list, which opens now.
                HHTipUtils.getInstance().dismissProgressDialog();
                HHTipUtils.getInstance().showToast(getPageContext(),msg.obj.toString());
                model.setIs_receive_fund("1");
                UserInfoUtils.saveUserInfo(getPageContext(),"is_receive_fund","1");
                startActivity(new Intent(getPageContext(),EduMoneyListActivity.class));
            default:
                break;
        }
    }
}
