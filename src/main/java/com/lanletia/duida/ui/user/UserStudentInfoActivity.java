/*
 * Shows the logged-in student's profile and lets them edit it field by field. onPageLoad starts a
 * worker thread that fetches a StudentInfoModel, and processHandlerMsg fills the views from it.
 * Most edits open another screen with startActivityForResult, and onActivityResult copies the
 * returned value into the model and view. Sex, birthday, relation, city and avatar are posted to
 * the server on worker threads, and their results come back as handler messages. The pending value
 * sits in a field such as age, birthday, name, city or head_image until the success message
 * applies it. Scrolling fades the top bar from transparent to white, and a confirm dialog logs the
 * user out.
 */
package com.lanletia.duida.ui.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.HHFormatUtils;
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
import com.lanletia.duida.model.StudentInfoModel;
import com.lanletia.duida.second.ui.UserFamilyNumListActivity;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.utils.AgeUtils;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.duida.view.ObservableScrollView;
import com.lanletia.wheelview.TimePopupWindow;

import io.rong.imkit.RongIM;

import java.util.ArrayList;
import java.util.Date;

/**
 * 学生个人信息的类
 */

public class UserStudentInfoActivity extends HHBaseInfoActivity implements View.OnClickListener {

    //得到学生信息
    private static final int GET_STUDENT_INFO = 0;
    //修改昵称
    private static final int REQUEST_CODE_FOR_NICKNAME = 1;
    //修改头像成功
    private static final int EDIT_SUCCESS = 10;
    //修改性别成功
    private static final int UPDATE_SEX_SUCCESS = 2;
    //修改签名的
    private static final int REQUEST_CODE_FOR_SIGNATURE = 4;
    //修改校区
    private static final int REQUEST_CODE_FOR_SCHOOL = 5;
    //修改关系
    private static final int REQUEST_CODE_FOR_RELATION = 6;
    //修改地址
    private static final int REQUEST_CODE_FOR_ADRESS = 7;
    //修改第二联系方式
    private static final int REQUEST_CODE_FOR_SECOND_PHONE = 8;
    //修改真实姓名
    private static final int REQUEST_CODE_FOR_REALNAME = 9;
    //修改关系
    private static final int UPDATE_REALTION_SUCCESS = 11;
    //修改绑定的真实姓名
    private static final int EDIT_REAL_SUCCESS = 12;
    //修改年龄成功
    private static final int UPDATE_AGE_SUCCESS = 13;
    //开启家长手机号码的验证
    private static final int REQUEST_CODE_OPEN_FAMILY_PHONE = 14;
    //身份证号修改成功的回调
    private static final int EDIT_ID_NUM = 20;
    //选择城市
    private static final int CHOOSE_CITY = 21;
    /**
     * Message code sent by ediCity once the server accepts the new city; processHandlerMsg then
     * shows the string built in onActivityResult.
     */
    private static final int EDIT_CITY = 22;
    /**
     * Top-bar views, assigned in initTopView; initTopViewVlaue and the scroll handler restyle
     * these three between the transparent and opaque looks.
     */
    private TextView lineTextView, titleTextView, backTextView;
    //头像
    private ImageView iconImageView;
    //查看TA的互动
    private TextView seeTaInteraction;
    //昵称
    private LinearLayout nickNameLinearLayout,
            //选择性别
            sexLinearLayout,
            //选择修改联系方式
            numLinearLayout,
            //签名的区域
            signatureLinearLayout,
            //账号安全
            accountSecurityLinearLayout,
            //学校
            schoolLinearLayout,
            //关系
            relationLinearLayout,
            //地址
            adressLinearLayout,
            //当前城市
            cityLinearLayout,
            //年龄
            ageLinearLayout,
            //第二联系方式
            secondContactTelLinearLayout,
            //实名的区域
            realNameLinearLayout;
    //姓名
    private TextView nameTextView,
            //修改联系方式
            changeTelNumTextView,
            //当前城市
            cityTextView,
            //昵称
            nickNameTextView,
            //身份证号
            idNumTextView,
            //性别
            sexTextView,
            //第二联系方式
            secondContactTelTextView,
            //地址
            adressTextView,
            //签名的
            signatureTextView,
            //学校
            schoolTextView,
            //账号安全
            accountSecurityTextView,
            //退出登录
            backLoginTextView,
            //年龄
            ageTextView,
            //关系
            relationTextView,
            //家长电话 是否开启
            isBindPhoneTextView,
            //家长号码
            relativeTel,
            securityTextView;
    //从服务器获取的model
    private StudentInfoModel model;
    //头像地址
    private String head_image = null;
    //关系、年龄、头像路径和城市信息
    private String posi, name, age, birthday, smallPath, city, cityId, cityName, provinceId, provinceName, districtId, districtName;

