// The start command: runs the real app under Robolectric (its host here) with the stand-in server, from the
// manifest's Application and LAUNCHER activity, follows where the app leads and prints what each screen shows.
// mvn -q test-compile exec:exec@start
package com.lanletia.start;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanletia.server.AppServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    public static void main(String[] args) throws Exception {
        AppServer server = new AppServer();
        System.setProperty("duida.server", server.start(0));
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // the user allows what the app asks for
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.RECORD_AUDIO);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity screen = open(launch);
        // the splash counts down by itself
        screen = follow(screen, 6000);
        // the guide: page to the last page and tap its start button
        if (screen.getClass().getSimpleName().equals("WelcomeActivity")) {
            android.support.v4.view.ViewPager pager = find(screen.getWindow().getDecorView(), android.support.v4.view.ViewPager.class);
            System.out.println("  -- page 1 of " + pager.getAdapter().getCount());
            for (int i = 1; i < pager.getAdapter().getCount(); i++) {
                pager.setCurrentItem(i, false);
                idle(200);
                System.out.println("  -- page " + (i + 1) + " of " + pager.getAdapter().getCount());
                print(screen);
            }
            tap(screen, "tv_start_login");
            screen = follow(screen, 2000);
        }
    }

    /** Starts the activity the intent names and prints it. */
    public static Activity open(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        idle(300);
        System.out.println("== " + type.getSimpleName());
        print(controller.get());
        return controller.get();
    }

    /** Waits up to ms for the screen to open another one, printing what changes meanwhile; opens and returns it. */
    public static Activity follow(Activity screen, long ms) {
        long end = System.currentTimeMillis() + ms;
        List<String> shown = texts(screen);
        while (System.currentTimeMillis() < end) {
            idle(100);
            List<String> now = texts(screen);
            if (!now.equals(shown)) {
                System.out.println("  ..." + now);
                shown = now;
            }
            Intent next = Shadows.shadowOf(screen).getNextStartedActivity();
            if (next != null) {
                return open(next);
            }
        }
        return screen;
    }

    /** Lets real time pass while the main looper runs what was posted to it. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        } while (System.currentTimeMillis() < end);
    }

    public static void tap(Activity screen, String idName) {
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        List<View> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view.getId() == id && view.isShown()) {
                System.out.println("  [tap " + idName + "]");
                view.performClick();
                idle(200);
                return;
            }
        }
        throw new IllegalStateException("no visible " + idName + " on " + screen.getClass().getSimpleName());
    }

    public static <T extends View> T find(View root, Class<T> type) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /** Prints the title and the texts of the visible views. */
    public static void print(Activity screen) {
        System.out.println("  title: " + screen.getTitle());
        for (String text : texts(screen)) {
            System.out.println("  " + text);
        }
    }

    /** The texts of the views on screen, an empty field by its hint. */
    public static List<String> texts(Activity screen) {
        List<View> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
                TextView text = (TextView) view;
                String shown = text.getText().toString();
                if (shown.isEmpty() && view instanceof EditText && text.getHint() != null) {
                    shown = "(" + text.getHint() + ")";
                }
                if (!shown.isEmpty()) {
                    texts.add((view instanceof EditText ? "[edit] " : "") + shown);
                }
            }
        }
        return texts;
    }

    static void collect(View view, List<View> out) {
        out.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
