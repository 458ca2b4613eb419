package com.lanletia.duida.student;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.StudentDataManager;
import com.lanletia.duida.ui.MainActivity;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.start.AppStart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** What the student-side tests share: a student signed in on the main screen, list rows, the server's rows. */
final class Student {
    /** the seeded student with complete information (李小明) and the one without (朵朵) */
    static final String XIAOMING = "13900002001", DUODUO = "13900002002";
    /** the organization the seeded teacher teaches at, its free class (素描, with courses 1-3) and its paid class */
    static final String QIHANG = "1", SKETCH = "1", PIANO = "2";
    private static int counter;

    private Student() {
    }

    /** A new student account as registration leaves it, with the information a sign-up needs (or without). */
    static String newStudent(boolean complete) {
        String phone = String.valueOf(13920000000L + ++counter);
        try {
            JSONObject user = new JSONObject();
            user.put("login_name", phone);
            user.put("login_pwd", "14e1b600b1fd579f47433b88e8d85291");
            user.put("user_type", "0");
            user.put("nick_name", "学员" + counter);
            user.put("real_name", complete ? "学员" + counter : "");
            user.put("birthday", complete ? "2014-09-01" : "");
            user.put("sex", "1");
            user.put("is_first_login", "0");
            user.put("city_id", "1");
            user.put("city_name", "郑州市");
            TestServer.get().store().insert("user", user);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return phone;
    }

    /** Starts the app, lets the splash count down to LoginActivity and signs in by password; returns the main screen. */
    static Activity signIn(String phone) {
        TestServer.get();
        UserInfoUtils.saveInfo(RuntimeEnvironment.getApplication(), UserInfoUtils.IS_WELCOME, "1");
        Activity login = AppStart.follow(AppStart.launch(), 4000);
        AppStart.tap(login, "tv_login_type");
        ((EditText) AppStart.view(login, "et_phone_login_phone")).setText(phone);
        ((EditText) AppStart.view(login, "et_login_pwd")).setText("123456");
        AppStart.tap(login, "tv_login_sure");
        Activity main = AppStart.follow(login, 2500);
        if (!(main instanceof MainActivity)) {
            throw new IllegalStateException("sign-in did not reach the main screen: " + main);
        }
        // the education fund, when the server offers it, comes up over the home
        return AppStart.closeWindows();
    }

    /** Opens a screen with the extras (name, value, ...) its caller puts, as the app does, and waits for its data. */
    static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        AppStart.open(intent);
        return AppStart.follow(AppStart.current(), 1500);
    }

    /** Signs the current student up online for a class, as the course page does (no funds used). */
    static String join(String classId) {
        JSONObject c = row("organization_class", classId);
        return StudentDataManager.addOnLineSignUp(classId, c.optString("class_type"), "0", userId(), "0", "0");
    }

    /** The list inside the fragment of that class on the screen (a page of a pager). */
    static ListView list(Activity screen, Class<? extends Fragment> page) {
        for (Fragment fragment : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return AppStart.find(fragment.getView(), ListView.class);
            }
        }
        throw new IllegalStateException("no " + page.getSimpleName() + " on " + screen);
    }

    /** Taps row n of a list (after its pull-to-refresh header) and follows where it leads from the screen. */
    static Activity item(Activity screen, ListView list, int row) {
        int position = row + list.getHeaderViewsCount();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        return AppStart.follow(screen, 2000);
    }

    static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The popup window shown last, e.g. a filter of a search screen. */
    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the view with that id in the last popup and waits for what it loads. */
    static Activity tapInPopup(String idName) {
        View root = popup().getContentView();
        View view = root.findViewById(root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName()));
        view.performClick();
        return AppStart.follow(AppStart.current(), 1500);
    }

    static String userId() {
        return UserInfoUtils.getUserID(RuntimeEnvironment.getApplication());
    }

    /** Does the steps on the screen on top and waits for what they load. */
    static Activity steps(String... steps) {
        return AppStart.steps(steps);
    }

    /** The list of a list screen (its refresh list). */
    static ListView list(Activity screen) {
        return AppStart.find(screen.getWindow().getDecorView(), ListView.class);
    }

    /** Taps row n of the screen's list and follows where it leads. */
    static Activity item(Activity screen, int row) {
        return item(screen, list(screen), row);
    }

    /** The rows the list of the screen shows (its adapter's data, without the header). */
    static int rows(Activity screen) {
        return rows(list(screen));
    }

    static boolean shows(Activity screen, String text) {
        for (String shown : AppStart.texts(screen)) {
            if (shown.contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Whether the dialog shown last shows that text. */
    static boolean dialogShows(String text) {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            return false;
        }
        return contains(dialog.getWindow().getDecorView(), text);
    }

    private static boolean contains(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                if (contains(((android.view.ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static String text(Activity screen, String idName) {
        return ((TextView) AppStart.view(screen, idName)).getText().toString();
    }

    static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    static JSONObject row(String table, String id) {
        return TestServer.get().store().byId(table, id);
    }

    /** The server's rows of a table whose field has that value. */
    static JSONArray rows(String table, String field, String value) {
        return TestServer.get().store().select(table, r -> r.optString(field).equals(value));
    }
}
