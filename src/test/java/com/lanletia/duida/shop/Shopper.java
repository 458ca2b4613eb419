package com.lanletia.duida.shop;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;

import com.huahan.hhbaseutils.HHEncryptUtils;
import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.server.Store;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Users, screens and the pay keypad for the shop and wallet tests. */
final class Shopper {
    private static int next = 0;

    private Shopper() {
    }

    static Store store() {
        return TestServer.get().store();
    }

    /** Registers a new user as the sign-up screen does (the code from the server's SMS log), signs in, returns his row. */
    static JSONObject newUser() {
        String phone = String.format("1396100%04d", ++next);
        LoginDataManager.getPhoneCode(phone, "1");
        LoginDataManager.userRegist(phone, sms(phone, "1"), "abc123", "");
        TestServer.signIn(phone, "abc123");
        return store().find("user", u -> u.optString("login_name").equals(phone));
    }

    /** The last verify code the server sent to that phone for that purpose. */
    static String sms(String phone, String operType) {
        JSONObject sent = store().find("verify_code",
                c -> c.optString("user_tel").equals(phone) && c.optString("oper_type").equals(operType));
        return sent == null ? null : sent.optString("verify_code");
    }

    /** What an operator (or an earlier payment) gave the user: balance and points. */
    static void give(JSONObject user, String fees, int points) throws Exception {
        user.put("user_fees", fees);
        user.put("user_points", String.valueOf(points));
    }

    /** The pay password as the app sends it. */
    static String hash(String password) {
        return HHEncryptUtils.encodeMD5_32(HHEncryptUtils.encodeMD5_32(password));
    }

    static Activity open(Class<? extends Activity> screen) {
        return AppStart.open(new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    static Activity open(Intent intent) {
        return AppStart.open(intent);
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /** Taps the digits on the six-digit keypad PutInPswActivity shows. */
    static void keypad(String digits) {
        PopupWindow keypad = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        for (char digit : digits.toCharArray()) {
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("tv_psw_" + digit, "id",
                    RuntimeEnvironment.getApplication().getPackageName());
            keypad.getContentView().findViewById(id).performClick();
        }
        AppStart.idle(200);
    }

    /** Lets the main looper's clock run on by ms (messages the screen posts with a delay). */
    static void later(long ms) {
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms));
        AppStart.idle(100);
    }

    /** The texts an item of a list shows. */
    static java.util.List<String> itemTexts(android.widget.ListView list, int position) {
        android.view.View item = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(item, texts);
        return texts;
    }

    /** The texts of the shown views under root. */
    static java.util.List<String> texts(android.view.View root) {
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(root, texts);
        return texts;
    }

    private static void collect(android.view.View view, java.util.List<String> texts) {
        if (view instanceof android.widget.TextView && view.getVisibility() == android.view.View.VISIBLE) {
            texts.add(((android.widget.TextView) view).getText().toString());
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Taps an item of a list as a user would. */
    static void item(android.widget.ListView list, int position) {
        int at = position + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(at, null, list), at, list.getAdapter().getItemId(at));
        AppStart.idle(200);
    }

    /** Taps the view showing that text in the popup window on top (the goods' specification chooser...). */
    static void popupTap(String text) {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        java.util.List<android.view.View> views = new java.util.ArrayList<>();
        all(popup.getContentView(), views);
        for (android.view.View view : views) {
            if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
                view.performClick();
                AppStart.idle(200);
                return;
            }
        }
        throw new IllegalStateException("no " + text + " in the popup");
    }

    /** Taps the view under root that shows that text. */
    static void tapText(android.view.View root, String text) {
        java.util.List<android.view.View> views = new java.util.ArrayList<>();
        all(root, views);
        for (android.view.View view : views) {
            if (view instanceof android.widget.TextView && text.equals(((android.widget.TextView) view).getText().toString())) {
                view.performClick();
                AppStart.idle(200);
                return;
            }
        }
        throw new IllegalStateException("no " + text);
    }

    /** The texts of the popup window on top. */
    static java.util.List<String> popupTexts() {
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        java.util.List<String> texts = new java.util.ArrayList<>();
        collect(popup.getContentView(), texts);
        return texts;
    }

    private static void all(android.view.View view, java.util.List<android.view.View> out) {
        out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                all(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps an item of a grid (or any adapter view without headers). */
    static void itemOf(android.widget.AdapterView<?> view, int position) {
        view.performItemClick(view.getAdapter().getView(position, null, view), position, view.getAdapter().getItemId(position));
        AppStart.idle(200);
    }

    /** The latest toast. */
    static String toast() {
        CharSequence text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    static void grantAll() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
