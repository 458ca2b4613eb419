// The start command: runs the real app under Robolectric (its host here) with the stand-in server, from the
// manifest's Application and LAUNCHER activity, follows where the app leads and prints what each screen shows.
//   mvn -q test-compile exec:exec@start                                   splash, guide, sign-in
//   mvn -q test-compile exec:exec@start -Dsteps="type:et_phone_login_phone=13800000001 tap:tv_login_type ..."
// Steps, done in order as a user would, each followed by what the screen then shows:
//   tap:<view id>  text:<visible text>  type:<edit id>=<text>  item:<list id>=<position>  dialog:<button text>
//   page:<pager id>=<position>  sms:<edit id>=<phone> (types the last code the server sent that phone)
//   pop:<text in the pop-up window shown last>  wait:<ms>  back
package com.lanletia.start;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStart {

    /** The open screens, the top one last, each with the request code it was started for (-1: none). */
    private static final Deque<ActivityController<? extends Activity>> STACK = new ArrayDeque<>();
    private static final Deque<Integer> REQUESTS = new ArrayDeque<>();
    private static CharSequence lastToast;
    private static Dialog lastDialog;
    private static android.widget.PopupWindow lastPopup;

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
    public void run() {
        // the user allows what the app asks for
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.CAMERA, android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.ACCESS_COARSE_LOCATION, android.Manifest.permission.READ_PHONE_STATE,
                android.Manifest.permission.RECORD_AUDIO);
        Activity screen = launch();
        // the splash counts down by itself
        screen = follow(screen, 6000);
        // the guide: page to the last page and tap its start button
        if (screen.getClass().getSimpleName().equals("WelcomeActivity")) {
            ViewPager pager = find(screen.getWindow().getDecorView(), ViewPager.class);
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
        String steps = System.getProperty("steps", "").trim();
        if (!steps.isEmpty()) {
            steps(steps.split("\\s+"));
        }
    }

    /** Starts the app from the manifest's LAUNCHER activity. */
    public static Activity launch() {
        STACK.clear();
        REQUESTS.clear();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return open(launch);
    }

    /** The screen on top. */
    public static Activity current() {
        return STACK.peekLast().get();
    }

    /** Does each step on the screen on top, as a user would, and returns the screen on top after them. */
    public static Activity steps(String... steps) {
        for (String step : steps) {
            Activity screen = current();
            int colon = step.indexOf(':');
            String verb = colon < 0 ? step : step.substring(0, colon);
            String arg = colon < 0 ? "" : step.substring(colon + 1);
            String name = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
            String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
            System.out.println("  [" + step + "]");
            List<String> before = texts(screen);
            switch (verb) {
                case "tap":
                    tap(screen, name);
                    break;
                case "text":
                    tapText(screen.getWindow().getDecorView(), name);
                    break;
                case "type":
                    ((EditText) view(screen, name)).setText(value);
                    break;
                case "sms":
                    ((EditText) view(screen, name)).setText(System.getProperty("duida.sms." + value, ""));
                    break;
                case "item":
                    item(view(screen, name), Integer.parseInt(value));
                    break;
                case "page":
                    ((ViewPager) view(screen, name)).setCurrentItem(Integer.parseInt(value), false);
                    break;
                case "dialog":
                    if (lastDialog == null || !lastDialog.isShowing()) {
                        throw new IllegalStateException("no dialog open");
                    }
                    tapText(lastDialog.getWindow().getDecorView(), name);
                    break;
                case "pop":
                    android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                    if (popup == null || !popup.isShowing()) {
                        throw new IllegalStateException("no pop-up window open");
                    }
                    tapText(popup.getContentView(), name);
                    break;
                case "back":
                    screen.onBackPressed();
                    break;
                case "wait":
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            if (current() == screen && !texts(screen).equals(before)) {
                System.out.println("  ..." + texts(screen));
            }
            follow(current(), "wait".equals(verb) ? Long.parseLong(arg) : 1500);
        }
        return current();
    }

    /** Starts the activity the intent names on top of the others and prints it. */
    public static Activity open(Intent intent) {
        return open(intent, -1);
    }

    private static Activity open(Intent intent, int requestCode) {
        intent = copy(intent);
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        if (!STACK.isEmpty()) {
            ActivityController<? extends Activity> below = STACK.peekLast();
            if (!below.get().isFinishing()) {
                below.pause().stop();
            }
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        STACK.addLast(controller);
        REQUESTS.addLast(requestCode);
        idle(300);
        System.out.println("== " + type.getSimpleName());
        print(controller.get());
        return controller.get();
    }

    /**
     * Waits up to ms while the screen works (threads, the server, timers), printing what changes on it, toasts and dialogs;
     * opens a screen it starts, and goes back to the one below when it finishes. Returns the screen then on top.
     */
    public static Activity follow(Activity screen, long ms) {
        long end = System.currentTimeMillis() + ms;
        List<String> shown = texts(screen);
        while (System.currentTimeMillis() < end) {
            idle(100);
            // as a drawn frame does: a scroll under way (a pager turning its page) moves on
            List<View> views = new ArrayList<>();
            collect(screen.getWindow().getDecorView(), views);
            views.forEach(View::computeScroll);
            CharSequence toast = ShadowToast.getTextOfLatestToast();
            if (toast != null && !toast.equals(lastToast)) {
                System.out.println("  [toast] " + toast);
            }
            lastToast = toast;
            android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup != lastPopup && popup.isShowing()) {
                System.out.println("  [pop-up] " + texts(popup.getContentView()));
                lastPopup = popup;
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog != lastDialog && dialog.isShowing()) {
                System.out.println("  [dialog] " + texts(dialog.getWindow().getDecorView()));
                lastDialog = dialog;
            }
            List<String> now = texts(screen);
            if (!now.equals(shown)) {
                System.out.println("  ..." + now);
                shown = now;
            }
            ShadowActivity.IntentForResult next = Shadows.shadowOf(screen).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() != null) {
                return follow(open(next.intent, next.requestCode), Math.max(0, end - System.currentTimeMillis()));
            }
            if (screen.isFinishing() && STACK.size() > 1) {
                return follow(back(), Math.max(0, end - System.currentTimeMillis()));
            }
        }
        return screen;
    }

    /** The top screen has finished: hands its result to the one below (when started for one) and shows that one. */
    private static Activity back() {
        ActivityController<? extends Activity> done = STACK.removeLast();
        int requestCode = REQUESTS.removeLast();
        ActivityController<? extends Activity> below = STACK.peekLast();
        ShadowActivity finished = Shadows.shadowOf(done.get());
        done.pause().stop().destroy();
        if (requestCode >= 0) {
            Shadows.shadowOf(below.get()).receiveResult(done.getIntent(), finished.getResultCode(),
                    finished.getResultIntent() == null ? null : copy(finished.getResultIntent()));
        }
        if (!below.get().isFinishing()) {
            below.restart().resume();
        }
        idle(300);
        System.out.println("== back to " + below.get().getClass().getSimpleName());
        print(below.get());
        return below.get();
    }

    /** The intent as the system hands it on: through a Parcel, its extras copied. */
    private static Intent copy(Intent intent) {
        android.os.Parcel parcel = android.os.Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(AppStart.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** Lets real time pass while the main looper runs what was posted to it, its clock moving with the real one. */
    public static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            long before = System.currentTimeMillis();
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(System.currentTimeMillis() - before));
        } while (System.currentTimeMillis() < end);
    }

    /** Clicks the visible view with that id. */
    public static void tap(Activity screen, String idName) {
        View view = view(screen, idName);
        view.performClick();
        idle(200);
    }

    /** The visible view with that id (the app's R.id name). */
    public static View view(Activity screen, String idName) {
        int id = screen.getResources().getIdentifier(idName, "id", screen.getPackageName());
        List<View> views = new ArrayList<>();
        collect(screen.getWindow().getDecorView(), views);
        for (View view : views) {
            if (view.getId() == id && view.isShown()) {
                return view;
            }
        }
        throw new IllegalStateException("no visible " + idName + " on " + screen.getClass().getSimpleName());
    }

    private static void tapText(View root, String text) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        for (View view : views) {
            if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
                View target = view;
                while (!target.hasOnClickListeners() && !(target instanceof android.widget.CompoundButton)
                        && target.getParent() instanceof View && target != root) {
                    if (target.getParent() instanceof AdapterView) {
                        // a row of a list without a button of its own: the row is tapped
                        AdapterView<?> list = (AdapterView<?>) target.getParent();
                        int position = list.getPositionForView(target);
                        list.performItemClick(target, position, list.getItemIdAtPosition(position));
                        idle(200);
                        return;
                    }
                    target = (View) target.getParent();
                }
                target.performClick();
                idle(200);
                return;
            }
        }
        throw new IllegalStateException("no visible text " + text);
    }

    private static void item(View list, int position) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.performItemClick(adapterView.getAdapter().getView(position, null, adapterView), position,
                    adapterView.getAdapter().getItemId(position));
        } else if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            throw new IllegalStateException(list + " is not a list");
        }
        idle(200);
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
        return texts(screen.getWindow().getDecorView());
    }

    private static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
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