    /**
     * Inflates the profile body and looks up every row and label that the listeners and
     * setValueByModel use. relativeTel and isBindPhoneTextView are looked up with the same ID, so
     * they refer to one view and a write to either changes the same label.
     */
    protected View initContainerView() {
        View contentView = View.inflate(getPageContext(), R.layout.activity_user_student_info, null);

        iconImageView = getViewByID(contentView, R.id.img_studentinfo_icon);

        seeTaInteraction = getViewByID(contentView, R.id.tv_studentinfo_see_her_family_activity);

        nickNameLinearLayout = getViewByID(contentView, R.id.linearLayout_studentinfo_nickname);
        sexLinearLayout = getViewByID(contentView, R.id.linearLayout_studentinfo_sex);
        idNumTextView = getViewByID(contentView, R.id.tv_user_info_id_num);
        numLinearLayout = getViewByID(contentView, R.id.ll_student_info_change_phone);
        signatureLinearLayout = getViewByID(contentView, R.id.linearLayout_studentinfo_signature);
        accountSecurityLinearLayout = getViewByID(contentView,
                R.id.linearLayout_studentinfo_accountsecurity);
        realNameLinearLayout = getViewByID(contentView, R.id.linearlayout_studentinfo_realname);
        schoolLinearLayout = getViewByID(contentView, R.id.linearLayout_studentinfo_school);
        relationLinearLayout = getViewByID(contentView, R.id.linearLayout_studentinfo_relation);
        adressLinearLayout = getViewByID(contentView, R.id.linearLayout_studentinfo_adress);
        ageLinearLayout = getViewByID(contentView, R.id.linearLayout_studentinfo_age);
        relationTextView = getViewByID(contentView, R.id.tv_studentinfo_relation);
        adressTextView = getViewByID(contentView, R.id.tv_studentinfo_adress);
        ageTextView = getViewByID(contentView, R.id.tv_studentinfo_age);
        relativeTel = getViewByID(contentView, R.id.tv_studentinfo_is_bind_phone);

        secondContactTelLinearLayout = getViewByID(contentView, R.id.linearLayout_studentinfo_secondphone);
        secondContactTelTextView=getViewByID(contentView, R.id.tv_studentinfo_secondphone);
        nameTextView = getViewByID(contentView, R.id.tv_studentinfo_name);
        nickNameTextView = getViewByID(contentView, R.id.tv_studentinfo_nickname);
        sexTextView = getViewByID(contentView, R.id.tv_studentinfo_sex);
        changeTelNumTextView = getViewByID(contentView, R.id.tv_student_info_change_phone);
        signatureTextView = getViewByID(contentView, R.id.tv_studentinfo_signature);
        schoolTextView = getViewByID(contentView, R.id.tv_studentinfo_school);
        accountSecurityTextView = getViewByID(contentView,
                R.id.tv_studentinfo_accountsecurity);
        backLoginTextView = getViewByID(contentView, R.id.tv_studentinfo_logoff);
        isBindPhoneTextView = (TextView) getViewByID(contentView, R.id.tv_studentinfo_is_bind_phone);
        cityTextView = getViewByID(contentView, R.id.tv_student_info_city);
        cityLinearLayout = getViewByID(contentView, R.id.ll_student_info_city);
        return contentView;
    }

    /**
     * Receives the picked image paths from the base class's picker, which getImage(1) opens from
     * the avatar click. A null list means nothing was picked, so no crop is started.
     */
    @Override
    protected void onImageSelectFinish(ArrayList<String> imgPaths) {
        if (imgPaths == null) {
            return;
        }
        //裁剪后图片的保存路径
        smallPath = CommonUtils.createCompressPath();

        // Crops the first picked image into the new smallPath; editHeadImage later uploads that
        // file when the crop result arrives in onActivityResult, so smallPath must stay unchanged
        // until then.
        HHSystemUtils.cropImage(this, imgPaths.get(0), smallPath, 1, 1, 300);
    }

