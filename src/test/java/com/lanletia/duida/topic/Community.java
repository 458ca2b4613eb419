package com.lanletia.duida.topic;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanletia.duida.TestServer;
import com.lanletia.duida.data.JsonParse;
import com.lanletia.duida.data.LoginDataManager;
import com.lanletia.duida.data.TopicDataManager;
import com.lanletia.duida.model.LoginModel;
import com.lanletia.server.AppServer;
import com.lanletia.server.Store;
import com.lanletia.start.AppStart;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** Users and posts for the topic tests, made through the app's own calls. */
public final class Community {
    private static int next = 0;

    private Community() {
    }

    public static Store store() {
        return TestServer.get().store();
    }

    /** Registers a new user as the sign-up screen does (the code from the server's SMS log) and signs in as him. */
    public static LoginModel newUser() {
        String phone = String.format("1364%07d", ++next);
        store();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            System.out.println("[thread " + t.getName() + " died] " + e);
            e.printStackTrace(System.out);
        });
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION);
        LoginDataManager.getPhoneCode(phone, "1");
        JSONObject sent = store().find("verify_code",
                c -> c.optString("user_tel").equals(phone) && c.optString("oper_type").equals("1"));
        LoginDataManager.userRegist(phone, sent.optString("verify_code"), "abc123", "");
        return TestServer.signIn(phone, "abc123");
    }

    /** Signs in again as a user made by newUser. */
    public static void signInAs(LoginModel user) {
        JSONObject row = store().byId("user", user.getUser_id());
        TestServer.signIn(row.optString("login_name"), "abc123");
    }

    /** A text post of the user signed in now, as the data manager sends it; its id. */
    public static String post(String content, String classId, String talkId) {
        String json = TopicDataManager.addTopicInfo(talkId, "", "0", "0", "0", "0", content, classId,
                com.lanletia.duida.utils.UserInfoUtils.getUserID(RuntimeEnvironment.getApplication()), null, null);
        if (JsonParse.getResponceCode(json) != AppServer.OK) {
            throw new IllegalStateException(json);
        }
        return JsonParse.getResult(json, "result", "topic_id");
    }

    static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    static Activity open(Class<?> screen, String... extras) {
        Intent intent = intent(screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity activity = AppStart.open(intent);
        return AppStart.follow(activity, 1500);
    }

    static JSONObject topic(String id) {
        return store().byId("topic", id);
    }

    static int count(String table, java.util.function.Predicate<JSONObject> where) {
        return store().select(table, where).length();
    }

    static String text(Activity screen, String id) {
        return ((TextView) view(screen.getWindow().getDecorView(), screen, id)).getText().toString();
    }

    /** A view by id name, shown or not. */
    static View view(View root, Activity screen, String id) {
        View view = root.findViewById(screen.getResources().getIdentifier(id, "id", screen.getPackageName()));
        if (view == null) {
            throw new IllegalStateException("no " + id);
        }
        return view;
    }

    /** The first list shown on the screen. */
    static ListView list(Activity screen) {
        java.util.List<View> views = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof ListView && view.isShown()) {
                return (ListView) view;
            }
        }
        throw new IllegalStateException("no list on " + screen.getClass().getSimpleName());
    }

    private static void collect(View view, java.util.List<View> out) {
        out.add(view);
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                collect(((android.view.ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Taps a row of the list on top (rows counted after the list's headers) and follows what it opens. */
    static Activity tapRow(int row) {
        Activity screen = AppStart.current();
        ListView list = list(screen);
        int position = list.getHeaderViewsCount() + row;
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        return AppStart.follow(screen, 1500);
    }

    /** The rows of the page's list (the base list's adapter, headers left out). */
    static int rows(Activity screen) {
        ListView list;
        try {
            list = list(screen);
        } catch (IllegalStateException noList) {
            return 0;
        }
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** Taps the view with that id in a row of the page's list, as the user taps it on the row. */
    static void tapInRow(Activity screen, int row, String id) {
        ListView list = list(screen);
        View item = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        view(item, screen, id).performClick();
        AppStart.follow(screen, 1500);
    }

    /** Taps a view in the screen's open popup (kept in the screen's field of that name). */
    static void tapInPopup(Activity screen, String field, String id) {
        try {
            java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
            f.setAccessible(true);
            Object popup = f.get(screen);
            View content = (View) popup.getClass().getMethod("getContentView").invoke(popup);
            view(content, screen, id).performClick();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        AppStart.follow(screen, 1000);
    }

    /** A comment of the user signed in now on a post, as the data manager sends it; its id. */
    public static String comment(String topicId, String postId, String content) {
        String me = com.lanletia.duida.utils.UserInfoUtils.getUserID(RuntimeEnvironment.getApplication());
        String json = TopicDataManager.topicComment("0", postId, content, topicId, me, null);
        if (JsonParse.getResponceCode(json) != AppServer.OK) {
            throw new IllegalStateException(json);
        }
        return JsonParse.getResult(json, "result", "comment_id");
    }

    /** Whether a row of any list on the screen (a pager's other pages too) holds the text. */
    static boolean rowShows(Activity screen, String text) {
        java.util.List<View> views = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof ListView && ((ListView) view).getAdapter() != null) {
                ListView list = (ListView) view;
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    java.util.List<View> cells = new java.util.ArrayList<>();
                    collect(list.getAdapter().getView(i, null, list), cells);
                    for (View cell : cells) {
                        if (cell instanceof TextView && ((TextView) cell).getText().toString().contains(text)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /** A finger held on the first shown text that reads so, where the screen sends the touch (a long press). */
    static void hold(Activity screen, String text) {
        java.util.List<View> views = new java.util.ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
                int[] at = new int[2];
                view.getLocationInWindow(at);
                float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
                long down = android.os.SystemClock.uptimeMillis();
                View root = screen.getWindow().getDecorView();
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, down, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                AppStart.idle(1000);
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(down, android.os.SystemClock.uptimeMillis(), android.view.MotionEvent.ACTION_UP, x, y, 0));
                AppStart.follow(screen, 500);
                return;
            }
        }
        throw new IllegalStateException("no " + text + " on " + screen.getClass().getSimpleName());
    }

    static boolean shows(Activity screen, String text) {
        return AppStart.texts(screen).stream().anyMatch(t -> t.contains(text));
    }
}
