/*
 * Drives the sign-in screens end to end under Robolectric against the test server. Each test opens
 * a screen, types and taps through it with the SignIn and AppStart helpers, then checks the toast
 * shown, the screen reached and the rows the server keeps. Phones come from SignIn.freshPhone or
 * SignIn.register, so tests don't share accounts. SMS codes are read back from the server's log by
 * phone and purpose: "1" for registering, "5" for signing in by code and "3" for a password reset.
 * setUp touches the test server and grants permissions before any screen opens.
 */
package com.lanletia.duida.signin;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanletia.duida.R;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.city.ChooseCityActivity;
import com.lanletia.duida.db.DBManager;
import com.lanletia.duida.model.LoginAccountNoteModel;
import com.lanletia.duida.ui.ForceActivity;
import com.lanletia.duida.ui.ForgetPwdActivity;
import com.lanletia.duida.ui.LoginActivity;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.ui.RegisterActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.server.AppServer;
import com.lanletia.start.AppStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() {
        // The returned server isn't kept; the helpers fetch it again on each call.
        TestServer.get();
        SignIn.allowEverything();
    }

    /**
     * A fresh phone registers through the register screen, then signs in by SMS code. A family's
     * first sign-in lands on ForceActivity with its skip link shown.
     */
    @Test
    public void aNewFamilyRegistersThenSignsInByCodeToTheFirstLoginForm() {
        String phone = SignIn.freshPhone();
        SignIn.open(LoginActivity.class);
        // steps returns the screen on top after the tap, here the register screen started from the
        // login screen's link.
        Activity register = AppStart.steps("tap:tv_login_no_account");
        assertTrue(register instanceof RegisterActivity);
        SignIn.type("et_register_phone=" + phone);
        AppStart.steps("tap:tv_register_get_code");
        assertEquals("验证码已发送", SignIn.toast());
        // The code is read from the server's log under purpose "1", the purpose the register
        // screen asked for.
        SignIn.type("et_register_code=" + SignIn.sms(phone, "1"), "et_register_pwd=abc123");
        Activity login = AppStart.steps("tap:tv_register_sure");
        assertEquals("注册成功", SignIn.toast());
        // A successful register returns to the login screen, and the server stores the new user
        // with user_type "0".
        assertTrue(login instanceof LoginActivity);
        assertEquals("0", SignIn.user(phone).optString("user_type"));

        SignIn.type("et_phone_login_phone=" + phone);
        AppStart.steps("tap:tv_phone_login_get_code");
        // the get-code countdown runs on the button
        String countdown = ((TextView) login.findViewById(R.id.tv_phone_login_get_code)).getText().toString();
        // The pattern accepts any value from 110 to 119 seconds, so the check holds however much
        // of the countdown the steps have used up.
        assertTrue(countdown, countdown.matches("11[0-9]秒后重新获取"));
        // Purpose "5" picks the code sent for signing in by code, not the register code read
        // earlier.
        SignIn.type("et_phone_login_code=" + SignIn.sms(phone, "5"));
        Activity force = AppStart.steps("tap:tv_login_sure");
        assertTrue(force instanceof ForceActivity);
        // After the first sign-in the skip link shows, the app keeps the server's user id, and the
        // server reads is_first_login "0".
        assertEquals(View.VISIBLE, force.findViewById(R.id.tv_force_jump).getVisibility());
        assertEquals(SignIn.user(phone).optString("id"), UserInfoUtils.getUserID(force));
        assertEquals("0", SignIn.user(phone).optString("is_first_login"));
    }

    /**
     * A password sign-in is written to the local login history. The next screen follows the
     * account's state: the form was never given, it was given with a city, or it was given without
     * one.
     */
    @Test
    public void aPasswordSignInIsKeptInTheHistoryAndGoesOnByWhatTheServerSays() {
        // a family that skipped the form is sent to it again, without a way round it
        String phone = SignIn.register("abc123");
        // This direct sign-in on the server comes first, so the app's sign-in below is not the
        // account's first.
        TestServer.signIn(phone, "abc123");
        Activity login = SignIn.open(LoginActivity.class);
        // This switches from code to password sign-in, which hides the code field checked below.
        SignIn.tap("tv_login_type");
        SignIn.type("et_phone_login_phone=" + phone, "et_login_pwd=abc123");
        assertEquals(View.GONE, login.findViewById(R.id.et_phone_login_code).getVisibility());
        Activity force = AppStart.steps("tap:tv_login_sure");
        assertTrue(force instanceof ForceActivity);
        assertEquals(View.INVISIBLE, force.findViewById(R.id.tv_force_jump).getVisibility());
        assertEquals(View.INVISIBLE, force.findViewById(R.id.tv_force_back).getVisibility());
        // A note counts only if it holds both this phone and the server's id for it; |= keeps a
        // match once one is found.
        boolean kept = false;
        for (LoginAccountNoteModel note : DBManager.getInstance(force).getAllLoginNote()) {
            kept |= note.getLogin_name().equals(phone) && note.getUser_id().equals(SignIn.user(phone).optString("id"));
        }
        assertTrue(kept);

        // a family who gave the form with a city goes to the main screen; one without a city chooses one
        String withCity = SignIn.registerWithForm("abc123", "小明妈妈", "1");
        // The app's saved user info is reset, so this sign-in doesn't start from the previous
        // account.
        UserInfoUtils.resetUserInfo(RuntimeEnvironment.getApplication());
        login = SignIn.open(LoginActivity.class);
        SignIn.tap("tv_login_type");
        SignIn.type("et_phone_login_phone=" + withCity, "et_login_pwd=abc123");
        // This is a plain tap, not steps: nextStarted then polls for up to 5000 ms and returns the
        // started intent without opening MainActivity.
        AppStart.tap(login, "tv_login_sure");
        Intent next = SignIn.nextStarted(login, 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The city id "1" given in the form is now in the app's saved user info.
        assertEquals("1", UserInfoUtils.getCityID(login));

        // With city "0", registerWithForm sends an empty province and city, and sign-in goes to
        // ChooseCityActivity.
        String noCity = SignIn.registerWithForm("abc123", "小红妈妈", "0");
        UserInfoUtils.resetUserInfo(RuntimeEnvironment.getApplication());
        login = SignIn.open(LoginActivity.class);
        SignIn.tap("tv_login_type");
        SignIn.type("et_phone_login_phone=" + noCity, "et_login_pwd=abc123");
        AppStart.tap(login, "tv_login_sure");
        next = SignIn.nextStarted(login, 5000);
        assertEquals(ChooseCityActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A wrong password, then a wrong code, each shows the server's message and leaves the login
     * screen open.
     */
    @Test
    public void wrongPasswordsAndCodesAreRefusedWithTheServersMessage() {
        String phone = SignIn.register("abc123");
        Activity login = SignIn.open(LoginActivity.class);
        SignIn.tap("tv_login_type");
        SignIn.type("et_phone_login_phone=" + phone, "et_login_pwd=abc124");
        AppStart.steps("tap:tv_login_sure");
        assertEquals("账号或密码错误", SignIn.toast());
        assertFalse(login.isFinishing());

        // This switches back to code sign-in. The phone typed earlier stays in its field, so a
        // code is requested for it and 000000 is sent in its place.
        SignIn.tap("tv_login_type");
        AppStart.steps("tap:tv_phone_login_get_code");
        SignIn.type("et_phone_login_code=000000");
        AppStart.steps("tap:tv_login_sure");
        assertEquals("验证码错误", SignIn.toast());
        assertFalse(login.isFinishing());
    }

    /**
     * A phone the server already holds is refused when a code is asked for. It is refused again at
     * the final register call, even with a valid code sent to another phone.
     */
    @Test
    public void aPhoneAlreadyRegisteredIsRefused() {
        Activity register = SignIn.open(RegisterActivity.class);
        // 13800000001 is an account the test server already holds.
        SignIn.type("et_register_phone=13800000001");
        AppStart.steps("tap:tv_register_get_code");
        assertEquals("该手机号已注册", SignIn.toast());
        // The refusal leaves the button's label as it was, so no countdown started.
        assertEquals("获取验证码", ((TextView) register.findViewById(R.id.tv_register_get_code)).getText().toString());
        // nor can a code got for another phone register it
        String other = SignIn.freshPhone();
        SignIn.type("et_register_phone=" + other);
        AppStart.steps("tap:tv_register_get_code");
        SignIn.type("et_register_phone=13800000001", "et_register_code=" + SignIn.sms(other, "1"), "et_register_pwd=abc123");
        AppStart.steps("tap:tv_register_sure");
        assertEquals("该手机号已注册", SignIn.toast());
        // The existing account's stored password hash is the same after the refused register.
        assertEquals("14e1b600b1fd579f47433b88e8d85291", SignIn.user("13800000001").optString("login_pwd"));
    }

    /**
     * Each missing or malformed input gets its own message from the screen's checks. These are
     * plain taps, with no wait for a server call.
     */
    @Test
    public void theInputMessagesComeBeforeAnyCall() {
        Activity login = SignIn.open(LoginActivity.class);
        SignIn.tap("tv_login_sure");
        assertEquals(login.getString(R.string.input_phone), SignIn.toast());
        // A seven-digit phone is refused by the get-code button with input_true_phone.
        SignIn.type("et_phone_login_phone=1380000");
        SignIn.tap("tv_phone_login_get_code");
        assertEquals(login.getString(R.string.input_true_phone), SignIn.toast());
        SignIn.type("et_phone_login_phone=13800000001");
        SignIn.tap("tv_login_sure");
        assertEquals(login.getString(R.string.input_code), SignIn.toast());
        SignIn.tap("tv_login_type");
        // A five-character password is refused with pwd_fail.
        SignIn.type("et_login_pwd=12345");
        SignIn.tap("tv_login_sure");
        assertEquals(login.getString(R.string.pwd_fail), SignIn.toast());
        assertFalse(login.isFinishing());
    }

    /**
     * A password is reset on the forget screen with a purpose "3" code. Entries that don't match
     * are refused before any call.
     */
    @Test
    public void aForgottenPasswordIsReplacedByPhoneAndCode() {
        String phone = SignIn.register("abc123");
        SignIn.open(LoginActivity.class);
        Activity forget = AppStart.steps("tap:tv_login_forget_pwd");
        assertTrue(forget instanceof ForgetPwdActivity);
        SignIn.type("et_forget_pwd_phone=" + phone);
        AppStart.steps("tap:tv_forget_pwd_get_code");
        SignIn.type("et_forget_pwd_code=" + SignIn.sms(phone, "3"), "et_forget_pwd_pwd=xyz789", "et_forget_pwd_pwd_again=xyz780");
        // This is a plain tap because the mismatch is caught on the screen.
        SignIn.tap("tv_forget_pwd_sure");
        assertEquals(forget.getString(R.string.no_same), SignIn.toast());
        SignIn.type("et_forget_pwd_pwd_again=xyz789");
        Activity login = AppStart.steps("tap:tv_forget_pwd_sure");
        assertEquals("密码已重置", SignIn.toast());
        assertTrue(login instanceof LoginActivity);
        // The new password signs in, and the old one now fails at the server.
        assertNotNull(TestServer.signIn(phone, "xyz789"));
        assertEquals(AppServer.FAILED, com.lanletia.duida.data.JsonParse.getResponceCode(
                com.lanletia.duida.data.LoginDataManager.userLogin("1", phone, "abc123", "", "", true)));
    }
}