    /**
     * Routes every editable row, the avatar, the back button, the ID-number label and the
     * family-phone label to onClick; backTextView exists here only because initTopView has already
     * run.
     */
    @Override
    public void initListeners() {
        super.initListeners();
        realNameLinearLayout.setOnClickListener(this);
        backLoginTextView.setOnClickListener(this);
        nickNameLinearLayout.setOnClickListener(this);
        numLinearLayout.setOnClickListener(this);
        sexLinearLayout.setOnClickListener(this);
        signatureLinearLayout.setOnClickListener(this);
        accountSecurityLinearLayout.setOnClickListener(this);
        schoolLinearLayout.setOnClickListener(this);
        relationLinearLayout.setOnClickListener(this);
        adressLinearLayout.setOnClickListener(this);
        secondContactTelLinearLayout.setOnClickListener(this);
        iconImageView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        ageLinearLayout.setOnClickListener(this);
        seeTaInteraction.setOnClickListener(this);
        idNumTextView.setOnClickListener(this);
        isBindPhoneTextView.setOnClickListener(this);
        cityLinearLayout.setOnClickListener(this);
    }

    public boolean initOnCreate() {
        //设置模块名称
        setPageTitle(R.string.user_info);
        return false;
    }

    /**
     * Each page load refetches the whole profile rather than reusing the current model.
     */
    @Override
    public void onPageLoad() {
        getTeacherInfo();
    }

