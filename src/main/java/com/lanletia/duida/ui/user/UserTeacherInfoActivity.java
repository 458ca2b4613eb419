/*
 * Shows the signed-in teacher's profile and lets them edit it. On page load a worker thread
 * fetches the profile, keeps it in teacherInfoModel, and posts the response code to the handler,
 * where processHandlerMsg sets the load state and fills the views. Nickname, real name and
 * signature are edited on a separate screen, and their results are written straight into the model
 * and views. Sex, city and avatar are sent to the server on worker threads through fields they
 * share with the handler, and the views change only when the success message comes back. The
 * header fades in as the page scrolls, and log-out clears the session and returns to the login
 * screen.
 */
package com.lanletia.duida.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.lanletia.duida.R;
import com.lanletia.duida.address.ui.UserAddressChooseAreaActivity;
import com.lanletia.duida.base.HHBaseInfoActivity;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.data.UserCenterDataManager;
import com.lanletia.duida.model.TeacherInfoModel;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.view.ObservableScrollView;

import io.rong.imkit.RongIM;

import java.util.ArrayList;

/**
 * 用户信息类
 *
 */
public class UserTeacherInfoActivity extends HHBaseInfoActivity implements View.OnClickListener {
    /**
     * Filled only when the profile request returns code 100; the click handlers, the sex dialog
     * and the result handlers read and update it after that.
     */
    private TeacherInfoModel teacherInfoModel;
    /**
     * Request code for the area picker; its result triggers the city upload in ediCity.
     */
    private static final int CHOOSE_CITY = 5;
    /**
     * Handler "what" posted by ediCity on success; processHandlerMsg then shows the picked city.
     */
    private static final int EDIT_CITY = 6;

    private LinearLayout nickNameLinearLayout, sexLinearLayout, numLinearLayout, signatureLinearLayout,
            accountSecurityLinearLayout, realNameLinearLayout;
    private ImageView headImageView;
    private TextView secondContactTel, backTextView, titleTextView, lineTextView, nameTextView,
            nickNameTextView, sexTextView, changeTelNumTextView, signatureTextView, accountSecurityTextView,
            logOffTextView, seeTaTextView, relativeNameTextView, cityTextView, organizationTextView, ageTextView, idNumTextView, relationTextView, adressTextView;
    /**
     * 请求获取当前老师的信息
     */
    private static final int GET_TEACHER_INFO = 0x000;
    /**
     * 修改昵称请求码
     */
    private static final int REQUEST_CODE_FOR_NICKNAME = 0x001;
    /**
     * 修改性别
     */
    private static final int UPDATE_SEX_SUCCESS = 0x002;
    /**
     * 修改个性签名请求码
     */
    private static final int REQUEST_CODE_FOR_SIGNATURE = 0x004;
    /**
     * 修改真实姓名
     */
    private static final int REQUEST_CODE_FOR_REALNAME = 0x009;
    /**
     * 修改头像
     */
    private static final int EDIT_HEAD_SUCESS = 0x021;
    /**
     * The area picked last; ediCity sends these ids, and the names are joined into city for
     * display.
     */
    private String cityId;
    private String provinceId;
    private String districtId;
    private String provinceName;
    private String cityName;
    private String districtName;
    /**
     * Province, city and district names joined, e.g. "A" + "B" + "C" gives "ABC"; shown only after
     * the server accepts the change.
     */
    private String city;
    //设置全局变量来调用   用来压缩路径
    private String smallpath;
    //判断权限
    String[] perssions = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    /**
     * Written by the upload thread from the server reply before it posts EDIT_HEAD_SUCESS, so the
     * handler reads the new value.
     */
    private String head_img = null;

    @Override
    public boolean initOnCreate() {
        // Returning false leaves the rest of the page start-up to the base class, which then calls
        // onPageLoad.
        setPageTitle(R.string.user_info);

        return false;
    }


