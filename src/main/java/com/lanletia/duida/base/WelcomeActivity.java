/*
 * Runs a full-screen welcome pager of four guide images with a dot indicator that follows the
 * current page. The pager's adapter receives this activity as its click listener, so the start
 * button inside the pages reaches onClick here. initValues uses the views found in initView, so
 * initView has to have run first. A tap on the start button asks for storage permission and, once
 * the check passes, opens LoginActivity with the isSplash extra and closes this screen. If
 * permission is refused, permissionNoPass records that and still opens login.
 */
package com.lanletia.duida.base;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.huahan.hhbaseutils.HHDensityUtils;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.huahan.hhbaseutils.view.HHSelectCircleView;
import com.lanletia.duida.R;
import com.lanletia.duida.adapter.WelcomeAdapter;
import com.lanletia.duida.constant.PermissionsConstant;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.utils.UserInfoUtils;

public class WelcomeActivity extends HHBaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
    private ViewPager viewPager;
    private HHSelectCircleView circleView;
    private int[] images = new int[]{R.drawable.yindao1, R.drawable.yindao2, R.drawable.yindao3, R.drawable.yindao4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The no-title feature has to be requested before any content view is set, so these window
        // settings come ahead of super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void processHandlerMsg(Message msg) {

    }

    @Override
    public View initView() {
        View inflate = View.inflate(getPageContext(), R.layout.include_common_viewpager, null);
        viewPager = (ViewPager) getViewByID(inflate, R.id.viewpager);
        circleView = (HHSelectCircleView) getViewByID(inflate, R.id.scv_view_posi);
        return inflate;
    }

    @Override
    public void initValues() {
        // Emptying the base top layout removes its contents, leaving only the pager content on
        // screen.
        getBaseTopLayout().removeAllViews();
        UserInfoUtils.saveUserInfo(getPageContext(), "0", "1");
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // A 10 dp margin is converted to pixels for the current screen density, so the dots sit a
        // little above the bottom edge.
        layoutParams.bottomMargin = HHDensityUtils.dip2px(getPageContext(), 10);
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        circleView.setLayoutParams(layoutParams);
        // One dot per guide image, four with the current array, so the indicator's positions match
        // the pager's pages.
        circleView.addChild(images.length);
        viewPager.setAdapter(new WelcomeAdapter(this, images, this));
        // The welcome flag is saved as soon as the pages are set up, not when the user leaves this
        // screen.
        UserInfoUtils.saveInfo(getPageContext(), UserInfoUtils.IS_WELCOME, "1");
    }

    @Override
    public void initListeners() {
        viewPager.addOnPageChangeListener(this);
    }


    @Override
    public void onPageSelected(int position) {
        // Keeps the highlighted dot in step with the page, for swipes as well as programmatic page
        // changes.
        circleView.setSelectPosition(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_start_login:
                // A true result ends the click without navigating, so the user has to tap again
                // once the check returns false.
                if (isRequestPermissions(PermissionsConstant.PERMISSIONS_STORAGE,
                        getString(R.string.please_open_read))) {
                    return;
                }
                Intent intent = new Intent(getPageContext(), LoginActivity.class);
                // Only this path sets isSplash; the permission-denied path opens LoginActivity
                // without it.
                intent.putExtra("isSplash", true);
                startActivity(intent);
                // Finishing removes the welcome screen, so pressing back from login does not
                // return here.
                finish();
                break;
        }
    }

    @Override
    public void permissionNoPass() {
        super.permissionNoPass();
        // The refusal is stored as "0" under IS_AGREE_PERMISSIONS, and the user still goes on to
        // login.
        UserInfoUtils.saveInfo(getPageContext(), UserInfoUtils.IS_AGREE_PERMISSIONS, "0");
        startActivity(new Intent(getPageContext(), LoginActivity.class));
        finish();
    }

}
