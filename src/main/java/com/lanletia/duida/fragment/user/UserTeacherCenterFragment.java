/*
 * A user-centre screen that shows the signed-in user's avatar, nickname, balance and follower
 * counts, shows or hides panels by user role, and sends taps on its entries to other screens. It
 * first draws the locally stored profile, then fetches a fresh one on a worker thread each time it
 * resumes or is shown again. On a 100 response code that thread replaces the shared model field
 * and posts GET_USER_INFO, and the handler saves and redraws it. Share data is fetched only on the
 * first share tap, and its message re-enters addShareInfo to open the share window. Claiming the
 * fund runs the same worker-thread-then-handler pattern behind a progress dialog.
 */
package com.lanletia.duida.fragment.user;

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
import com.lanletia.duida.ui.fouredumoney.EduMoneyListActivity;
import com.lanletia.duida.ui.interaction.MyAskListActivity;
import com.lanletia.duida.ui.shops.UserExchangeActivity;
import com.lanletia.duida.ui.student.StudentSignUpOutLineListActivity;
import com.lanletia.duida.ui.teacher.TeacherSignUpOrderActivity;
import com.lanletia.duida.ui.topic.UserFansListActivity;
import com.lanletia.duida.ui.topic.UserTopicMainActivity;
import com.lanletia.duida.ui.user.UserCollectMainActivity;
import com.lanletia.duida.ui.user.UserIncomListActivity;
import com.lanletia.duida.ui.user.UserLiveOrderListActivity;
import com.lanletia.duida.ui.user.UserMoneyChangeRecordMainActivity;
import com.lanletia.duida.ui.user.UserResuambleUploadTaskActivity;
import com.lanletia.duida.ui.user.UserSettingActivity;
import com.lanletia.duida.ui.user.UserStudentInfoActivity;
import com.lanletia.duida.ui.user.UserTeacherInfoActivity;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

/**
 * 教师用户中心模块
 *
 */
public class UserTeacherCenterFragment extends HHBaseFragment implements View.OnClickListener {

    /** 子线程获取用户信息 */
    private static final int GET_USER_INFO = 0;
    /** 获取分享信息 */
    private static final int GET_SHARE_INFO = 1;
    /** 领取基金 */
    private static final int MSG_RECEIVE_FUND = 2;

    private ImageView headImageView;
    private TextView nickTextView, organizationTextView, inComeTextView, freeTextView, cardTextView, pointsTextView,
            myOrderTextView, eduMoneyTextView, receiveAddressTextView, outLineTextView, onLineTextView,
            myTopicTextView,
            uploadManagerTextView, shareAppTextView, settingTextView,
            uploadLineTextView, myExchangeTextView, myCollectTextView, accountChangeTextView, cloudAlbumTopTextView,
            myFansTextView, myQSTextView,myLiveTextView;

    /**
     * Profile shown on screen, shared between the worker thread in getUserInfo (which replaces it)
     * and the UI thread (onClick, setDate, processHandlerMsg); it stays null until local storage
     * or the server supplies one.
     */
    private UserCenterModel model;

    private LinearLayout inComeLinearLayout, cardLinearLayout, pointsLinearLayout,  topLinearLayout, freeLinearLayout, myFansLinearLayout;
    /** 用户类型 */
    private String userType;

    /** 分享模块 */
    private ShareModel shareModel;

