package com.lanletia.duida.user;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.ListView;

import com.lanletia.duida.TestServer;
import com.lanletia.server.AppServer;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;

/** What the tests of this folder do on screens beyond AppStart's steps: list rows, the comment dialog, new users. */
final class Screens {
    private static int phones = 0;

    private Screens() {
    }

    /** Taps row n (after the header views) of the screen's list and follows what it opens. */
    static Activity item(Activity screen, int n) {
        ListView list = AppStart.find(screen.getWindow().getDecorView(), ListView.class);
        int position = list.getHeaderViewsCount() + n;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        return AppStart.follow(screen, 1500);
    }

    /** The rows of the screen's list, without its headers and footers. */
    static int rows(Activity screen) {
        ListView list = AppStart.find(screen.getWindow().getDecorView(), ListView.class);
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The texts of row n of the screen's list (after the header views), as its adapter draws it. */
    static java.util.List<String> row(Activity screen, int n) {
        ListView list = AppStart.find(screen.getWindow().getDecorView(), ListView.class);
        int position = list.getHeaderViewsCount() + n;
        android.view.View view = list.getAdapter().getView(position, null, list);
        java.util.List<android.view.View> views = new java.util.ArrayList<>();
        collect(view, views);
        java.util.List<String> texts = new java.util.ArrayList<>();
        for (android.view.View v : views) {
            if (v instanceof android.widget.TextView && v.getVisibility() == android.view.View.VISIBLE) {
                texts.add(((android.widget.TextView) v).getText().toString());
            }
        }
        return texts;
    }

    private static void collect(android.view.View view, java.util.List<android.view.View> out) {
        out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The intent as another screen gets it on a device: through a Parcel, its extras copied (Robolectric hands over the same objects). */
    static android.content.Intent parcelled(android.content.Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            return android.content.Intent.CREATOR.createFromParcel(parcel);
        } finally {
            parcel.recycle();
        }
    }

    /** Types into the open comment dialog and taps its send button. */
    static Activity sendComment(Activity screen, String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(com.lanletia.duida.R.id.et_comment)).setText(text);
        dialog.findViewById(com.lanletia.duida.R.id.tv_send).performClick();
        return AppStart.follow(screen, 1500);
    }

    /** Registers a new user through the server's own calls (the code as the SMS would bring it) and returns its phone. */
    static String newUser(String nickName) {
        AppServer server = TestServer.get();
        String phone = String.format("13970%06d", ++phones);
        try {
            com.lanletia.duida.data.LoginDataManager.getPhoneCode(phone, "1");
            String code = server.store().find("verify_code", c -> c.optString("user_tel").equals(phone)).optString("verify_code");
            com.lanletia.duida.data.LoginDataManager.userRegist(phone, code, "123456", "");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        JSONObject user = user(phone);
        if (user == null) {
            throw new IllegalStateException("not registered: " + phone);
        }
        return phone;
    }

    /** The server's row of a user. */
    static JSONObject user(String phone) {
        return TestServer.get().store().find("user", u -> u.optString("login_name").equals(phone));
    }
}
