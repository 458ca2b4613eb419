/*
 * Lets a teacher enter the content needed to open live streaming for a class, or change it when a
 * "content" extra is passed in. The submit button shows a progress dialog and starts a worker
 * thread that checks the text and calls updateLiveState; results come back as handler messages,
 * and processHandlerMsg dismisses the dialog before acting on each. Both the system back key and
 * the top back button ask for confirmation before leaving.
 */
package com.lanletia.duida.ui.teacher;

import android.app.Dialog;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.manager.HHDefaultTopViewManager;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.TeacherInfoDataManager;
import com.lanletia.duida.utils.DialogUtils;
import com.lanletia.duida.utils.HandlerUtils;

/**
 * 直播
 */

public class TeacherDredgeLiveActivity extends HHBaseActivity implements View.OnClickListener{
    private EditText editText;
    private TextView textView;
    private TextView backTextvView;
    /**
     * Handler what values for a successful update and for empty input.
     */
    private static final int UPDATE_SUCCESS = 0;
    private static final int EMPTY = 1;
    
    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_teacher_dredge_live, null);
        editText = (EditText) getViewByID(view,R.id.edit_dredge_live);
        textView = (TextView) getViewByID(view,R.id.tv_dredge_live);
        // Kept so initListeners can attach this activity as its click listener.
        backTextvView = ((HHDefaultTopViewManager) getTopManager().getAvalibleManager()).getBackTextView();
        return view;
    }

    @Override
    public void initValues() {
       // A missing content extra means live is being opened for the first time; otherwise the page
       // edits the existing text, fills the field and puts the cursor at its end.
       if(getIntent().getStringExtra("content")==null){
           setPageTitle(R.string.dredge_live_title);
       }else{
           setPageTitle(R.string.change_live_title);
           editText.setText(getIntent().getStringExtra("content"));
           editText.setSelection(getIntent().getStringExtra("content").length());
       }
    }

    @Override
    public void onBackPressed() {
        // Back never leaves directly; only confirming in the dialog finishes the page.
        showChangeMessageDialog();
    }

    @Override
    public void initListeners() {
        textView.setOnClickListener(this);
        backTextvView.setOnClickListener(this);
    }
    /**
     * 显示开通直播dialog
     */
    private void showChangeMessageDialog() {
        DialogUtils.showOptionDialog(getPageContext(),getString(R.string.is_dredgelive),new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View button) {
                        finish();
                        dialog.dismiss();
                    }
                }, new HHDialogListener() {
                    @Override
                    public void onClick(Dialog dialog, View button) {
                        dialog.dismiss();
                    }
                }, true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.hh_tv_top_back:
                showChangeMessageDialog();
                break;
            case R.id.tv_dredge_live:
                dredgeLive();
                break;
        }
    }

    private void dredgeLive() {
        // The dialog is shown before the empty check, so the EMPTY case also has to pass through
        // processHandlerMsg for the dialog to close.
        HHTipUtils.getInstance().showProgressDialog(getPageContext(), R.string.waitting);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Trimmed, so text made only of spaces counts as empty.
                String cotent = editText.getText().toString().trim();
                if(TextUtils.isEmpty(cotent)){
                    sendHandlerMessage(EMPTY);
                }else{
                    // The third argument "1" is passed as it stands; the class id comes from the
                    // organization_class_id intent extra.
                    String s = TeacherInfoDataManager.updateLiveState(cotent, getIntent().getStringExtra("organization_class_id"),"1");
                    int responceCode = JsonParse.getResponceCode(s);
                    if (responceCode == 100) {
                        HandlerUtils.sendHandlerMessage(getHandler(), UPDATE_SUCCESS, responceCode, HandlerUtils.getHandlerMsg(s));
                    } else {
                        HandlerUtils.sendHandlerErrorMsg(getHandler(), responceCode, HandlerUtils.getHandlerMsg(s));
                    }
                }
            }
        }).start();
    }

    @Override
    public void processHandlerMsg(Message msg) {
        // Runs for every message, including EMPTY, and is what closes the dialog opened in
        // dredgeLive.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what){
            // An arg1 of -1 shows the generic network error text; otherwise the server's message
            // is shown.
            case 100:
                if (-1 == msg.arg1) {
                    HHTipUtils.getInstance().showToast(getPageContext(), R.string.hh_net_error);
                } else {
                    HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                }
                break;
            case UPDATE_SUCCESS:
                HHTipUtils.getInstance().showToast(getPageContext(), msg.obj.toString());
                // RESULT_OK lets the caller react to the change before the page closes.
                setResult(RESULT_OK);
                finish();
                break;
            case EMPTY:
                HHTipUtils.getInstance().showToast(getPageContext(), R.string.tip_live);
                break;
        }
    }
}