    @Override
    public View initView() {
        // Inflated with no parent; every view field the other methods use, except
        // uploadLineTextView, is looked up here, so initView must run before initListeners and
        // setDate.
        View view = View.inflate(getPageContext(), R.layout.fragment_teacher_user_center, null);
        headImageView = getViewByID(view, R.id.img_user_center_head);
        nickTextView = getViewByID(view, R.id.tv_user_center_nick);
        organizationTextView = getViewByID(view, R.id.tv_user_center_organization);
        inComeTextView = getViewByID(view, R.id.tv_user_center_income);
        freeTextView = getViewByID(view, R.id.tv_user_center_free);
        cardTextView = getViewByID(view, R.id.tv_user_center_card);
        pointsTextView = getViewByID(view, R.id.tv_user_center_points);
        myOrderTextView = getViewByID(view, R.id.tv_user_center_my_order);
        eduMoneyTextView = getViewByID(view, R.id.tv_user_center_edu_money);
        receiveAddressTextView = getViewByID(view, R.id.tv_user_center_receive_address);
        cloudAlbumTopTextView = getViewByID(view, R.id.tv_user_center_cloud_album_top);
        outLineTextView = getViewByID(view, R.id.tv_user_center_out_line);
        onLineTextView = getViewByID(view, R.id.tv_user_center_on_line);
        myTopicTextView = getViewByID(view, R.id.tv_user_center_my_topic);
        myExchangeTextView = getViewByID(view, R.id.tv_user_center_exchange);
        myCollectTextView = getViewByID(view, R.id.tv_user_center_my_collect);
        uploadManagerTextView = getViewByID(view, R.id.tv_user_center_upload_manager);
        shareAppTextView = getViewByID(view, R.id.tv_user_center_share_app);
        accountChangeTextView = getViewByID(view, R.id.tv_user_center_account_change);
        settingTextView = getViewByID(view, R.id.tv_user_center_setting);
        inComeLinearLayout = getViewByID(view, R.id.ll_user_center_income);
        cardLinearLayout = getViewByID(view, R.id.ll_user_center_card);
        pointsLinearLayout = getViewByID(view, R.id.ll_user_center_points);
        topLinearLayout = getViewByID(view, R.id.ll_user_center_top);
        freeLinearLayout = getViewByID(view, R.id.ll_user_center_free);
        myFansLinearLayout =getViewByID(view,R.id.ll_user_center_my_fans);
        myFansTextView =getViewByID(view,R.id.tv_user_center_my_fans);
        myQSTextView =getViewByID(view,R.id.tv_user_center_my_as);
        myLiveTextView =getViewByID(view,R.id.tv_user_center_my_live);

        return view;
    }

    @Override
    public void initValues() {
        // Read once and kept; getUserInfo sends it with the profile request and setDate switches
        // on it to pick the role layout.
        userType = UserInfoUtils.getUserInfo(getPageContext(), "user_type");

        // Drawing the stored profile here lets the screen show data before the server replies;
        // setDate returns early if nothing is stored yet.
        setPageTitle(R.string.main);
        model = UserInfoUtils.getUserInfo(getPageContext());
        setDate();

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // A fragment shown again through a hide/show transaction gets no onResume call, so the
        // profile is refreshed here when it becomes visible.
        if (!hidden) {
            getUserInfo();
        }
    }

    @Override
    public void onResume() {
        // Refreshing on every resume keeps the screen current after returning from the detail
        // screens opened in onClick, such as the fund claim.
        super.onResume();
        // 获取服务器端的用户信息
        getUserInfo();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops pending image loads started by setDate once the fragment is gone.
        GlideImageUtils.getInstance().pauseRequests(getPageContext());
    }

