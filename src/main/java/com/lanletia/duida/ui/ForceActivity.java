/*
 * Shows a form for the signed-in user's student profile (head image, nickname, real name,
 * birthday, sex, blood type, area, school, relation, address and a second phone), fills it from
 * the server and submits it. onPageLoad calls getTeacherInfo, which fetches on a worker thread,
 * stores model and posts GET_STUDENT_INFO; processHandlerMsg turns the response code into a load
 * state. initValues copies model into the views and the code fields, so it can only prefill once
 * model has been set. Each picker (the two dialogs, the date popup, and the relation and area
 * pages through onActivityResult) writes both a visible text and the field that addBaseMsg later
 * sends. addBaseMsg validates, posts on a worker thread, and processHandlerMsg routes the outcome
 * by the "is_login" and "isShow" extras.
 */
package com.lanletia.duida.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.sdk.OCR;
import com.baidu.ocr.sdk.OnResultListener;
import com.baidu.ocr.sdk.exception.OCRError;
import com.baidu.ocr.sdk.model.AccessToken;
import com.huahan.hhbaseutils.HHFormatUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHModelUtils;
import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseImageActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.address.ui.UserAddressChooseAreaActivity;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.model.StudentInfoModel;
import com.lanletia.duida.ui.user.UserRelationListActivity;
import com.lanletia.duida.utils.CommonUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;
import com.lanletia.wheelview.TimePopupWindow;

import java.util.ArrayList;
import java.util.Date;

/**
 * 强制完善页
 */
public class ForceActivity extends HHBaseImageActivity implements View.OnClickListener {
    /**
     * 提交基本信息
     */
    private static final int ADD_BASE_MSG = 0;
    /**
     * 选择城市返回requestcode
     */
    private static final int CHOOSE_CITY = 1;
    /**
     * 获取学生信息
     */
    private static final int GET_STUDENT_INFO = 20;
    /**
     * 选择关系时跳转RequestCode
     */
    private static final int REQUEST_CODE_RELATION = 10;
    /**
     * 提交按钮
     */
    private TextView sureTextView;
    /**
     * 跳过按钮
     */
    private TextView jumpTextView;
    /**
     * 出生日期
     */
    private TextView birthdayTextView;
    /**
     * 性别展示
     */
    private TextView sexTextView;
    /**
     * 血型
     */
    private TextView bloodTypeTextView;
    /**
     * 真实姓名
     */
    private EditText nameEditText;
    /**
     * 学校
     */
    private EditText schoolEditText;
    /**
     * 与学生关系
     */
    private TextView relationTextView;
    /**
     * 家长联系地址
     */
    private EditText addressEditText;
    /**
     * 第二联系人电话号码
     */
    private EditText phoneEditText;
    /**
     * 返回按钮
     */
    private ImageView backTextView;
    /**
     * 城市展示
     */
    private TextView cityTextView;

    /**
     * The area names are set only from the CHOOSE_CITY result and are used only to build the
     * displayed text; the three ids are what addBaseMsg sends, and they may also come from model.
     */
    private String provinceName;
    private String cityName;
    private String districtName;
    private String provinceId;
    private String cityId;
    private String districtId;
    /**
     * 头像
     */
    private ImageView headImageView;
    /**
     * 头像路径
     */
    private String headPath;
    /**
     * Output path of the crop in progress; it becomes headPath once the crop succeeds.
     */
    private String cropPath;
    /**
     * 昵称
     */
    private EditText nickNameEditText;

    /**
     * "0" is shown as man and "1" as woman; with the default "0", a user who never opens the sex
     * dialog submits "0".
     */
    private String sex = "0";
    /**
     * Comes from model's student_relation_value or from the "posi" extra of the relation list;
     * addBaseMsg validates the relation text, not this id, so it can still be null when sent.
     */
    private String relationId;
    /**
     * "0" means not chosen; "1" to "6" map to the strings blood_type_1 to blood_type_6, both in
     * initValues and in showChooseBloodType.
     */
    private String bloodType = "0";
    /**
     * An empty string means no birthday has been picked, and addBaseMsg rejects it; otherwise it
     * holds a "yyyy-MM-dd" text.
     */
    private String birthday = "";

    /**
     * 学生信息实体
     */
    private StudentInfoModel model;
    /**
     * 是否是登录进来的页面，
     * isLogin = true：是登录进来的页面
     * isLogin = false：从其他页面进来的跳转
     */
    private boolean isLogin=true;

