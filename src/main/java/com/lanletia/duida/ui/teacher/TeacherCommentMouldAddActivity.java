/*
 * Lets a teacher write a new comment template or change an existing one, choosing the mode by
 * whether a TeacherMouldListModel arrived in the "model" extra. initValues fills the text box from
 * that model. The confirm button then runs addCommentMould or editCommentMould, which post the
 * text from a background thread and report back through the handler. On success, processHandlerMsg
 * closes the page with RESULT_OK. Leaving by the top back button or the hardware back key goes
 * through a quit confirmation dialog first.
 */
package com.lanletia.duida.ui.teacher;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherCourseDataManager;
import com.lanletia.duida.model.teacher.TeacherMouldListModel;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 老师评语模板添加界面
 *
 */
public class TeacherCommentMouldAddActivity extends HHBaseActivity implements View.OnClickListener {

    /**
     * Handler what for a successful save; add and edit both send it, so one success branch serves
     * both modes.
     */
    private final static int ADD_MOULD = 0;
    private EditText contentEditText;
    private TextView sureTextView;
    /**
     * Null means add mode; non-null means edit mode and supplies both the template id and the
     * starting text.
     */
    private TeacherMouldListModel model;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_teacher_course_student_comment_mould_add, null);
        contentEditText = getViewByID(view, R.id.et_student_comment_mould_conetnt);
        sureTextView = getViewByID(view, R.id.tv_student_comment_mould_sure);
        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.mould_add);
        ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView().setOnClickListener(this);
        // 用来判断是编辑模板还是新增模板（无模板数据，新增模板）
        model = (TeacherMouldListModel) getIntent().getSerializableExtra("model");
        if(model != null){
            contentEditText.setText(model.getTemplate_content());
        }
        // Puts the cursor after any prefilled text; with no model the text is empty and the cursor
        // goes to 0.
        contentEditText.setSelection(contentEditText.getText().length());
    }

    @Override
    public void initListeners() {
        sureTextView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // initValues gives the top bar's back view this listener, so a tap on it lands here
            // and asks before leaving.
            case R.id.hh_tv_top_back:
                showEditDialog();
                break;
            case R.id.tv_student_comment_mould_sure://确定
                if(model == null){
                    addCommentMould();
                }else{
                    editCommentMould();
                }
                break;
        }
    }

    /**
     * 显示退出确认对话框
     */
    private void showEditDialog() {
        // The first listener is the confirm choice and closes the page without saving; the second
        // only closes the dialog and keeps the edit.
        DialogUtils.showOptionDialog(getPageContext(), getString(R.string.tip_quit), new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View button) {
                dialog.dismiss();
                finish();
            }
        }, new HHDialogListener() {

            @Override
            public void onClick(Dialog dialog, View button) {
                dialog.dismiss();
            }
        }, true);
    }

    /**
     * 添加评语模板
     */
    private void addCommentMould() {
        final String content = contentEditText.getText().toString();
        // TextUtils.isEmpty does not trim, so only zero-length text is refused; text of spaces
        // alone is sent.
        if (TextUtils.isEmpty(content)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_mould_content);
            return;
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        // The request blocks, so it runs on a new thread; results reach the main thread only
        // through getHandler messages.
        new Thread(new Runnable() {

            @Override
            public void run() {
                String result = TeacherCourseDataManager.addCommentMould(UserInfoUtils.getUserID(getPageContext()), content);
                int code = JsonParse.getResponceCode(result);
                // A response code of 100 counts as success; any other code is sent on as an error
                // message with the server's text.
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_MOULD, code, HandlerUtils.getHandlerMsg(result));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
                }
            }
        }).start();
    }

    /**
     * 编辑评语模板
     */
    private void editCommentMould() {
        final String content = contentEditText.getText().toString();
        if (TextUtils.isEmpty(content)) {
            HHTipUtils.getInstance().showToast(getPageContext(), R.string.hint_mould_content);
            return;
        }
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Edit sends the template id from the passed model instead of the user id; onClick
                // only calls this when model is set.
                String result = TeacherCourseDataManager.editCommentMould(model.getComment_template_id(), content);
                int code = JsonParse.getResponceCode(result);
                if (code == 100) {
                    HandlerUtils.sendHandlerMessage(getHandler(), ADD_MOULD, code, HandlerUtils.getHandlerMsg(result));
                } else {
                    HandlerUtils.sendHandlerErrorMsg(getHandler(), code, HandlerUtils.getHandlerMsg(result));
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // The progress dialog opened before the request is closed for every message, success or
        // failure.
        HHTipUtils.getInstance().dismissProgressDialog();
        if (msg.what == ADD_MOULD) {
            HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
            // RESULT_OK is what makes the list page reload after a save.
            setResult(RESULT_OK);
            finish();
        } else if (100 == msg.what) {
            // arg1 of -1 gets the generic network-error text; otherwise the text carried in obj is
            // shown.
            if (msg.arg1 == -1) {
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
            } else {
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showEditDialog();
            // Returning true consumes the back key, so the page stays open until the dialog is
            // answered.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