    @Override
    public void initListeners() {
        // Both a text view and its enclosing layout route to the same case in onClick, so either
        // can be tapped.
        freeTextView.setOnClickListener(this);
        myTopicTextView.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        nickTextView.setOnClickListener(this);
        freeTextView.setOnClickListener(this);
        myOrderTextView.setOnClickListener(this);
        eduMoneyTextView.setOnClickListener(this);
        receiveAddressTextView.setOnClickListener(this);
        outLineTextView.setOnClickListener(this);
        onLineTextView.setOnClickListener(this);
        myExchangeTextView.setOnClickListener(this);
        myCollectTextView.setOnClickListener(this);
        uploadManagerTextView.setOnClickListener(this);
        shareAppTextView.setOnClickListener(this);
        settingTextView.setOnClickListener(this);
        cardLinearLayout.setOnClickListener(this);
        pointsLinearLayout.setOnClickListener(this);
        freeLinearLayout.setOnClickListener(this);
        inComeLinearLayout.setOnClickListener(this);
        myFansLinearLayout.setOnClickListener(this);
        cloudAlbumTopTextView.setOnClickListener(this);
        accountChangeTextView.setOnClickListener(this);
        myQSTextView.setOnClickListener(this);
        myLiveTextView.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Every entry is ignored until a profile is loaded, since some cases read fields of model.
        if (model == null) {
            return;
        }

        switch (v.getId()) {

            // 跳转到个人基本信息
            case R.id.img_user_center_head:
            case R.id.tv_user_center_nick:

                // The role is read fresh from storage here rather than from userType; only "1"
                // opens the teacher info screen, and any other value, including a missing one,
                // opens the student screen.
                if ("1".equals(UserInfoUtils.getUserInfo(getPageContext(), "user_type"))) {
                    startActivity(new Intent(getPageContext(), UserTeacherInfoActivity.class));
                } else {
                    startActivity(new Intent(getPageContext(), UserStudentInfoActivity.class));
                }

                break;
            // Both the balance layout and its text open the wallet.
            case R.id.ll_user_center_free:
            case R.id.tv_user_center_free:
                // 钱包
                startActivity(new Intent(getPageContext(), AccountWalletMainActivity.class));
                break;
            case R.id.ll_user_center_income:
                // 收益
                startActivity(new Intent(getPageContext(), UserIncomListActivity.class));
                break;
            case R.id.ll_user_center_my_fans:
                // 我的粉丝
                startActivity(new Intent(getPageContext(), UserFansListActivity.class));
                break;
            // This entry and the others that only show the developing toast open no screen.
            case R.id.ll_user_center_card:
                HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
                break;
            case R.id.ll_user_center_points:
                // 积分
                Intent intent = new Intent(getPageContext(), UserMoneyChangeRecordMainActivity.class);

                startActivity(intent);
                break;
            case R.id.tv_user_center_account_change:
                // 账号管理
                startActivity(new Intent(getPageContext(), AccountManagerActivity.class));
                break;
            case R.id.tv_user_center_cloud_album_top:
                // 吸顶云相册
                HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
                break;
            case R.id.tv_user_center_edu_money:
                // 四德基金
                if ("1".equals(model.getIs_receive_fund())) {
                    startActivity(new Intent(getPageContext(), EduMoneyListActivity.class));
                } else {
                    // 领取四德基金
                    DialogUtils.showEduMoneyDialog(getPageContext(), model.getTotal_fund_fees(), new BaseCallBack() {

                        @Override
                        public void callBack(Object obj) {
                            receiveFun();
                        }
                    });
                }
                break;
            case R.id.tv_user_center_exchange:
                // 我的兑换
                startActivity(new Intent(getPageContext(), UserExchangeActivity.class));
                break;
            case R.id.tv_user_center_my_as:
                // 我的问答
                Intent intent1 = new Intent(getPageContext(), MyAskListActivity.class);
                // The list screen gets type "3" as the only extra.
                intent1.putExtra("type", "3");
                startActivity(intent1);
                break;
            case R.id.tv_user_center_my_card:
                HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
                break;
            case R.id.tv_user_center_my_collect:
                // 我的收藏
                startActivity(new Intent(getPageContext(), UserCollectMainActivity.class));
                break;
            case R.id.tv_user_center_my_live:
                // 我的直播
                startActivity(new Intent(getPageContext(), UserLiveOrderListActivity.class));
                break;
            case R.id.tv_user_center_my_order:
                // 我的订单
                HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.developing));
                break;
            case R.id.tv_user_center_my_topic:
                // 我的专题
                startActivity(new Intent(getPageContext(), UserTopicMainActivity.class));
                break;
            case R.id.tv_user_center_on_line:
                // 线上订单
                Intent intent2 = new Intent(getPageContext(), TeacherSignUpOrderActivity.class);
                // 传入用户ID
                intent2.putExtra("key_id", UserInfoUtils.getUserID(getPageContext()));
                intent2.putExtra("type", "2");
                intent2.putExtra("title", getString(R.string.on_line_order));
                startActivity(intent2);
                break;
            case R.id.tv_user_center_out_line:
                // 线下订单