    /**
     * Starts the background fetch of the student info; the page's load state is set when the
     * GET_STUDENT_INFO reply arrives.
     */
    @Override
    public void onPageLoad() {
        getTeacherInfo();
    }

    /**
     * Replaces the field's initial true with the "is_login" extra, which defaults to false. When
     * it is true, the load state is set to SUCCESS at once and true is returned; otherwise false
     * is returned.
     */
    @Override
    public boolean initOnCreate() {
        setPageTitle(getString(R.string.personal_info));
        isLogin = getIntent().getBooleanExtra("is_login", false);
        if (isLogin) {
            changeLoadState(HHLoadState.SUCCESS);
            return true;
        }
        return false;
    }

    /**
     * The base top layout is emptied because the inflated layout provides its own back and jump
     * controls; every view field is bound here before initValues and initListeners touch them.
     */
    @Override
    public View initView() {
        getBaseTopLayout().removeAllViews();
        View view = View.inflate(getPageContext(), R.layout.activity_force, null);
        sureTextView = getViewByID(view, R.id.tv_force_sure);
        jumpTextView = getViewByID(view, R.id.tv_force_jump);
        birthdayTextView = getViewByID(view, R.id.tv_force_birthday);
        sexTextView = getViewByID(view, R.id.tv_force_sex);
        bloodTypeTextView = getViewByID(view, R.id.tv_force_blood_type);
        nameEditText = getViewByID(view, R.id.et_force_name);
        schoolEditText = getViewByID(view, R.id.et_force_school);
        relationTextView = getViewByID(view, R.id.tv_force_relation);
        addressEditText = getViewByID(view, R.id.et_force_family_address);
        phoneEditText = getViewByID(view, R.id.et_force_second_phone);
        backTextView = getViewByID(view, R.id.tv_force_back);
        cityTextView = getViewByID(view, R.id.tv_force_city);
        headImageView = getViewByID(view, R.id.img_force_head_img);
        nickNameEditText = getViewByID(view, R.id.et_force_nick_name);
        return view;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void initValues() {
        Intent intent = getIntent();
        // "isShow" hides both the jump and back controls; otherwise a login entry shows only jump
        // and any other entry shows only back. Example: isShow false and is_login true gives jump
        // VISIBLE and back INVISIBLE.
        if (intent.getBooleanExtra("isShow", false)) {
            jumpTextView.setVisibility(View.INVISIBLE);
            backTextView.setVisibility(View.INVISIBLE);
        } else {
            if (!isLogin) {
                jumpTextView.setVisibility(View.INVISIBLE);
                backTextView.setVisibility(View.VISIBLE);
            } else {
                jumpTextView.setVisibility(View.VISIBLE);
                backTextView.setVisibility(View.INVISIBLE);
            }
        }
        // model is null until getTeacherInfo parses a code-100 reply; in that case every field
        // keeps its default and the layout texts stay as inflated.
        if (null != model) {
            // headPath is taken even when empty, in which case addBaseMsg asks for a head image
            // before anything else.
            headPath = model.getHead_img();
            GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, headPath, headImageView);
            if (!TextUtils.isEmpty(model.getNick_name())) {
                nickNameEditText.setText(model.getNick_name());
                // Places the cursor at the end of the prefilled nickname.
                nickNameEditText.setSelection(model.getNick_name().length());
            }
            if (!TextUtils.isEmpty(model.getReal_name())) {
                nameEditText.setText(model.getReal_name());
            }
            if (!TextUtils.isEmpty(model.getBirthday())) {
                birthday = model.getBirthday();
                birthdayTextView.setText(model.getBirthday());
            }
            // Any non-empty sex code is stored, but the text changes only for "1"; other codes
            // leave the layout's own text.
            if (!TextUtils.isEmpty(model.getSex())) {
                sex = model.getSex();
                if ("1".equals(model.getSex())) {
                    sexTextView.setText(R.string.woman);
                }
            }
            // The area is prefilled only when all three names are present; the ids are copied but
            // the name fields stay null, since only the concatenated text is needed.
            if (!TextUtils.isEmpty(model.getProvince_name()) && !TextUtils.isEmpty(model.getCity_name()) && !TextUtils.isEmpty(model.getDistrict_name())) {
                provinceId = model.getProvince_id();
                cityId = model.getCity_id();
                districtId = model.getDistrict_id();
                cityTextView.setText(model.getProvince_name() + model.getCity_name() + model.getDistrict_name());
            }
            if (!TextUtils.isEmpty(model.getBlood_type())) {
                bloodType = model.getBlood_type();
                // A code outside "1" to "6" is still kept in bloodType, but the visible text is
                // left unchanged.
                switch (model.getBlood_type()) {
                    case "1":
                        bloodTypeTextView.setText(getString(R.string.blood_type_1));
                        break;
                    case "2":
                        bloodTypeTextView.setText(getString(R.string.blood_type_2));
                        break;
                    case "3":
                        bloodTypeTextView.setText(getString(R.string.blood_type_3));
                        break;
                    case "4":
                        bloodTypeTextView.setText(getString(R.string.blood_type_4));
                        break;
                    case "5":
                        bloodTypeTextView.setText(getString(R.string.blood_type_5));
                        break;
                    case "6":
                        bloodTypeTextView.setText(getString(R.string.blood_type_6));
                        break;
                }
            }
            if (!TextUtils.isEmpty(model.getSchool_name())) {
                schoolEditText.setText(model.getSchool_name());
            }
            // Both relation values are taken only when the relation text is non-empty, so
            // relationId and the text checked by addBaseMsg stay in step.
            if (!TextUtils.isEmpty(model.getStudent_relation())) {
                relationId = model.getStudent_relation_value();
                relationTextView.setText(model.getStudent_relation());
            }
            if (!TextUtils.isEmpty(model.getHome_address())) {
                addressEditText.setText(model.getHome_address());
            }
            if (!TextUtils.isEmpty(model.getSecond_contact_tel())) {
                phoneEditText.setText(model.getSecond_contact_tel());
            }
        }
    }

