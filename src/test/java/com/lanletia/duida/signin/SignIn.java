package com.lanletia.duida.signin;

import android.app.Activity;
import android.content.Intent;

import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

/** What the sign-in tests share: fresh phones, the server's SMS log, accounts made through the app's calls. */
public final class SignIn {
    private static int next = 0;

    private SignIn() {
    }

    /** A phone number no other test uses. */
    static String freshPhone() {
        return String.format("1350001%04d", ++next);
    }

    /** The code the server last sent (its SMS log) to that phone for that purpose. */
    static String sms(String phone, String operType) {
        JSONObject sent = TestServer.get().store().find("verify_code",
                c -> c.optString("user_tel").equals(phone) && c.optString("oper_type").equals(operType));
        return sent == null ? null : sent.optString("verify_code");
    }

    /** Registers a family account as RegisterActivity does (code, then regist). */
    public static String register(String password) {
        String phone = freshPhone();
        LoginDataManager.getPhoneCode(phone, "1");
        LoginDataManager.userRegist(phone, sms(phone, "1"), password, "");
        return phone;
    }

    /** Registers a family and gives the first-login form as ForceActivity does (a head image uploaded, a city or none). */
    static String registerWithForm(String password, String nickName, String cityId) {
        String phone = register(password);
        java.io.File head = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(head)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        String userId = TestServer.signIn(phone, password).getUser_id();
        LoginDataManager.addBaseMsg("王小明", "2015-06-01", "0", "1", "郑州市第一小学", "2", "", "", userId, "", nickName,
                head.getAbsolutePath(), "0".equals(cityId) ? "" : "101", "0".equals(cityId) ? "" : cityId, "1");
        return phone;
    }

    /** The user row the server keeps for that phone. */
    public static JSONObject user(String phone) {
        return TestServer.get().store().find("user", u -> u.optString("login_name").equals(phone));
    }

    static void allowEverything() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    static Activity open(Class<? extends Activity> screen) {
        return AppStart.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /** Waits for the screen's work (threads, the server) until it starts another screen; returns that intent, not opening it. */
    static Intent nextStarted(Activity screen, long ms) {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            AppStart.idle(100);
            org.robolectric.shadows.ShadowActivity.IntentForResult next = Shadows.shadowOf(screen).getNextStartedActivityForResult();
            if (next != null) {
                return next.intent;
            }
        }
        return null;
    }

    /** Types into the fields of the screen on top ("id=text"), with no wait: typing calls nothing. */
    static void type(String... fields) {
        for (String field : fields) {
            int eq = field.indexOf('=');
            ((android.widget.EditText) AppStart.view(AppStart.current(), field.substring(0, eq))).setText(field.substring(eq + 1));
        }
        AppStart.idle(100);
    }

    /** Taps on the screen on top where nothing is called (a switch, a check before any call), with no wait. */
    static void tap(String id) {
        AppStart.tap(AppStart.current(), id);
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }
}
