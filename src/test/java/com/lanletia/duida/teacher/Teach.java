package com.lanletia.duida.teacher;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanletia.duida.TestServer;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** What the teacher-side tests share: signing in, opening a screen as the app does, popups, the server's rows. */
final class Teach {
    static final String TEACHER = "13800000001";
    static final String PASSWORD = "123456";
    /** the seeded class of the teacher (class_type 2, hours) and its courses: 3001, 3002 ended, 3003 to come */
    static final String CLASS = "3001";
    private static int counter;

    private Teach() {
    }

    static void signIn(String phone) {
        TestServer.signIn(phone, PASSWORD);
    }

    /** Opens the screen as the app's code does: its class and the extras (name, value, ...). */
    static Activity open(Class<? extends Activity> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        AppStart.open(intent);
        return AppStart.follow(AppStart.current(), 2000);
    }

    static String toast() {
        CharSequence text = ShadowToast.getTextOfLatestToast();
        return text == null ? null : text.toString();
    }

    static JSONObject row(String table, String id) {
        return TestServer.get().store().byId(table, id);
    }

    /** A row an operator enters (a class for a test that takes it off the shelf or deletes it). */
    static JSONObject insert(String table, String json) {
        try {
            return TestServer.get().store().insert(table, new JSONObject(json));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static void set(JSONObject row, String key, String value) {
        try {
            row.put(key, value);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String unique(String prefix) {
        return prefix + (++counter) + "-" + System.nanoTime() % 100000;
    }

    static PopupWindow popup() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Taps the view showing that text inside a popup or a screen (its nearest clickable parent). */
    static void tapText(View root, String text) {
        for (View view : views(root)) {
            if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
                View target = view;
                while (!target.hasOnClickListeners() && target.getParent() instanceof View && target != root) {
                    target = (View) target.getParent();
                }
                target.performClick();
                AppStart.idle(200);
                return;
            }
        }
        throw new IllegalStateException("no text " + text);
    }

    /** Picks a time in the open TimePopupWindow (its hour and minute wheels) and confirms it. */
    static void pickTime(int hour, int minute) {
        PopupWindow window = popup();
        List<NumberPicker> pickers = new ArrayList<>();
        for (View view : views(window.getContentView())) {
            if (view instanceof NumberPicker && view.getVisibility() == View.VISIBLE) {
                pickers.add((NumberPicker) view);
            }
        }
        if (hour >= 0) {
            pickers.get(pickers.size() - 2).setValue(hour);
            pickers.get(pickers.size() - 1).setValue(minute);
        }
        tapText(window.getContentView(), "确定");
    }

    /** The first list on the screen (the refresh list of a list screen). */
    static ListView list(Activity screen) {
        for (View view : views(screen.getWindow().getDecorView())) {
            if (view instanceof ListView && view.isShown()) {
                return (ListView) view;
            }
        }
        return null;
    }

    /** Clicks the row of a list as a user does. */
    static void item(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        AppStart.idle(200);
    }

    /** The position of the first row showing that text, -1 when none does. */
    static int rowWithText(AdapterView<?> list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (shows(list.getAdapter().getView(i, null, list), text)) {
                return i;
            }
        }
        return -1;
    }

    /** Whether the view or one inside it (a row of a list inside it too) shows the text. */
    private static boolean shows(View root, String text) {
        for (View view : views(root)) {
            if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)
                    || view != root && view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null
                    && rowWithText((AdapterView<?>) view, text) >= 0) {
                return true;
            }
        }
        return false;
    }

    /** The view with that id inside a list row. */
    static View inRow(AdapterView<?> list, int position, String idName) {
        View row = list.getAdapter().getView(position, null, list);
        int id = row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName());
        return row.findViewById(id);
    }

    static List<View> views(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    private static void collect(View view, List<View> views) {
        views.add(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }
}
