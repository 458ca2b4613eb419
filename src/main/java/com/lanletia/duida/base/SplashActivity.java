package com.lanletia.duida.base;

import android.content.Intent;

import com.lanletia.duida.R;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.utils.UserInfoUtils;

/**
 * 启动页：倒计时结束或点击跳过后，第一次打开进入引导页，已登录进入首页，否则进入登录页
 */
public class SplashActivity extends BaseSplashActivity {

    @Override
    public void initValues() {
        setSplashImage();
        super.initValues();
    }

    @Override
    protected int getSplashImageID() {
        return R.drawable.start;
    }

    @Override
    protected int getSplashLastTime() {
        return 3000;
    }

    @Override
    protected void onSplashImageFinish() {
        if (isFinishing()) {
            return;
        }
        if (!"1".equals(UserInfoUtils.getInfo(getPageContext(), UserInfoUtils.IS_WELCOME))) {
            startActivity(new Intent(getPageContext(), WelcomeActivity.class));
        } else if (UserInfoUtils.isLogin(getPageContext())) {
            startActivity(new Intent(getPageContext(), MainActivity.class));
        } else {
            startActivity(new Intent(getPageContext(), LoginActivity.class));
        }
        finish();
    }
}