                startActivity(new Intent(getPageContext(), StudentSignUpOutLineListActivity.class));
                break;
            case R.id.tv_user_center_receive_address:
                // 收货地址
                startActivity(new Intent(getPageContext(), UserAddressListActivity.class));
                break;
            case R.id.tv_user_center_setting:
                // 设置
                if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_STORAGE, getString(R.string.please_open_read))) {
                    startActivity(new Intent(getPageContext(), UserSettingActivity.class));
                }
                break;


            // 分享APP
            case R.id.tv_user_center_share_app:

                // May open the share window now or start a fetch first, depending on whether share
                // data is cached.
                addShareInfo();

                break;
            case R.id.tv_user_center_upload_manager:
                // 上传管理
                startActivity(new Intent(getPageContext(), UserResuambleUploadTaskActivity.class));
                break;

            default:

                break;
        }
    }

    // 设置分享信息
    private void addShareInfo() {
        // The share data is kept after the first successful fetch, so later taps open the window
        // without another request.
        if (shareModel != null) {
            // This local HHShareModel hides the profile field of the same name inside this branch.
            HHShareModel model = new HHShareModel();
            model.setTitle(shareModel.getShare_title());
            model.setDescription(shareModel.getShare_content());
            // The logo is attached as the thumbnail only when decoding returns a bitmap.
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.share_logo);
            if (bitmap != null) {
                model.setThumpBitmap(bitmap);
            }
            model.setImageUrl("");

            model.setLinkUrl(shareModel.getShare_url());
            // The fragment's handler is passed along with the share details taken from the server.
            ShareUtils.getInstance().showShareWindow(getActivity(), model, getHandler());
        } else {
            // After a successful fetch the GET_SHARE_INFO message calls this method again, and
            // since shareModel is then set the window opens; a failed fetch posts nothing and the
            // tap has no visible effect.
            getShareInfo();
        }
    }



    /**
     * 子线程获取用户信息
     */
    private void getUserInfo() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // The user ID is read on the worker thread together with the network call, keeping
                // both off the UI thread.
                String userID = UserInfoUtils.getUserInfo(getPageContext(), "user_id");
                String userCenterInfo = UserCenterDataManager.getUserInfo(userType, userID);
                // 解析数据
                int responceCode = JsonParse.getResponceCode(userCenterInfo);
                String msg = HandlerUtils.getHandlerMsg(userCenterInfo);
                // Only code 100 counts as success; any other code posts no message, so the screen
                // keeps showing its current data and no error is shown.
                if (100 == responceCode) {
                    // The field is replaced before the message is sent, so the handler's save and
                    // redraw see the new profile.
                    model = HHModelUtils.getModel("code", "result", UserCenterModel.class, userCenterInfo, true);
                    HandlerUtils.sendHandlerMessage(getHandler(), GET_USER_INFO, responceCode, msg);
                }
            }
        }).start();
    }

    /**
     * 子线程获取分享的内容
     */
    private void getShareInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String shareModelJson = UserCenterDataManager.getShareModel();
                int code = JsonParse.getResponceCode(shareModelJson);
                // As with the profile, only code 100 stores the share data and notifies the
                // handler.
                if (code == 100) {
                    shareModel = HHModelUtils.getModel(ShareModel.class, shareModelJson);
                    sendHandlerMessage(GET_SHARE_INFO);
                }
            }
        }).start();
    }

    /**
     * 视图赋值
     */
    private void setDate() {

        // Called from initValues and after each server refresh, so an absent profile just leaves
        // the views as they are.
        if (model == null) {
            return;
        }

        // 头像
        GlideImageUtils.getInstance().loadRoundImage(getPageContext(), R.drawable.default_head_round_4_5, model.getHead_img(), headImageView);

        // 昵称
        nickTextView.setText(model.getNick_name());

        // 余额
        freeTextView.setText(model.getUser_fees());

        // 粉丝和关注我的人
        myFansTextView.setText(model.getFollowed_count()+"/"+model.getFollow_count());
        // 身份
        switch (userType) {
        // 普通用户
        case "0":
            // Views a case does not touch keep their previous visibility, and a userType outside
            // "0", "1" and "2" changes nothing below the follower text.
            cloudAlbumTopTextView.setVisibility(View.VISIBLE);
            organizationTextView.setVisibility(View.GONE);
            // 收益
            inComeLinearLayout.setVisibility(View.GONE);
            // 银行卡
            cardLinearLayout.setVisibility(View.GONE);
            // 卡号
            cardTextView.setText(model.getCard_num());

            topLinearLayout.setVisibility(View.VISIBLE);

            pointsLinearLayout.setVisibility(View.VISIBLE);
            pointsTextView.setText(model.getUser_points());

            // 该视图未在布局中绑定，可能为空
            if (uploadLineTextView != null) {
                uploadLineTextView.setVisibility(View.GONE);
            }

            break;

        // 教师
        case "1":
            // 机构
            organizationTextView.setVisibility(View.VISIBLE);
            // The organization line is first made visible, then hidden again if the name is empty;
            // otherwise it reads the ident_organization prefix followed by the name.
            if (TextUtils.isEmpty(model.getOrganization_name())) {
                organizationTextView.setVisibility(View.GONE);
            } else {
                organizationTextView.setText(getString(R.string.ident_organization) + model.getOrganization_name());
            }
            // 收益
            inComeLinearLayout.setVisibility(View.GONE);
            // 银行卡
            cardLinearLayout.setVisibility(View.GONE);

            // 卡号
            cardTextView.setText(model.getCard_num());

            // 积分
            pointsLinearLayout.setVisibility(View.GONE);
            break;

        // 合伙人
        case "2":
            // Partners are the only role here whose income panel is made visible and filled with
            // income_fees.
            organizationTextView.setVisibility(View.GONE);

            // 收益
            inComeLinearLayout.setVisibility(View.VISIBLE);
            inComeTextView.setText(model.getIncome_fees());
            // 银行卡
            cardLinearLayout.setVisibility(View.GONE);

            topLinearLayout.setVisibility(View.VISIBLE);

            pointsLinearLayout.setVisibility(View.VISIBLE);
            pointsTextView.setText(model.getUser_points());
            break;

        }

    }

    /**
     * 领取基金
     */
    private void receiveFun() {
        // The dialog opens on the UI thread before the request and is closed in processHandlerMsg,
        // by the MSG_RECEIVE_FUND case on success or the case 100 branch.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {

            @Override
            public void run() {

                // The claim request sends only this user's ID.
                String resultJson = UserCenterDataManager.receiveFund(UserInfoUtils.getUserID(getPageContext()));
                // 解析数据
                int responceCode = JsonParse.getResponceCode(resultJson);
                String msg = HandlerUtils.getHandlerMsg(resultJson);
                // Success carries the server message so the handler can show it as a toast.
                if (100 == responceCode) {
                    HandlerUtils.sendHandlerMessage(getHandler(), MSG_RECEIVE_FUND, responceCode, msg);

                } else {
                    // Non-100 codes go through the shared error helper so the dialog is still
                    // dismissed.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, msg);
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs on the handler's thread, turning each worker-thread result into UI updates.
        switch (msg.what) {
        case GET_USER_INFO:
            // 获取云端最新的用户信息
            UserInfoUtils.saveUserInfo(getPageContext(), model);

            setDate();
            break;
        case MSG_RECEIVE_FUND:
            // 领取基金成功
            HHTipUtils.getInstance().dismissProgressDialog();
            HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
            // After a successful claim the fund list opens directly; is_receive_fund in model is
            // only updated by the next refresh.
            startActivity(new Intent(getPageContext(), EduMoneyListActivity.class));
            break;

        case GET_SHARE_INFO:
            addShareInfo();

            break;
        // Closes the progress dialog and shows the network-error string when arg1 is -1, otherwise
        // the text carried in msg.obj.
        case 100:
            HHTipUtils.getInstance().dismissProgressDialog();
            if (-1 == msg.arg1) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            } else {
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
            }
            break;
        default:
            break;
        }
    }

}
