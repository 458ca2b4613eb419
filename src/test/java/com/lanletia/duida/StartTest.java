/*
 * Walks through the app's start from the splash screen with AppStart. On a first run the splash
 * counts down from 3 and lands on the four-page guide, whose last page's start button opens
 * sign-in marked with isSplash. Once IS_WELCOME is saved as "1", the splash's skip button goes to
 * sign-in, or to the main screen when a signed-in user is stored.
 */
package com.lanletia.duida;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanletia.duida.base.SplashActivity;
import com.lanletia.duida.base.WelcomeActivity;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        TestServer.get();
        // Both storage permissions are granted before any screen opens, so every test starts with
        // them in place.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    @Test
    public void firstRunCountsDownToTheGuideAndItsStartButtonLeadsToSignIn() {
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof SplashActivity);
        TextView jump = splash.findViewById(R.id.tv_splash_jump);
        assertEquals(splash.getString(R.string.hh_splash_countdown, "3"), jump.getText().toString());

        // Advances 4000 ms, beyond a countdown that starts at 3, and returns the screen the splash
        // moved on to.
        Activity welcome = AppStart.follow(splash, 4000);
        assertTrue(welcome instanceof WelcomeActivity);
        ViewPager pager = welcome.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the 4 pages, where the start button is. Setting it without
        // animation and idling 200 ms lets the page settle before the tap.
        pager.setCurrentItem(3, false);
        AppStart.idle(200);
        AppStart.tap(welcome, "tv_start_login");
        Intent next = Shadows.shadowOf(welcome).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isSplash", false));
    }

    @Test
    public void laterRunsSkipStraightToSignIn() {
        // A saved IS_WELCOME of "1" marks the guide as seen, which is what sends the splash
        // straight past it.
        UserInfoUtils.saveInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.IS_WELCOME, "1");
        Activity splash = AppStart.launch();
        assertTrue(splash instanceof SplashActivity);
        Activity login = AppStart.steps("tap:tv_splash_jump");
        assertTrue(login instanceof LoginActivity);
        // Sign-in opens in its phone-code mode: the code field is visible and the password field
        // is gone.
        assertEquals(View.VISIBLE, login.findViewById(R.id.et_phone_login_code).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.et_login_pwd).getVisibility());
    }

    @Test
    public void aSignedInUserStartsAtTheMainScreen() {
        // signIn stores the user the way the app does, so the splash finds someone already signed
        // in.
        TestServer.signIn("13800000001", "123456");
        UserInfoUtils.saveInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.IS_WELCOME, "1");
        AppStart.launch();
        assertTrue(AppStart.steps("tap:tv_splash_jump") instanceof MainActivity);
    }
}
