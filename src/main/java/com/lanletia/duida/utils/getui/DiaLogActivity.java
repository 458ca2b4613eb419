/*
 * Shows a dialog-styled screen built from a PushModel passed under the "model" extra, with its
 * title and content as text. For type -1 it clears the stored user info as soon as it is shown and
 * leaves only the sure button, which opens LoginActivity in a fresh task. For other types, cancel
 * finishes the screen. onCreate inflates the views once, while initValues and initListener run
 * again from onNewIntent so that a reused instance shows the newest model.
 */
package com.lanletia.duida.utils.getui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * description: 使用弹窗权限时可以进行退出、升级时提醒，目前使用在退出功能
 */
public class DiaLogActivity extends Activity implements View.OnClickListener {
    private TextView titleTextView;//标题
    private TextView msgTextView;//内容
    private TextView sureTextView;//确定
    private TextView cancelTextView;//取消
    private PushModel pushModel;
    private static final int EXIT_LOGIN = 10086;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        initValues();
        initListener();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, getIntent would keep returning the first intent, and initValues would
        // show the old model.
        setIntent(intent);
        initValues();
        initListener();

    }

    /**
     * 实例化控件
     */
    private View initView() {
        View view = View.inflate(this, R.layout.activity_dialog, null);
        titleTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_title);
        msgTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_msg);
        sureTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_sure);
        cancelTextView = HHViewHelper.getViewByID(view, R.id.tv_dialog_cancel);
        return view;
    }

    /**
     * 初始化赋值
     */
    private void initValues() {
        Intent intent = getIntent();
        // The launching intent must carry a PushModel under "model"; nothing here handles a
        // missing one before getTitle is called.
        pushModel = (PushModel) intent.getSerializableExtra("model");
        titleTextView.setText(pushModel.getTitle());
        msgTextView.setText(pushModel.getContent());
        //如果描述是退出登录
        if (-1 == pushModel.getType()) {
            //直接退出登录
            UserInfoUtils.resetUserInfo(this);
            // User info is already reset at this point, on display, before any button is tapped.
            sureTextView.setText(getString(R.string.sure));
            cancelTextView.setVisibility(View.GONE);
        } else {
            // Cancel is made visible again because onNewIntent may reuse an instance where a type
            // -1 model had hidden it.
            cancelTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 初始点击事件
     */
    private void initListener() {
        sureTextView.setOnClickListener(this);
        cancelTextView.setOnClickListener(this);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the screen can be left only through its buttons; for type -1 that
        // means the sure button alone.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_dialog_sure://确定
                //如果是退出登录
                if (-1 == pushModel.getType()) {
                    // NEW_TASK together with CLEAR_TASK starts LoginActivity in a task emptied of
                    // its previous activities, with "loginType" set to true.
                    Intent intent = new Intent(this, LoginActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("loginType", true);
                    startActivity(intent);
                }
                // For any type other than -1 the sure button does nothing, and the screen stays
                // open.
                break;
            case R.id.tv_dialog_cancel://取消
                finish();
                break;
        }
    }
}