    @Override
    public void onPageLoad() {
        // The first and only profile fetch; every later change updates the model locally instead
        // of reloading it.
        getTeacherInfo();
    }

    private void getTeacherInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a plain thread because it is a blocking network call; the views may only
                // be touched later on the handler.
                String data = TeacherInfoDataManager.getTeacherInfo(UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(data);
                // Only code 100 fills the model, but the code is always posted, so the handler can
                // tell success from no data or failure.
                if (code == 100) {
                    teacherInfoModel = HHModelUtils.getModel(TeacherInfoModel.class, data);
                }

                // The code travels as arg1; processHandlerMsg maps 100 to SUCCESS, 101 to NODATA
                // and anything else to FAILED.
                HandlerUtils.sendHandlerMessage(getHandler(), GET_TEACHER_INFO, code, "");

            }
        }).start();
    }

    @Override
    protected View initContainerView() {
        // Inflates the scrollable body and caches every view that is filled or clicked later.
        View view = View.inflate(getPageContext(), R.layout.activity_user_teacher_info, null);

        headImageView = (ImageView) getViewByID(view, R.id.img_teacther_info_icon);//头像
        nickNameLinearLayout = (LinearLayout) getViewByID(view, R.id.linearLayout_teacherinfo_nickname);//昵称
        sexLinearLayout = (LinearLayout) getViewByID(view, R.id.linearLayout_teacherinfo_sex);//性别
        numLinearLayout = (LinearLayout) getViewByID(view, R.id.ll_teacher_info_phone);//手机号
        signatureLinearLayout = (LinearLayout) getViewByID(view, R.id.linearLayout_teacherinfo_signature);//个性签名
        accountSecurityLinearLayout = (LinearLayout) getViewByID(view, R.id.linearLayout_teacherinfo_accountsecurity);//账号安全
        realNameLinearLayout = (LinearLayout) getViewByID(view, R.id.linearlayout_teactherinfo_realname);


        nameTextView = (TextView) getViewByID(view, R.id.tv_teacther_info_name);//老师真实姓名
        nickNameTextView = (TextView) getViewByID(view, R.id.tv_teacther_info_nickname);//老师昵称
        sexTextView = (TextView) getViewByID(view, R.id.tv_teacther_info_sex);//性别
        changeTelNumTextView = (TextView) getViewByID(view, R.id.tv_teacher_info_change_phone);//手机号
        signatureTextView = (TextView) getViewByID(view, R.id.tv_teacther_info_signature);//签名
        accountSecurityTextView = (TextView) getViewByID(view, R.id.tv_teacther_info_accountsecurity);//账号安全
        logOffTextView = (TextView) getViewByID(view, R.id.tv_teacther_info_logoff);//注销

        cityTextView = (TextView) getViewByID(view, R.id.tv_teacher_info_city);//城市
        organizationTextView = (TextView) getViewByID(view, R.id.tv_teacther_info_teacher_organization);//所属机构
        ageTextView = (TextView) getViewByID(view, R.id.tv_teacther_info_age);//年龄
        idNumTextView = (TextView) getViewByID(view, R.id.tv_teacther_id_num);//身份证
        relationTextView = (TextView) getViewByID(view, R.id.tv_teacherinfo_relation);//身份关系
        adressTextView = (TextView) getViewByID(view, R.id.tv_teacherinfo_adress);//联系地址
        secondContactTel = (TextView) getViewByID(view, R.id.tv_teacherinfo_secondphone);//第二联系人
        seeTaTextView = (TextView) getViewByID(view, R.id.tv_teacherinfo_see_her_family_activity);//关注
        relativeNameTextView = (TextView) getViewByID(view, R.id.tv_teacherinfo_is_bind_phone);//子女姓名
        return view;
    }

    @Override
    protected View initTopView() {
        // The custom header holds the back arrow, the title and a divider line, all restyled as
        // the page scrolls.
        View view = View.inflate(getPageContext(), R.layout.inclue_teacher_user_info_top, null);
        backTextView = (TextView) getViewByID(view, R.id.tv_teacther_top_back);
        titleTextView = (TextView) getViewByID(view, R.id.tv_teacther_top_title);
        lineTextView = (TextView) getViewByID(view, R.id.tv_top_line);
        return view;
    }

    @Override
    public void initValues() {
        super.initValues();
        // Starts the header in its "at top" look (white icons, no divider) to match a scroll
        // position of zero.
        initTopViewVlaue(true);
        titleTextView.setText(R.string.user_info);
    }

    /**
     * 初始化监听器
     *
     */
    @Override
    public void initListeners() {
        // Only these ten views react to taps; the other text views are display only.
        super.initListeners();
        nickNameLinearLayout.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        logOffTextView.setOnClickListener(this);
        sexLinearLayout.setOnClickListener(this);
        accountSecurityLinearLayout.setOnClickListener(this);
        signatureLinearLayout.setOnClickListener(this);
        realNameLinearLayout.setOnClickListener(this);
        numLinearLayout.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        cityTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_teacther_top_back:
                finish();
                break;
            case R.id.tv_teacther_info_logoff:
                showLoginOutDialog();
                break;
            case R.id.linearLayout_teacherinfo_nickname://昵称
                // Nickname, signature and real name share one edit screen, told apart by the
                // "type" extra ("1", "4", "9"). The current value goes in as "content", and the
                // edited value comes back under the same key.
                Intent intent = new Intent(getPageContext(), UserInfoEditInfoActivity.class);
                intent.putExtra("content", teacherInfoModel.getNick_name());
                intent.putExtra("type", "1");
                intent.putExtra("title", getString(R.string.change_nickname));
                startActivityForResult(intent, REQUEST_CODE_FOR_NICKNAME);
                break;
            case R.id.linearLayout_teacherinfo_signature:
                Intent signatureIntent = new Intent(this, UserInfoEditInfoActivity.class);
                signatureIntent.putExtra("content", teacherInfoModel.getSignature());//传递之前的签名
                signatureIntent.putExtra("type", "4");//传递类型
                signatureIntent.putExtra("title", getString(R.string.change_signature));//标题
                startActivityForResult(signatureIntent, REQUEST_CODE_FOR_SIGNATURE);
                break;
            case R.id.linearLayout_teacherinfo_accountsecurity:
                startActivity(new Intent(this, UserAccountSafeActivity.class));
                break;
            case R.id.linearlayout_teactherinfo_realname:
                Intent realNameIntent = new Intent(getPageContext(), UserInfoEditInfoActivity.class);
                realNameIntent.putExtra("content", teacherInfoModel.getReal_name());//传递之前的名字
                realNameIntent.putExtra("type", "9");//传递类型
                realNameIntent.putExtra("title", getString(R.string.change_realname));//标题
                startActivityForResult(realNameIntent, REQUEST_CODE_FOR_REALNAME);
                break;
            case R.id.ll_teacher_info_phone://修改联系电话
                startActivity(new Intent(this, UserEditBundPhoneActivity.class));
                break;
            case R.id.linearLayout_teacherinfo_sex:
                showDialog();
                break;
            // Tapping the avatar starts the pick, crop and upload chain.
            case R.id.img_teacther_info_icon:
                //照相机
                String MyPerssions = getResources().getString(R.string.please_open_read_external_storage);
                // Only when isRequestPermissions returns false does the picker open; otherwise
                // nothing more happens on this tap.
                boolean b = isRequestPermissions(perssions, MyPerssions);
                if (!b) {
                    //开启相册
                    getImage(1);
                }
                break;
            case R.id.tv_teacher_info_city://城市选择
                // Opens the area picker at its top level ("pid" "1", layerId 1). The chosen ids
                // and names come back in onActivityResult under CHOOSE_CITY.
                Intent areaIntent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
                areaIntent.putExtra("pid", "1");
                areaIntent.putExtra("layerId", 1);
                startActivityForResult(areaIntent, CHOOSE_CITY);
                break;
        }
    }

    /**
     * 主动退出登录
     *
     */
    private void showLoginOutDialog() {
        // The first listener confirms log-out; the second only closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_login_out),
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        // The steps run in order: the server token update, clearing notifications,
                        // resetting local user data, flagging "rong_error" as "000", and logging
                        // out of RongIM. Only then is the login screen opened.
                        UserInfoUtils.updateTokenForExit(getPageContext());
                        NotificationManager manager = (NotificationManager) getPageContext().getSystemService(NOTIFICATION_SERVICE);
                        manager.cancelAll();//退出的时候取消所有的推送消息
                        UserInfoUtils.resetUserInfo(getPageContext());
                        UserInfoUtils.saveUserInfo(getPageContext(),"rong_error","000");
                        RongIM.getInstance().logout();//将融云退出
                        Intent intent1 = new Intent(getPageContext(), LoginActivity.class);
                        // NEW_TASK with CLEAR_TASK removes every screen in the back stack, so Back
                        // from the login screen cannot return to pages of the old session.
                        intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent1);
                        finish();
                        dialog.dismiss();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        dialog.dismiss();

                    }
                }, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled edit or picker leaves the model and views as
        // they were.
        switch (resultCode) {
            case RESULT_OK:
                //返回正常
                switch (requestCode) {
                    // The three text edits were already saved by the edit screen; here only the
                    // local model and label are updated, with no new request.
                    case REQUEST_CODE_FOR_NICKNAME:
                        teacherInfoModel.setNick_name(data.getStringExtra("content"));
                        nickNameTextView.setText(teacherInfoModel.getNick_name());
                        break;
                    case REQUEST_CODE_FOR_REALNAME:
                        teacherInfoModel.setReal_name(data.getStringExtra("content"));
                        nameTextView.setText(teacherInfoModel.getReal_name());
                        break;
                    case REQUEST_CODE_FOR_SIGNATURE:
                        teacherInfoModel.setSignature(data.getStringExtra("content"));
                        signatureTextView.setText(teacherInfoModel.getSignature());
                        break;
                    case CHOOSE_CITY:
                        // A missing result Intent ends the handling here, so no city request is
                        // sent.
                        if (data == null) {
                            return;
                        }
                        cityId = data.getStringExtra("cityId");
                        cityName = data.getStringExtra("cityName");
                        provinceId = data.getStringExtra("provinceId");
                        provinceName = data.getStringExtra("provinceName");
                        districtId = data.getStringExtra("districtId");
                        districtName = data.getStringExtra("districtName");
                        // Saved for display; the label is updated in processHandlerMsg only after
                        // the server accepts the new ids.
                        city = provinceName + cityName + districtName;
                        ediCity();
                        break;
                    // Uploads smallpath, the file that onImageSelectFinish named as the crop
                    // target.
                    case 1002://裁剪头像返回
                        editHeadImage();
                        break;
                }
                break;

        }
    }

    /**
     * The progress dialog shown here is dismissed in processHandlerMsg, which dismisses it for
     * every message.
     */
    private void editHeadImage() {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads smallpath on the worker thread; it must have been set by
                // onImageSelectFinish before the crop result arrived.
                String data = TeacherInfoDataManager.editUserHeadImg(UserInfoUtils.getUserID(getPageContext()), smallpath);
                HHLog.i("lyb", "run" + smallpath);
                int code = JsonParse.getResponceCode(data);
                if (code == 100) {
                    // The new image value is pulled from "result" then "head_img" in the reply and
                    // stored before the message is posted.
                    head_img = JsonParse.getResult(data, "result", "head_img");
                    HandlerUtils.sendHandlerMessage(getHandler(), EDIT_HEAD_SUCESS, JsonParse.getResponceCode(data), HandlerUtils.getHandlerMsg(data));
                } else {
                    // Failure goes through the shared error message, carrying the response code
                    // and server text.
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), JsonParse.getResponceCode(data), HandlerUtils.getHandlerMsg(data));
                }
            }
        }).start();
    }

    /**
     * Sends the picked district, city and province ids on a worker thread. Unlike editSex and
     * editHeadImage it shows no progress dialog.
     */
    private void ediCity() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uses the ids just stored by onActivityResult; they stay in the fields until the
                // next pick.
                String data = UserCenterDataManager.ediCity(districtId, cityId, provinceId, UserInfoUtils.getUserID(getPageContext()));
                int code = JsonParse.getResponceCode(data);
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), EDIT_CITY, JsonParse.getResponceCode(data), HandlerUtils.getHandlerMsg(data));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), JsonParse.getResponceCode(data), HandlerUtils.getHandlerMsg(data));
                }
            }
        }).start();
    }

    /**
     * topView背景颜色属性动画使用
     *
     */
    @Override
    protected void onScrollChangedListener(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
        // The masks pull out the RGB channels and drop alpha, e.g. 0xFF336699 gives red 51, green
        // 102, blue 153.
        int color = ContextCompat.getColor(getPageContext(), R.color.white);
        int red = (color & 0xFF0000) >> 16;
        int green = (color & 0x00FF00) >> 8;
        int blue = color & 0x0000FF;
        // At or above the top the header is fully transparent and uses the light-on-image style.
        if (y <= 0) {
            getInfoTopLayout().setBackgroundColor(Color.argb(0, 0, 0, 0));
            initTopViewVlaue(true);
        } else if (y > 0 && y <= HHDensityUtils.dip2px(getPageContext(), 48)) {
            float scale = (float) y / HHDensityUtils.dip2px(getPageContext(), 48);
            float alpha = (255 * scale);
            // The divider stays hidden while fading and only appears once the header is opaque.
            lineTextView.setVisibility(View.GONE);
            getInfoTopLayout().setBackgroundColor(Color.argb((int) alpha, red, green, blue));
        } else {
            // Past 48dp the header is fully opaque and switches to dark icons, black title and a
            // visible divider.
            getInfoTopLayout().setBackgroundColor(Color.argb(0xFF, red, green, blue));
            initTopViewVlaue(false);
        }
    }

    /**
     * true is the look over the page image (white icons, no line); false is the look over a solid
     * header. Both onScrollChangedListener and initValues call it.
     */
    private void initTopViewVlaue(boolean top) {
        if (top) {
            lineTextView.setVisibility(View.GONE);
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.back_white, 0, 0, 0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
        } else {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_details_info_back2, 0, 0, 0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            lineTextView.setVisibility(View.VISIBLE);
        }
    }

    @SuppressLint("SetTextI18n")
    private void setValueByModel() {
        // Fills the labels from the fetched model; called only after a code 100 reply.
        nameTextView.setText(teacherInfoModel.getReal_name());
        nickNameTextView.setText(teacherInfoModel.getNick_name());
        // "0" shows as man; any other value, including an empty one, shows as woman.
        // processHandlerMsg uses the same mapping.
        if (teacherInfoModel.getSex().equals("0")) {
            sexTextView.setText(R.string.man);
        } else {
            sexTextView.setText(R.string.woman);
        }
        signatureTextView.setText(teacherInfoModel.getSignature());
        organizationTextView.setText(teacherInfoModel.getOrganization_name());
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, teacherInfoModel.getHead_img(), headImageView);
        // The city label is the three area names joined with no separator, the same form used for
        // city after a new pick.
        cityTextView.setText(teacherInfoModel.getProvince_name() + teacherInfoModel.getCity_name() + teacherInfoModel.getDistrict_name());
    }

    @Override
    protected void onImageSelectFinish(final ArrayList<String> list) {
        // A null list means nothing was picked, so no crop starts.
        if (list == null) {
            return;
        }
        // A fresh target path is made for each pick and kept in smallpath, so the later upload
        // sends this crop and not an older one.
        smallpath = CommonUtils.createCompressPath();
        // Crops the first picked image into smallpath; the other list entries are ignored.
        HHSystemUtils.cropImage(this, list.get(0), smallpath, 1, 1, 300);

    }

    /**
     * 弹出选择性别的dialog
     *
     */
    private void showDialog() {
        // A cancelable dialog with two radio buttons; choosing one sends the update and closes it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.view_teacher_dialog, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();
        RadioGroup radioGroup = (RadioGroup) getViewByID(view, R.id.rg_teacher_dialog);
        RadioButton man = (RadioButton) getViewByID(view, R.id.rb_teacher_dialog_man);
        RadioButton woman = (RadioButton) getViewByID(view, R.id.rb_teacher_dialog_woman);
        // The current sex is checked before the listener is attached. If the order were reversed,
        // this pre-selection would itself fire editSex.
        if (teacherInfoModel.getSex().equals("0")) {
            radioGroup.check(man.getId());
        } else {
            radioGroup.check(woman.getId());
        }
        // 监听哪个单选按钮被选中
        radioGroup
                .setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                    // 参数1：组节点，参数2：被选中的节点
                    @Override
                    public void onCheckedChanged(RadioGroup group,
                                                 @IdRes int checkedId) {

                        // Choosing the button that is already checked fires no change, so no
                        // request is sent and the dialog stays open until it is cancelled.
                        switch (checkedId) {
                            case R.id.rb_teacher_dialog_man: // 男
                                editSex("0");
                                dialog.dismiss();
                                break;
                            case R.id.rb_teacher_dialog_woman: // 女
                                editSex("1");
                                dialog.dismiss();
                                break;
                        }
                    }
                });
    }

    /**
     * Sends the chosen sex with field type "2" on a worker thread while a progress dialog is
     * shown.
     */
    private void editSex(final String sex) {
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = TeacherInfoDataManager.updataTeacherInfo(UserInfoUtils.getUserID(getPageContext()), sex.trim(), "2");
                int code = JsonParse.getResponceCode(data);
                if (code == 100) {
                    // The sex goes back to the handler as an int in arg1, so "0" becomes 0 and "1"
                    // becomes 1; the server text rides in obj.
                    int sexint = Integer.parseInt(sex);
                    HandlerUtils.sendHandlerMessage(getHandler(), UPDATE_SEX_SUCCESS, sexint, HandlerUtils.getHandlerMsg(data));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(data));
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissed for every message, which closes the dialog shown by editHeadImage or editSex
        // on both the success and the error path.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case GET_TEACHER_INFO:
                if (100 == msg.arg1) {
                    changeLoadState(HHLoadState.SUCCESS);
                    setValueByModel();
                } else if (101 == msg.arg1) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case UPDATE_SEX_SUCCESS:
                // arg1 is the parsed sex; 0 sets man and anything else sets woman, keeping the
                // model equal to what was sent.
                if (msg.arg1 == 0) {
                    teacherInfoModel.setSex("0");
                    sexTextView.setText(R.string.man);
                } else {
                    teacherInfoModel.setSex("1");
                    sexTextView.setText(R.string.woman);
                }
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                break;
            case EDIT_HEAD_SUCESS:
                // Shows the uploaded image, saves head_img into the stored user info, and sets
                // RESULT_OK so the screen that opened this page can tell the avatar changed.
                GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, head_img, headImageView);
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                UserInfoUtils.saveUserInfo(getPageContext(), "head_img", head_img);
                setResult(RESULT_OK);
                break;
            // Messages with what 100 show a network-error toast when arg1 is -1 and otherwise show
            // the text carried in obj.
            case 100:
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case EDIT_CITY:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // The city label changes only here, after the server confirms the new ids.
                cityTextView.setText(city);
                break;
        }
    }

}
