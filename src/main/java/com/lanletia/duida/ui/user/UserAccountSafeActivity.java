/*
 * Account security screen with three tappable rows that open other screens: bound-phone editing,
 * login-password editing and pay-password setup. initView finds the rows and initListeners routes
 * all three to onClick, which dispatches on the view id. For the pay password it reads the stored
 * user value "is_set_pay_pwd" and tells the next screen whether a password already exists through
 * the boolean extra "isEdit". No background work is started, so processHandlerMsg has nothing to
 * handle.
 */
package com.lanletia.duida.ui.user;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.utils.UserInfoUtils;

public class UserAccountSafeActivity extends HHBaseActivity implements View.OnClickListener {

    private TextView editPhoneTextView;
    private TextView editLoginPwdTextView;
    private TextView editPayPwdTextView;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_account_safe, null);
        editPhoneTextView = getViewByID(view,R.id.tv_safe_edit_phone);
        editLoginPwdTextView = getViewByID(view,R.id.tv_safe_edit_login_pwd);
        editPayPwdTextView = getViewByID(view,R.id.tv_safe_edit_pay_pwd);

        return view;
    }

    @Override
    public void initValues() {
        setPageTitle(R.string.account_security);
    }

    @Override
    public void initListeners() {
        editPhoneTextView.setOnClickListener(this);
        editLoginPwdTextView.setOnClickListener(this);
        editPayPwdTextView.setOnClickListener(this);

    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_safe_edit_phone:
                startActivity(new Intent(getPageContext(),UserEditBundPhoneActivity.class));
                break;
            case R.id.tv_safe_edit_login_pwd:
                startActivity(new Intent(getPageContext(),UserEditPwdActivity.class));
                break;
            case R.id.tv_safe_edit_pay_pwd:
                Intent intent = new Intent(getPageContext(),UserSetPayPwdActivity.class);
                // The literal goes first so a missing value is safe to compare; any value other
                // than "0", including null or "1", opens the screen with isEdit true.
                if("0".equals(UserInfoUtils.getUserInfo(getPageContext(),"is_set_pay_pwd"))){
                    intent.putExtra("isEdit", false);
                }else {
                    intent.putExtra("isEdit",true);
                }
                startActivity(intent);
                break;
        }
    }
}
