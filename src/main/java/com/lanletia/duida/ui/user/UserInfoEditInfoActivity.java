/*
 * Lets the user edit one profile field chosen by the launching Intent and send it to the server.
 * initValues takes the page title from the "title" extra and calls setEditTextState, which fills
 * the box from the "content" extra and uses the "type" extra to pick the hint, length limit and
 * input type. Tapping the submit text runs checkArgs and then changeTeacherInfo, which uploads the
 * trimmed text on a worker thread; processHandlerMsg gets the outcome through the handler. On
 * success it returns the text as the "content" result extra and closes. The back key and the
 * top-bar back button both ask for confirmation before leaving.
 */
package com.lanletia.duida.ui.user;

import android.app.Dialog;
import android.content.Intent;
import android.os.Message;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 个人信息修改功能的界面
 */
public class UserInfoEditInfoActivity extends HHBaseActivity implements View.OnClickListener {
    /**
     * The only input box; its trimmed text is both uploaded and, on success, handed back to the
     * caller.
     */
    private EditText teacherInfoEditText;
    /**
     * Back button taken from the default top bar in initValues; initListeners attaches a listener
     * to it, so it must be assigned before that call.
     */
    private TextView backTextView;
    private TextView changeTextView;
    /**
     * Intent extra key whose value becomes the page title.
     */
    public static final String FLAG_TITLE = "title";

    @Override
    public View initView() {
        View contentView = View.inflate(getPageContext(),
                R.layout.activity_teacher_info_change_info, null);
        teacherInfoEditText = (EditText) getViewByID(contentView,
                R.id.edit_teacherinfo_changenickname);
        changeTextView = (TextView) getViewByID(contentView,
                R.id.tv_teactherinfo_changenickname);
        return contentView;
    }

    @Override
    public void initValues() {
        String title = getIntent().getStringExtra(FLAG_TITLE);
        setPageTitle(title);
        // 设置标题栏

        HHDefaultTopViewManager manager = (HHDefaultTopViewManager) getTopManager()
                .getAvalibleManager();
        // The cast assumes the top bar is managed by HHDefaultTopViewManager.
        backTextView = manager.getBackTextView();
        setEditTextState();
    }

    /**
     * Prepares the box for one field type: "1" nickname, "5" school and "9" real name allow 16
     * chars, "4" signature and "7" address allow 255, "8" phone allows 11 digits, and "6" relation
     * sets only a hint. The "type" extra must be present, because switching on a null String
     * throws NullPointerException.
     */
    public void setEditTextState() {
        String content = getIntent().getStringExtra("content");
        teacherInfoEditText.setText(content);
        String type = getIntent().getStringExtra("type");
        String userName = getString(R.string.hint_nick_name);
        String school = getString(R.string.hint_school);
        String realName = getString(R.string.hint_realname);
        //收货人地址
        String address = getString(R.string.hint_adress);
        // 备用电话
        String phone = getString(R.string.hint_second_phone);
        // 我的关系
        String relation = getString(R.string.hint_realation);
        //个性签名
        String signature = getString(R.string.hint_signature);

        // Each setFilters call replaces the whole filter array, so a case leaves only its own
        // length limit in place.
        switch (type) {
            case "1":
                teacherInfoEditText.setHint(userName);// 用户昵称
                teacherInfoEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                break;
            case "4":
                teacherInfoEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
                teacherInfoEditText.setHint(signature);// 个性签名
                break;
            case "5":
                teacherInfoEditText.setHint(school);// 学校
                teacherInfoEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                break;
            case "9":
                teacherInfoEditText.setHint(realName);// 真实姓名
                teacherInfoEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
                break;
            case "8":
                teacherInfoEditText.setHint(phone);// 联系电话
                // The number input type brings up a digit keyboard for the phone field.
                teacherInfoEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
                teacherInfoEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(11)});
                break;
            case "7":
                teacherInfoEditText.setHint(address);// 收货人地址
                teacherInfoEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(255)});
                break;
            case "6":
                teacherInfoEditText.setHint(relation);// 我的关系
                break;
            default:
                break;
        }
        // The cursor goes to the length of the trimmed text. For content "ab " the length is 3 and
        // the trimmed length is 2, so the cursor lands before the trailing space.
        teacherInfoEditText.setSelection(teacherInfoEditText.getText().toString().trim()
                .length());
    }

    @Override
    public void initListeners() {
        changeTextView.setOnClickListener(this);
        backTextView.setOnClickListener(this);

    }

    /**
     * The back key never closes the page directly; leaving only happens through the confirm
     * dialog.
     */
    @Override
    public void onBackPressed() {
        // 回退键弹出确认退出的对话框
        showChangeMessageDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 返回
            case R.id.hh_tv_top_back:
                showChangeMessageDialog();
                break;
            case R.id.tv_teactherinfo_changenickname:
                // 提交修改的数据
                if (checkArgs()) {
                    changeTeacherInfo();
                }
                break;
            default:
                break;
        }

    }

    /**
     * 显示回退提是否要保存修改的信息的对话框
     */
    private void showChangeMessageDialog() {
        // The positive listener finishes the activity and then dismisses the dialog. The negative
        // listener only dismisses it and keeps the page open.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.is_changeback),
                new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View contentView) {
                        UserInfoEditInfoActivity.this.finish();
                        dialog.dismiss();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View contentView) {
                        dialog.dismiss();
                    }
                }, true);
    }

    /**
     * 修改信息的校验
     */
    private boolean checkArgs() {
        // Text made only of whitespace trims to "" and counts as empty.
        String contentString = teacherInfoEditText.getText().toString().trim();
        if (TextUtils.isEmpty(contentString)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_content);
            return false;
        }
        return true;
    }

    /**
     * 更改用户信息
     */
    private void changeTeacherInfo() {
        String content = teacherInfoEditText.getText().toString().trim();
        final String type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(content)) {
            HHTipUtils.getInstance().showToast(getPageContext(), type);
            return;
        }
        // 备用电话填写的号码不对
        if (type.equals("8")) {
            if (TextUtils.isEmpty(content)) {
                HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_phone));
                return;
            } else if (content.length() < 11) {
                HHTipUtils.getInstance().showToast(getPageContext(), getString(R.string.input_true_phone));
                return;
            }
        }
        // processHandlerMsg closes this progress dialog whichever message comes back.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        // 开启线程提交数据(以用户id为参数)
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 获取网络数据
                String json = TeacherInfoDataManager.updataTeacherInfo(UserInfoUtils
                        .getUserID(getPageContext()), teacherInfoEditText.getText().toString()
                        .trim(), type);
                // 100 is the success code. Success is posted with what 0 and the code in arg1;
                // every other code goes through sendHandlerErrorMsg with the server's message.
                int code = JsonParse.getResponceCode(json);
                // 当code==100时,发送成功消息
                if (code == 100) {
                    HHLog.i("Lyb", "code==" + code);
                    HandlerUtils.sendHandlerMessage(getHandler(),
                            0, code, HandlerUtils.getHandlerMsg(json));
                } else {

                    // 向Handler发错误消息
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(
                            json));
                }
            }
        }).start();

    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Dismissing first means every outcome, success or failure, closes the progress dialog.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case 100:
                // processHandlerMsg handles what 100 as the failure path, where arg1 -1 means a
                // network error and any other value shows the server message.
                if (msg.arg1 == -1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case 0:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                Intent intent = new Intent();
                // The caller gets the text now in the box under "content", together with
                // RESULT_OK.
                intent.putExtra("content", teacherInfoEditText.getText().toString().trim());
                setResult(RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }

    }
}