    /**
     * Fetches the profile for the stored user ID off the main thread and reports only the response
     * code through GET_STUDENT_INFO in arg1. processHandlerMsg turns 100 into the success state,
     * 101 into the no-data state and anything else into the failed state. It also runs again
     * whenever the family-phone screens return OK, so that screen's changes show up without a
     * local patch.
     */
    private void getTeacherInfo() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = TeacherInfoDataManager.getStudentInfo(UserInfoUtils
                        .getUserID(getPageContext()));
                //获取响应码
                int code = JsonParse.getResponceCode(json);
                // The model is replaced only on code 100; on any other code it keeps whatever the
                // previous load left in it.
                if (code == 100) {
                    //表示数据获取成功
                    model = HHModelUtils.getModel(StudentInfoModel.class, json);
                }
                //发送消息
                HandlerUtils.sendHandlerMessage(getHandler(), GET_STUDENT_INFO, code, "");
            }
        }).start();
    }

    /**
     * Dispatches clicks by view ID. Text fields all go to UserInfoEditInfoActivity with the
     * current value as "content" and a "type" string that equals the request code: nickname "1",
     * signature "4", school "5", address "7", second phone "8", real name "9". onActivityResult
     * reads the edited "content" back under the same code. Sex and birthday are chosen in place
     * and posted directly; the phone and account-security screens are started without expecting a
     * result.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the area chooser at its top layer; the chosen province, city and district ids
            // and names return under CHOOSE_CITY.
            case R.id.ll_student_info_city:
                Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
                intent.putExtra("pid", "1");
                intent.putExtra("layerId", 1);
                startActivityForResult(intent, CHOOSE_CITY);
                break;
            case R.id.linearLayout_studentinfo_accountsecurity:
                startActivity(new Intent(this, UserAccountSafeActivity.class));
                break;
            // The back arrow belongs to the top bar from initTopView, not the content layout.
            case R.id.tv_teacther_top_back:
                finish();
                break;

            case R.id.img_studentinfo_icon:
                //获取权限
                if (!isRequestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}
                        , getResources().getString(R.string.please_open_read_external_storage))) {
                    getImage(1);
                }
                break;
            case R.id.tv_studentinfo_see_her_family_activity:
                Intent intent1 = new Intent(getPageContext(), UserStudentClassroomInteractionActivity.class);
                // Opens the interaction list for the relative user ID taken from the loaded model.
                intent1.putExtra("user_id", model.getRelative_user_id());
                startActivity(intent1);
                break;
            case R.id.linearlayout_studentinfo_realname:
                Intent realNameIntent = new Intent(getPageContext(), UserInfoEditInfoActivity.class);
                realNameIntent.putExtra("content", model.getReal_name());
                realNameIntent.putExtra("type", "9");
                realNameIntent.putExtra("title", getString(R.string.change_realname));
                startActivityForResult(realNameIntent, REQUEST_CODE_FOR_REALNAME);
                break;
            case R.id.linearLayout_studentinfo_nickname:
                Intent nickNameIntent = new Intent(getPageContext(), UserInfoEditInfoActivity.class);
                nickNameIntent.putExtra("content", model.getNick_name());
                nickNameIntent.putExtra("type", "1");
                nickNameIntent.putExtra("title", getString(R.string.change_nickname));
                startActivityForResult(nickNameIntent, REQUEST_CODE_FOR_NICKNAME);
                break;
            case R.id.linearLayout_studentinfo_sex:
                showDialog();
                break;
            case R.id.ll_student_info_change_phone:
                Intent bindPhoneIntent = new Intent(getPageContext(), UserEditBundPhoneActivity.class);
                startActivity(bindPhoneIntent);
                break;
            case R.id.linearLayout_studentinfo_signature:
                Intent signatureIntent = new Intent(getPageContext(), UserInfoEditInfoActivity.class);
                signatureIntent.putExtra("content", model.getSignature());
                signatureIntent.putExtra("type", "4");
                signatureIntent.putExtra("title", getString(R.string.change_signature));
                startActivityForResult(signatureIntent, REQUEST_CODE_FOR_SIGNATURE);
                break;
            case R.id.linearLayout_studentinfo_school:
                Intent schoolIntent = new Intent(getPageContext(), UserInfoEditInfoActivity.class);
                schoolIntent.putExtra("content", model.getSchool_name());
                schoolIntent.putExtra("type", "5");
                schoolIntent.putExtra("title", getString(R.string.change_school));
                startActivityForResult(schoolIntent, REQUEST_CODE_FOR_SCHOOL);
                break;
            // The relation list returns a position and a display name; only the position is sent
            // to the server, and the name is shown after success.
            case R.id.linearLayout_studentinfo_relation:
                Intent relationIntent = new Intent(getPageContext(), UserRelationListActivity.class);
                startActivityForResult(relationIntent, REQUEST_CODE_FOR_RELATION);
                break;
            case R.id.linearLayout_studentinfo_adress:
                Intent adressIntent = new Intent(getPageContext(), UserInfoEditInfoActivity.class);
                adressIntent.putExtra("content", model.getHome_address());
                adressIntent.putExtra("type", "7");
                adressIntent.putExtra("title", getString(R.string.change_adress));
                startActivityForResult(adressIntent, REQUEST_CODE_FOR_ADRESS);
                break;
            case R.id.tv_user_info_id_num:
                // The ID-number editor gets the current number as "id_num" and returns the new one
                // as "content" under EDIT_ID_NUM.
                Intent editIdNumIntent = new Intent(getPageContext(), UserEditIdNumActivity.class);
                editIdNumIntent.putExtra("id_num", model.getId_card_no());
                startActivityForResult(editIdNumIntent, EDIT_ID_NUM);
                break;
            case R.id.linearLayout_studentinfo_age:
                showSelectTimeWindow();
                break;
            case R.id.linearLayout_studentinfo_secondphone:
                Intent secondIntent = new Intent(getPageContext(), UserInfoEditInfoActivity.class);
                secondIntent.putExtra("content", model.getSecond_contact_tel());
                secondIntent.putExtra("type", "8");
                secondIntent.putExtra("title", getString(R.string.change_second_phone));
                startActivityForResult(secondIntent, REQUEST_CODE_FOR_SECOND_PHONE);
                break;
            case R.id.tv_studentinfo_logoff:
                showLoginOutDialog();
                break;
            // When is_have_relative is "1", the label opens the list of family numbers; otherwise
            // it opens the screen for binding one. Both use the same request code, so an OK from
            // either reloads the profile.
            case R.id.tv_studentinfo_is_bind_phone:
                Intent bindIntent;
                if ("1".equals(model.getIs_have_relative())) {
                    bindIntent = new Intent(getPageContext(), UserFamilyNumListActivity.class);
                } else {
                    bindIntent = new Intent(getPageContext(), UserStudentFamilyPhoneActivity.class);
                }
                startActivityForResult(bindIntent, REQUEST_CODE_OPEN_FAMILY_PHONE);
                break;
        }
    }

    /**
     * 展示时间选择器
     */
    private void showSelectTimeWindow() {
        //初始化
        TimePopupWindow window = new TimePopupWindow(getPageContext(), TimePopupWindow.Type.YEAR_MONTH_DAY,
                getString(R.string.select_birthday));
        //设置外部可点击
        window.setFocusable(true);
        //设置可选范围
        window.setRange(1970, 2030);
        //监听确定选择按钮
        window.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            // Converts the picked date to a yyyy-MM-dd string and back, so the age is computed
            // from the calendar day alone. A date later than the current formatted date is
            // rejected with a toast and nothing is sent. Otherwise age and birthday are stored in
            // fields first, because the server call runs asynchronously and processHandlerMsg
            // applies them only on UPDATE_AGE_SUCCESS.
            @Override
            public void onTimeSelect(Date date) {
                //如果点击确定按钮，返回选中时间Date类型的值
                String dateString = HHFormatUtils.convertToString(date, "yyyy-MM-dd");
                if (HHFormatUtils.getNowFormatDate("yyyy-MM-dd").getTime() < date.getTime()) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_error);
                    return;
                }
                //传入所选则的时间的字符串得到年龄
                Date date1 = HHFormatUtils.convertToDate(dateString, "yyyy-MM-dd");
                age = AgeUtils.getAgeFromBirthTime(date1) + "";
                birthday = dateString;
                //把生日保存到服务器
                editAge(dateString);

            }
        });

        // Shows the wheel at the bottom of the base bottom layout, passing the current date; the
        // allowed years were limited above to 1970–2030.
        window.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0, new Date());
    }

    /**
     * 保存年龄并提交
     */
    private void editAge(final String str) {
        // The progress dialog opened here is closed at the top of processHandlerMsg, whichever
        // message comes back.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //开启网络请求
                String json = TeacherInfoDataManager.updataTeacherInfo(UserInfoUtils
                                .getUserID(getPageContext()),
                        str, "3");
                // Sends the birthday string with field type "3". On code 100 the code travels in
                // arg1 and the server text in obj for the success toast; on any other code the
                // error path carries the same pair.
                int code = JsonParse.getResponceCode(json);
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), UPDATE_AGE_SUCCESS,
                            JsonParse.getResponceCode(json), HandlerUtils.getHandlerMsg(json));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), JsonParse.getResponceCode(json),
                            HandlerUtils.getHandlerMsg(json));
                }
            }
        }).start();
    }

    /**
     * 弹出选择性别的对话框
     */
    private void showDialog() {
        // Builds the sex picker from a custom layout and pre-selects the current value: sex "0"
        // checks the man button, and every other value checks woman.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View view = View.inflate(this, R.layout.view_teacher_dialog, null);
        builder.setView(view);
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();
        dialog.show();
        RadioGroup rg = getViewByID(view, R.id.rg_teacher_dialog);
        final RadioButton rb_man = getViewByID(view, R.id.rb_teacher_dialog_man);
        RadioButton rb_woman = getViewByID(view, R.id.rb_teacher_dialog_woman);

        if (model.getSex().equals("0")) {
            rg.check(rb_man.getId());
        } else {
            rg.check(rb_woman.getId());
        }

        // The listener is attached after the initial check, so pre-selecting does not trigger a
        // save. Only a real change posts editSex and closes the dialog; tapping the
        // already-checked button fires nothing and leaves the dialog open until cancelled.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                switch (checkedId) {
                    case R.id.rb_teacher_dialog_man:
                        //进行网络请求
                        editSex("0");
                        dialog.dismiss();
                        break;
                    case R.id.rb_teacher_dialog_woman:
                        editSex("1");
                        dialog.dismiss();
                        break;
                }
            }
        });

    }

    /**
     * 把性别保存到服务器
     */
    private void editSex(final String str) {
        //异步
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        // Posts the trimmed sex value with field type "2". On success arg1 carries the chosen sex
        // parsed as an int, not the response code. For example, editSex("1") sends arg1 1, and
        // processHandlerMsg then sets the model to "1" and shows woman. A value that is not a
        // number would make parseInt throw on the worker thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = TeacherInfoDataManager.updataTeacherInfo(UserInfoUtils
                                .getUserID(getPageContext()),
                        str.trim(),
                        "2");
                //获取响应码
                int code = JsonParse.getResponceCode(json);
                if (code == 100) {
                    int type = Integer.parseInt(str);
                    HandlerUtils.sendHandlerMessage(getHandler(), UPDATE_SEX_SUCCESS,
                            type, HandlerUtils.getHandlerMsg(json));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code,
                            HandlerUtils.getHandlerMsg(json));
                }
            }
        }).start();
    }

    /**
     * 展示退出登录对话框
     */
    private void showLoginOutDialog() {
        // The confirm listener clears the session step by step before leaving. It updates the
        // token for exit, cancels every notification this app posted, resets and re-saves the
        // local user info, and logs out of the RongIM client. It then starts LoginActivity with
        // NEW_TASK|CLEAR_TASK so no earlier screen stays on the back stack. The cancel listener
        // only closes the dialog.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_login_out),
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View v) {
                        UserInfoUtils.updateTokenForExit(getPageContext());
                        ((NotificationManager) getPageContext()
                                .getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
                        UserInfoUtils.resetUserInfo(getPageContext());
                        UserInfoUtils.saveUserInfo(getPageContext(), "rong_error", "000");
                        RongIM.getInstance().logout();
                        Intent i = new Intent(getPageContext(), LoginActivity.class);
                        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(i);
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

    /**
     * Handles only RESULT_OK; a cancelled sub-screen changes nothing. Text fields are patched
     * locally from "content" without another server call here. Nickname and real name are also
     * saved into the local user info, so other screens reading it see the new value. City,
     * relation and avatar results trigger a server post instead.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CHOOSE_CITY:
                    if (data == null) {
                        return;
                    }
                    cityId = data.getStringExtra("cityId");
                    cityName = data.getStringExtra("cityName");
                    provinceId = data.getStringExtra("provinceId");
                    provinceName = data.getStringExtra("provinceName");
                    districtId = data.getStringExtra("districtId");
                    districtName = data.getStringExtra("districtName");
                    // The shown city is the plain concatenation of the three names, for example
                    // province "A", city "B" and district "C" give "ABC". It is kept in the city
                    // field and displayed only after EDIT_CITY arrives.
                    city = provinceName + cityName + districtName;
                    //把城市保存到服务器
                    ediCity();
                    break;
                // Reached after the crop started in onImageSelectFinish finishes; the upload reads
                // smallPath, which was set before the crop began.
                case 1002:
                    //裁剪完成，提交头像到服务器
                    editHeadImage();
                    break;
                case REQUEST_CODE_FOR_SIGNATURE:
                    model.setSignature(data.getStringExtra("content"));
                    signatureTextView.setText(model.getSignature());
                    break;
                case REQUEST_CODE_FOR_NICKNAME:
                    model.setNick_name(data.getStringExtra("content"));
                    nickNameTextView.setText(model.getNick_name());
                    UserInfoUtils.saveUserInfo(getPageContext(), "nick_name", model.getNick_name());
                    break;
                case REQUEST_CODE_FOR_REALNAME:
                    model.setReal_name(data.getStringExtra("content"));
                    nameTextView.setText(model.getReal_name());
                    UserInfoUtils.saveUserInfo(getPageContext(), "real_name", model.getReal_name());
                    break;
                case REQUEST_CODE_FOR_SCHOOL:
                    model.setSchool_name(data.getStringExtra("content"));
                    schoolTextView.setText(model.getSchool_name());
                    break;
                case REQUEST_CODE_FOR_RELATION:
                    // posi is the value posted and name is the label shown; both stay in fields
                    // until UPDATE_REALTION_SUCCESS applies the name to the model and view.
                    posi = data.getStringExtra("posi");
                    name = data.getStringExtra("name");
                    editRealtion();//获取服务器保存
                    break;
                case REQUEST_CODE_FOR_ADRESS:
                    model.setHome_address(data.getStringExtra("content"));
                    adressTextView.setText(model.getHome_address());
                    break;
                case REQUEST_CODE_OPEN_FAMILY_PHONE:
                    getTeacherInfo();
                    break;
                case REQUEST_CODE_FOR_SECOND_PHONE:
                    model.setSecond_contact_tel(data.getStringExtra("content"));
                    secondContactTelTextView.setText(model.getSecond_contact_tel());
                    break;
                // Marks the student as having a relative and shows the returned real name on the
                // shared family label.
                case EDIT_REAL_SUCCESS:
                    model.setIs_relative("1");
                    model.setRelative_user_id(data.getStringExtra("real_id"));
                    relativeTel.setText(data.getStringExtra("real_name"));
                    break;
                case EDIT_ID_NUM:
                    model.setId_card_no(data.getStringExtra("content"));
                    idNumTextView.setText(model.getId_card_no());
                    break;
            }
        }
    }

    /**
     * 提交修改之后的结果保存到服务器   修改关系
     */
    private void editRealtion() {
        // Posts the relation position with field type "6"; the name from the relation list is not
        // sent.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = TeacherInfoDataManager.updataTeacherInfo(UserInfoUtils
                                .getUserID(getPageContext()),
                        posi,
                        "6");
                if (JsonParse.getResponceCode(json) == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), UPDATE_REALTION_SUCCESS,
                            JsonParse.getResponceCode(json), HandlerUtils.getHandlerMsg(json));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), JsonParse.getResponceCode(json),
                            HandlerUtils.getHandlerMsg(json));
                }
            }
        }).start();
    }


    /**
     * 提交头像到服务器
     */
    private void editHeadImage() {
        // Uploads the cropped file at smallPath for the current user.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                //上传用户id和图片的地址
                String json = TeacherInfoDataManager.editUserHeadImg(UserInfoUtils
                        .getUserID(getPageContext()), smallPath);
                // On code 100, head_image is read from result.head_img before the success message
                // is sent, so the handler shows the new URL. The URL is also saved into the local
                // user info, and setResult(RESULT_OK) tells the screen that opened this one that
                // the avatar changed. On failure none of these happen, and the old avatar stays.
                if (JsonParse.getResponceCode(json) == 100) {
                    //表示头像上传成功
                    head_image = JsonParse.getResult(json, "result", "head_img");
                    HandlerUtils.sendHandlerMessage(getHandler(), EDIT_SUCCESS,
                            JsonParse.getResponceCode(json), HandlerUtils.getHandlerMsg(json));
                    //保存到用户信息中
                    UserInfoUtils.saveUserInfo(getPageContext(), "head_img", head_image);
                    //设置结果：成功
                    setResult(RESULT_OK);
                } else {
                    //表示上传失败
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), JsonParse.getResponceCode(json),
                            HandlerUtils.getHandlerMsg(json));
                }
            }
        }).start();
    }

    /**
     * Copies every shown field from the freshly loaded model and runs only after a code-100 load.
     * As in the dialog, sex "0" means man and any other value means woman. The city label is
     * province, city and district names joined with nothing between them.
     */
    @SuppressLint("SetTextI18n")
    private void setValueByModel() {
        //姓名
        nameTextView.setText(model.getReal_name());
        //昵称
        nickNameTextView.setText(model.getNick_name());

        if (model.getSex().equals("0")) {
            sexTextView.setText(R.string.man);
        } else {
            sexTextView.setText(R.string.woman);
        }

        changeTelNumTextView.setText(model.getLogin_name());
        cityTextView.setText(model.getProvince_name() + model.getCity_name() + model.getDistrict_name());
        signatureTextView.setText(model.getSignature());

        schoolTextView.setText(model.getSchool_name());

        relationTextView.setText(model.getStudent_relation());

        adressTextView.setText(model.getHome_address());

        // Loads the avatar as a circle, with the default round head drawable shown until the URL
        // loads.
        GlideImageUtils.getInstance().loadCircleImage(getPageContext(),
                R.drawable.default_head_circle, model.getHead_img(), iconImageView);

        // relativeTel and isBindPhoneTextView are the same view, so the bind-state text set just
        // below replaces the relative's name written here.
        if ("1".equals(model.getIs_relative())) {
            relativeTel.setText(model.getRelative_real_name());
        }

        if ("1".equals(model.getIs_have_relative())) {
            isBindPhoneTextView.setText(R.string.my_family_num);
        } else {
            isBindPhoneTextView.setText(R.string.bind_family_num);
        }

        // Age is recomputed from the stored yyyy-MM-dd birthday each time the model is shown, not
        // read from the server.
        Date date = HHFormatUtils.convertToDate(model.getBirthday(), "yyyy-MM-dd");
        ageTextView.setText(AgeUtils.getAgeFromBirthTime(date) + "");
        idNumTextView.setText(model.getId_card_no());
        secondContactTelTextView.setText(model.getSecond_contact_tel());
    }

    /**
     * Inflates the custom top bar and keeps the back, title and divider views that the styling and
     * scroll code change.
     */
    @Override
    protected View initTopView() {
        View topView = View.inflate(getPageContext(), R.layout.inclue_teacher_user_info_top, null);
        backTextView = getViewByID(topView, R.id.tv_teacther_top_back);
        titleTextView = getViewByID(topView, R.id.tv_teacther_top_title);
        lineTextView = getViewByID(topView, R.id.tv_top_line);
        return topView;
    }

    /**
     * Starts the header in its transparent style to match a scroll offset of 0.
     */
    @Override
    public void initValues() {
        super.initValues();
        initTopViewVlaue(true);
        titleTextView.setText(R.string.user_info);
    }

    /**
     * 初始化头部视图的值
     *
     * @param isTransparent 是否透明
     */
    private void initTopViewVlaue(boolean isTransparent) {
        // true gives a white back icon, white title and hidden divider for the transparent header;
        // false gives the dark icon, dark title and visible divider for the opaque one.
        if (isTransparent) {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.base_back_white,
                    0, 0, 0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.white));
            lineTextView.setVisibility(View.GONE);
        } else {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goods_details_info_back2,
                    0, 0, 0);
            titleTextView.setTextColor(ContextCompat.getColor(getPageContext(), R.color.black_text));
            lineTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 修改城市
     */
    private void ediCity() {
        // Posts district, city and province ids for the current user. No progress dialog is opened
        // here, and processHandlerMsg's dismiss call still runs.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = UserCenterDataManager.ediCity(districtId, cityId, provinceId,
                        UserInfoUtils.getUserID(getPageContext()));
                if (JsonParse.getResponceCode(json) == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), EDIT_CITY,
                            JsonParse.getResponceCode(json), HandlerUtils.getHandlerMsg(json));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), JsonParse.getResponceCode(json),
                            HandlerUtils.getHandlerMsg(json));
                }
            }
        }).start();
    }

    /**
     * Closes any progress dialog first, then applies the result that each worker thread reported.
     * Case 0 is GET_STUDENT_INFO, whose arg1 is the response code. The success cases commit the
     * pending field value into the model and view. A message with what 100 shows the library's
     * network-error string when arg1 is -1, and otherwise the message text.
     */
    @Override
    public void processHandlerMsg(Message msg) {
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 0:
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
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // arg1 here is the sex that editSex parsed, 0 or 1, not a response code.
                if (msg.arg1 == 0) {
                    model.setSex("0");
                    sexTextView.setText(R.string.man);
                } else {
                    model.setSex("1");
                    sexTextView.setText(R.string.woman);
                }
                break;
            case EDIT_SUCCESS:
                GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle,
                        head_image, iconImageView);
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                break;
            case UPDATE_REALTION_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                model.setStudent_relation(name);
                relationTextView.setText(name);
                break;
            case UPDATE_AGE_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                //保存生日
                model.setBirthday(birthday);
                ageTextView.setText(age);
                break;
            case EDIT_CITY:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                //显示城市
                cityTextView.setText(city);
                break;
            case 100:
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
        }
    }

    /**
     * Fades the top bar's background from transparent to white over the first 48 dp of scroll. The
     * masks pull the red, green and blue bytes out of the white colour and drop its alpha. For
     * example, at a density of 3, 48 dp is 144 px, so t = 72 gives a scale of 0.5 and an alpha of
     * (int)127.5 = 127. The middle branch only hides the divider; icon and title colours switch
     * just at t ≤ 0 and past 48 dp.
     */
    @Override
    protected void onScrollChangedListener(ObservableScrollView pScrollView, int l, int t, int oldl, int oldt) {
        //获取颜色的RGB值
        int color = ContextCompat.getColor(getPageContext(), R.color.white);
        int red = (color & 0xff0000) >> 16;
        int green = (color & 0x00ff00) >> 8;
        int blue = (color & 0x0000ff);

        //判断当前滚动距离的变化
        if (t <= 0) {
            //如果小于等于0颜色全透明
            getInfoTopLayout().setBackgroundColor(Color.argb(0, 0, 0, 0));
            initTopViewVlaue(true);
        } else if (t > 0 && t <= HHDensityUtils.dip2px(getPageContext(), 48)) {
            //按滚动距离做透明度渐变
            float scale = t / (float) HHDensityUtils.dip2px(getPageContext(), 48);
            int alpha = (int) (255.0f * scale);
            getInfoTopLayout().setBackgroundColor(Color.argb(alpha, red, green, blue));
            lineTextView.setVisibility(View.GONE);
        } else {
            //完全不透明
            getInfoTopLayout().setBackgroundColor(Color.argb(255, red, green, blue));
            initTopViewVlaue(false);
        }
    }

}