    /**
     * Nine views route to onClick; the edit texts have no listeners, and their values are read
     * only when addBaseMsg runs.
     */
    @Override
    public void initListeners() {
        sureTextView.setOnClickListener(this);
        jumpTextView.setOnClickListener(this);
        sexTextView.setOnClickListener(this);
        birthdayTextView.setOnClickListener(this);
        bloodTypeTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);
        relationTextView.setOnClickListener(this);
        headImageView.setOnClickListener(this);
        cityTextView.setOnClickListener(this);
    }

    /**
     * 获取学生信息
     */
    private void getTeacherInfo() {
        // Runs the request off the main thread. Only a 100 code parses the reply into model, but
        // GET_STUDENT_INFO is sent for every code, with the code as arg1, so the load state is
        // always updated.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String jsonString = TeacherInfoDataManager.getStudentInfo(
                        UserInfoUtils.getUserID(getPageContext()));
                int responceCode = JsonParse.getResponceCode(jsonString);
                if (responceCode == 100) {
                    model = HHModelUtils.getModel(StudentInfoModel.class, jsonString);
                }
                HandlerUtils.sendHandlerMessage(getHandler(), GET_STUDENT_INFO, responceCode, "");
            }
        }).start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so cancelled picks and cancelled crops change nothing.
        if (-1 == resultCode) {
            switch (requestCode) {
                case REQUEST_CODE_RELATION:
                    if (data != null) {
                        String name = data.getStringExtra("name");
                        relationTextView.setText(name);
                        // The relation list returns its display text as "name" and its id as
                        // "posi".
                        relationId = data.getStringExtra("posi");
                    }
                    break;
                case CHOOSE_CITY:
                    if (data != null) {
                        cityId = data.getStringExtra("cityId");
                        cityName = data.getStringExtra("cityName");
                        provinceId = data.getStringExtra("provinceId");
                        provinceName = data.getStringExtra("provinceName");
                        districtId = data.getStringExtra("districtId");
                        districtName = data.getStringExtra("districtName");
                        // The names are joined with no separator: for province P, city C and
                        // district D the text reads "PCD".
                        cityTextView.setText(provinceName + cityName + districtName);
                    }
                    break;
                // Takes cropPath, where cropImage in onImageSelectFinish wrote its output, as
                // headPath and reloads the avatar from it.
                case 1002:
                    //裁剪后图片处理
                    headPath = cropPath;
                    GlideImageUtils.getInstance().loadCircleImage(getPageContext(), R.drawable.default_head_circle, headPath, headImageView);
                    break;
            }
        }
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> imagePaths) {
        // A null list is ignored, so leaving the picker without a choice keeps the current head
        // image.
        if (imagePaths == null) {
            return;
        }
        // A new output path is created for each selection; headPath points at it only after the
        // crop returns RESULT_OK. Only the first selected image is used; getImage(1) asks for a
        // single one.
        cropPath = CommonUtils.createCompressPath();
        HHSystemUtils.cropImage(ForceActivity.this, imagePaths.get(0), cropPath, 1, 1, 300);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_force_head_img://选择头像
                String cameraHint = getResources().getString(R.string.please_open_read_external_storage);
                // The image picker opens only when isRequestPermissions returns false; otherwise
                // it is left to the permission request that was started.
                if (!isRequestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA}, cameraHint)) {
                    getImage(1);
                }
                break;
            case R.id.tv_force_city://选择城市
                // Starts the area chooser at its first level; the ids and names come back through
                // the CHOOSE_CITY case of onActivityResult.
                Intent intent = new Intent(getPageContext(), UserAddressChooseAreaActivity.class);
                intent.putExtra("pid", "1");//传递父ID
                intent.putExtra("layerId", 1);//传递地址层级
                startActivityForResult(intent, CHOOSE_CITY);
                break;
            case R.id.tv_force_jump://跳过
                // With no saved city the user is sent to choose one (without the country option);
                // otherwise straight to MainActivity. finish() runs in both branches, except
                // when a location permission request was started instead; the page then stays open.
                if ("0".equals(UserInfoUtils.getCityID(getPageContext()))) {
                    // The same permission pattern as the head image: the city page is opened only
                    // when isRequestPermissions returns false, and the break skips finish().
                    if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION, getString(R.string.permission_3))) {
                        Intent intentCity = new Intent(getPageContext(), ChooseCityActivity.class);
                        intentCity.putExtra("country", false);
                        startActivity(intentCity);
                    } else {
                        break;
                    }
                } else {
                    startActivity(new Intent(getPageContext(), MainActivity.class));
                }
                finish();
                break;
            case R.id.tv_force_back:
                finish();
                break;
            case R.id.tv_force_birthday:
                // The keyboard is closed first so that it does not cover the bottom-anchored date
                // popup.
                HHSystemUtils.hideSystemKeyBoard(getPageContext(), birthdayTextView);
                showSelectTimeWindow();
                break;
            case R.id.tv_force_sex:
                showUpdateSexDialog();
                break;
            case R.id.tv_force_blood_type:
                showChooseBloodType();
                break;
            case R.id.tv_force_relation://选择关系
                // The picked relation returns through the REQUEST_CODE_RELATION case of
                // onActivityResult.
                Intent relationIntent = new Intent(getPageContext(), UserRelationListActivity.class);
                startActivityForResult(relationIntent, REQUEST_CODE_RELATION);
                break;
            case R.id.tv_force_sure://提交信息
                addBaseMsg();
                break;
            default:
                break;
        }
    }

    /**
     * Set to true only in the success callback of initAccessTokenLicenseFile; it stays false if
     * the OCR token request fails.
     */
    private boolean hasGotToken = false;

    /**
     * Returns hasGotToken and shows the ocr_token_no_find toast whenever it is false, so callers
     * only need to test the result.
     */
    private boolean checkTokenStatus() {
        if (!hasGotToken) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.ocr_token_no_find);
        }
        return hasGotToken;
    }

    /**
     * 以license文件方式初始化
     */
    private void initAccessTokenLicenseFile() {
        // The OCR SDK reports through the listener: onResult marks the token as obtained, and
        // onError only logs, leaving hasGotToken false.
        OCR.getInstance(getPageContext()).initAccessToken(new OnResultListener<AccessToken>() {
            @Override
            public void onResult(AccessToken accessToken) {
                accessToken.getAccessToken();
                hasGotToken = true;
            }

            @Override
            public void onError(OCRError error) {
                error.printStackTrace();
                HHLog.i("Lyb", "error====" + error);
            }
        }, getPageContext());
    }

    /**
     * 显示选择时间选框
     */
    private void showSelectTimeWindow() {
        // The popup offers years 1970 to 2030 and opens on the current date; birthday and its text
        // change only through the listener below.
        final TimePopupWindow window = new TimePopupWindow(getPageContext(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        // 设置可以获取集焦点
        window.setFocusable(true);
        window.setRange(1970, 2030);
        window.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {

            @Override
            public void onTimeSelect(Date date) {
                String time = HHFormatUtils.convertToString(date, "yyyy-MM-dd");
                // A picked date later than the value getNowFormatDate returns for "yyyy-MM-dd" is
                // rejected with a toast, and the previous birthday is kept.
                if (HHFormatUtils.getNowFormatDate("yyyy-MM-dd").getTime() < date.getTime()) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_time_error);
                    return;
                }
                birthday = time;
                birthdayTextView.setText(time);
            }
        });
        window.showAtLocation(getBaseBottomLayout(), Gravity.BOTTOM, 0, 0, new Date());
    }

    /**
     * 显示选择性别dialog
     */
    private void showUpdateSexDialog() {
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        // The dialog is shown before its window's content is replaced, so the views looked up
        // below come from dialog_user_info_edit_sex.
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_user_info_edit_sex);
        LinearLayout titlelayout = (LinearLayout) window.findViewById(R.id.ll_title);
        titlelayout.setVisibility(View.VISIBLE);
        TextView title = (TextView) window.findViewById(R.id.tv_title);
        title.setText(R.string.sex);
        // Row 1 stores sex "0" with the man text, and row 2 stores "1" with the woman text,
        // matching what initValues reads back.
        TextView man_text_view = (TextView) window.findViewById(R.id.tv_content1);
        man_text_view.setText(R.string.man);
        man_text_view.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View v) {
                sex = "0";
                sexTextView.setText(R.string.man);
                dlg.cancel();
            }
        });
        TextView woman_text_view = (TextView) window.findViewById(R.id.tv_content2);
        woman_text_view.setText(R.string.woman);
        woman_text_view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sex = "1";
                sexTextView.setText(R.string.woman);
                dlg.cancel();
            }
        });
    }

    /**
     * 选择血型
     */
    private void showChooseBloodType() {
        // Reuses the sex dialog layout. Rows 3 to 6 are made visible to give six choices, and each
        // row writes its code and text and then closes the dialog.
        final AlertDialog dlg = new AlertDialog.Builder(this).create();
        dlg.show();
        Window window = dlg.getWindow();
        window.setContentView(R.layout.dialog_user_info_edit_sex);
        LinearLayout titleLayout = (LinearLayout) window.findViewById(R.id.ll_title);
        titleLayout.setVisibility(View.VISIBLE);
        LinearLayout linearLayoutContent3 = (LinearLayout) window.findViewById(R.id.ll_content3);
        linearLayoutContent3.setVisibility(View.VISIBLE);
        LinearLayout linearLayoutContent4 = (LinearLayout) window.findViewById(R.id.ll_content4);
        linearLayoutContent4.setVisibility(View.VISIBLE);
        LinearLayout linearLayoutContent5 = (LinearLayout) window.findViewById(R.id.ll_content5);
        linearLayoutContent5.setVisibility(View.VISIBLE);
        LinearLayout linearLayoutContent6 = (LinearLayout) window.findViewById(R.id.ll_content6);
        linearLayoutContent6.setVisibility(View.VISIBLE);
        TextView title = (TextView) window.findViewById(R.id.tv_title);
        title.setText(R.string.blood_type);
        TextView bloodType1 = (TextView) window.findViewById(R.id.tv_content1);
        bloodType1.setText(R.string.blood_type_1);
        bloodType1.setOnClickListener(new View.OnClickListener() {

            @SuppressLint("SdCardPath")
            @Override
            public void onClick(View v) {
                bloodType = "1";
                bloodTypeTextView.setText(R.string.blood_type_1);
                dlg.cancel();
            }
        });
        TextView bloodType2 = (TextView) window.findViewById(R.id.tv_content2);
        bloodType2.setText(R.string.blood_type_2);
        bloodType2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bloodType = "2";
                bloodTypeTextView.setText(R.string.blood_type_2);
                dlg.cancel();
            }
        });
        TextView bloodType3 = (TextView) window.findViewById(R.id.tv_content3);
        bloodType3.setText(R.string.blood_type_3);
        bloodType3.setVisibility(View.VISIBLE);
        bloodType3.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bloodType = "3";
                bloodTypeTextView.setText(R.string.blood_type_3);
                dlg.cancel();
            }
        });
        TextView bloodType4 = (TextView) window.findViewById(R.id.tv_content4);
        bloodType4.setVisibility(View.VISIBLE);
        bloodType4.setText(R.string.blood_type_4);
        bloodType4.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bloodType = "4";
                bloodTypeTextView.setText(R.string.blood_type_4);
                dlg.cancel();
            }
        });
        TextView bloodType5 = (TextView) window.findViewById(R.id.tv_content5);
        bloodType5.setVisibility(View.VISIBLE);
        bloodType5.setText(R.string.blood_type_5);
        bloodType5.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bloodType = "5";
                bloodTypeTextView.setText(R.string.blood_type_5);
                dlg.cancel();
            }
        });
        TextView bloodType6 = (TextView) window.findViewById(R.id.tv_content6);
        bloodType6.setVisibility(View.VISIBLE);
        bloodType6.setText(R.string.blood_type_6);
        bloodType6.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                bloodType = "6";
                bloodTypeTextView.setText(R.string.blood_type_6);
                dlg.cancel();
            }
        });
    }

    /**
     * 提交基本信息
     */
    private void addBaseMsg() {
        // Checks run in a fixed order (head image, nickname, real name, birthday, province,
        // relation text, phone), and the first failure shows its toast and returns. School and
        // address may be empty.
        if (TextUtils.isEmpty(headPath)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_head_img);
            return;
        }
        final String nickName = nickNameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(nickName)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_nick_name);
            return;
        }
        final String name = nameEditText.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_name);
            return;
        }
        if (TextUtils.isEmpty(birthday)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_birthday);
            return;
        }
        // Only provinceId is checked, since all three ids are set together both by the area result
        // and by the prefill.
        if (TextUtils.isEmpty(provinceId)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_city);
            return;
        }
        if (TextUtils.isEmpty(relationTextView.getText().toString().trim())) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.choose_relation);
            return;
        }
        final String phone = phoneEditText.getText().toString().trim();
        // The phone is optional, but if one is entered it must have at least 11 characters:
        // "1381234" (7 characters) is rejected, while an empty field passes.
        if (!TextUtils.isEmpty(phone)) {
            if (phone.length() < 11) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.input_true_phone);
                return;
            }
        }
        // The progress dialog is closed in processHandlerMsg, which dismisses it first for every
        // message.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.hh_loading);
        new Thread() {
            @Override
            public void run() {
                //调用接口
                String jsonString = LoginDataManager.addBaseMsg(name, birthday, sex, bloodType, schoolEditText.getText().toString().trim(),
                        relationId, addressEditText.getText().toString().trim(), phone,
                        UserInfoUtils.getUserID(getPageContext()), "", nickName, headPath, districtId, cityId, provinceId);
                // A 100 code sends ADD_BASE_MSG with the server's message text; any other code
                // goes to sendHandlerErrorMsg along with that text.
                int code = JsonParse.getResponceCode(jsonString);
                String msg = HandlerUtils.getHandlerMsg(jsonString);
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_BASE_MSG, code, msg);
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, msg);
                }
            }
        }.start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs for every message, including GET_STUDENT_INFO, for which no progress dialog was
        // shown.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 100:
                // An arg1 of -1 shows the network error string; any other value shows the text
                // carried in obj.
                if (msg.arg1 != -1) {
                    String showMsg = (String) msg.obj;
                    HHTipUtils.getInstance().showToast(getPageContext(), showMsg);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                }
                break;
            case GET_STUDENT_INFO://获取页面信息
                // 100 marks the page as loaded, 101 as having no data, and any other code as
                // failed.
                if (100 == (msg.arg1)) {
                    changeLoadState(HHLoadState.SUCCESS);
                } else if (101 == (msg.arg1)) {
                    changeLoadState(HHLoadState.NODATA);
                } else {
                    changeLoadState(HHLoadState.FAILED);
                }
                break;
            case ADD_BASE_MSG:
                // Shows the server's success message before leaving the page.
                HHTipUtils.getInstance().showToast(getPageContext(), (String) msg.obj);
                // After a save that started from login (first login, or the page the server asks to
                // show), the user goes on to choose a city or to MainActivity, as with the jump
                // button. Otherwise RESULT_OK is returned to the caller.
                if (isLogin || getIntent().getBooleanExtra("isShow", false)) {
                    if ("0".equals(UserInfoUtils.getCityID(getPageContext()))) {
                        if (!isRequestPermissions(PermissionsConstant.PERMISSIONS_LOCATION, getString(R.string.permission_3))) {
                            Intent intent = new Intent(getPageContext(), ChooseCityActivity.class);
                            intent.putExtra("country", false);
                            startActivity(intent);
                        } else {
                            break;
                        }
                    } else {
                        startActivity(new Intent(getPageContext(), MainActivity.class));
                    }
                } else {
                    setResult(RESULT_OK);
                    finish();
                }
                // Closes the page on every successful save, unless a location permission request
                // was started above.
                finish();
                break;
            default:
                break;
        }
    }

}
