// The start command: runs the real app under Robolectric (its host here) with the stand-in server, from the
// manifest's Application and LAUNCHER activity, follows where the app leads and prints what each screen shows.
//   mvn -q test-compile exec:exec@start                                   splash, guide, sign-in
//   mvn -q test-compile exec:exec@start -Dsteps="type:et_phone_login_phone=13800000001 tap:tv_login_type ..."
// Steps, done in order as a user would, each followed by what the screen then shows. While a dialog or pop-up window
// shows, a step reaches only that window, not the screen under it; a tap reaches what is on the screen (a tall phone,
// 360 by 1280 dp) or below its bottom, but not a pager's other pages:
//   tap:<view id>              taps it
//   tap:<view id>/<n>          taps the n-th clickable view on screen inside it (-1 the last): one without id or text
//   text:<visible text>        taps that text (a list row, a tab of a tab strip, a button)
//   type:<edit id>=<text>      types into it
//   enter:<edit id>            presses the keyboard's action key (search, send, done) on it
//   sms:<edit id>=<phone>      types the last verify code the server sent that phone
//   item:<list id>=<position>  taps that row
//   scroll:<view id>           swipes it onto the screen
//   scroll:<list id>=<n>       swipes the list to its row n
//   page:<pager id>=<n>        turns the pager to its page n
//   hold:<view id>=<ms>        presses it that long (a record button; a long press, also on a list row)
//   wheel:<n>=<value>          turns the n-th number wheel on top (a date or time picker) to that value
//   dialog:<text>              taps that text in the dialog on top
//   pop:<text>                 taps that text in the pop-up window shown last
//   map:<marker>               taps that marker of the map on screen (as listed: its title or text), or
//   map:<lat>,<lng>            that point: the map's click listener hears of it (the app sets no marker listener)
//   pick:<n>[,<n>...]          picks in the phone's album or video picker: 1, 2 photos, 3 one of a QR code, 4 a video
//   file:<name>                picks that file of the phone's Download folder in its file picker (which lists them)
//   shoot                      the phone's camera takes the photo or video asked for
//   notice                     taps the notification the app posted last (each one posted is printed)
//   elsewhere                  the account signed in here signs in on another phone (OtherPhone)
//   elsewhere:<phone>          that account signs in on the other phone (by SMS code)
//   elsewhere:<path>?<form>    the other phone's app sends that call to the server (as its account unless user_id given)
//   wait:<ms>                  lets that time pass
//   back                       presses the back key: a dialog or pop-up window on top takes it, else the screen
//                              (in the phone's picker or camera: cancels it)
// The phone (Phone) also has Alipay and WeChat and a microphone; an intent that names no screen opens the screen the
// manifest resolves it to. As the system does, a service the app starts is run (the push SDK's intent service), and
// the chat and push services (stubs/cloud) are started with the server.
package com.lanletia.start;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.lanletia.cloud.GetuiCloud;
import com.lanletia.cloud.RongCloud;
import com.lanletia.oss.OssServer;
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
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = Phone.Microphone.class, qualifiers = "w360dp-h1280dp")
public class AppStart {

    /** The open screens, the top one last, each with the request code it was started for (-1: none). */
    private static final Deque<ActivityController<? extends Activity>> STACK = new ArrayDeque<>();
    private static final Deque<Integer> REQUESTS = new ArrayDeque<>();
    private static int toasts;
    /** The dialogs shown so far, printed once each. */
    private static final java.util.Set<Dialog> DIALOGS = java.util.Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private static android.widget.PopupWindow lastPopup;
    /** The phone's camera or picker open now, and the screen that asked for it. */
    private static ShadowActivity.IntentForResult asked;
    private static Activity asker;
    /** The notifications printed, the one posted last. */
    private static final java.util.Set<Notification> NOTICES = Collections.newSetFromMap(new java.util.IdentityHashMap<>());
    private static Notification lastNotice;
    private static int services;

    public static void main(String[] args) throws Exception {
        AppServer server = new AppServer();
        System.setProperty("duida.server", server.start(0));
        OssServer oss = new OssServer();
        String endpoint = oss.start(0);
        System.setProperty("duida.oss", endpoint);
        System.setProperty("duida.sts", endpoint + "/user/alitoken");
        RongCloud chat = new RongCloud();
        System.setProperty("rong.cloud", chat.start(0));
        GetuiCloud push = new GetuiCloud();
        System.setProperty("getui.cloud", push.start(0));
        Result result = JUnitCore.runClasses(AppStart.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        server.stop();
        oss.stop();
        chat.stop();
        push.stop();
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
        Phone.install(RuntimeEnvironment.getApplication());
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
        DIALOGS.clear();
        asked = null;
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
            Map<View, List<String>> before = shown(screen);
            switch (verb) {
                case "tap":
                    tap(screen, name);
                    break;
                case "text":
                    Hand.tapText(Hand.top(screen), name);
                    break;
                case "enter":
                    Hand.enter((EditText) view(screen, name));
                    break;
                case "hold":
                    Hand.press(Hand.onScreen(view(screen, name)), Long.parseLong(value));
                    break;
                case "scroll":
                    Hand.scroll(view(screen, name), value);
                    break;
                case "wheel":
                    NumberPicker wheel = Hand.all(Hand.top(screen), NumberPicker.class).get(Integer.parseInt(name));
                    Hand.turn(wheel, Integer.parseInt(value));
                    break;
                case "type":
                    ((EditText) view(screen, name)).setText(value);
                    break;
                case "sms":
                    ((EditText) view(screen, name)).setText(System.getProperty("duida.sms." + value, ""));
                    break;
                case "item":
                    Hand.item(view(screen, name), Integer.parseInt(value));
                    break;
                case "page":
                    ((ViewPager) view(screen, name)).setCurrentItem(Integer.parseInt(value), false);
                    break;
                case "dialog":
                    Dialog top = null;
                    for (Dialog shown : ShadowDialog.getShownDialogs()) {
                        top = shown.isShowing() ? shown : top;
                    }
                    if (top == null) {
                        throw new IllegalStateException("no dialog open");
                    }
                    Hand.tapText(Collections.singletonList(top.getWindow().getDecorView()), name);
                    break;
                case "pop":
                    android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                    if (popup == null || !popup.isShowing()) {
                        throw new IllegalStateException("no pop-up window open");
                    }
                    Hand.tapText(Collections.singletonList(popup.getContentView()), name);
                    break;
                case "map":
                    Hand.tapMap(screen, arg);
                    break;
                case "pick":
                case "file":
                case "shoot":
                    answer(name);
                    break;
                case "back":
                    if (asked != null) {
                        answer(null);
                    } else {
                        Hand.back(screen);
                    }
                    break;
                case "notice":
                    tapNotice();
                    break;
                case "elsewhere":
                    try {
                        OtherPhone.step(RuntimeEnvironment.getApplication(), arg);
                    } catch (Exception e) {
                        throw new IllegalStateException(e);
                    }
                    break;
                case "wait":
                    break;
                default:
                    throw new IllegalArgumentException("unknown step " + step);
            }
            // what the topmost window that changed shows now
            for (Map.Entry<View, List<String>> now : shown(screen).entrySet()) {
                if (current() == screen && !now.getValue().equals(before.get(now.getKey()))) {
                    System.out.println("  ..." + now.getValue());
                    break;
                }
            }
            follow(current(), "wait".equals(verb) ? Long.parseLong(arg) : 1500);
        }
        return current();
    }

    /** Presses the back key while a dialog or pop-up window shows over the screen on top (the offers a screen opens with). */
    public static Activity closeWindows() {
        for (int i = 0; i < 3 && Hand.windows(current()).size() > 1; i++) {
            steps("back");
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
            runServices();
            // as a drawn frame does: a scroll under way (a pager turning its page) moves on
            List<View> views = new ArrayList<>();
            collect(screen.getWindow().getDecorView(), views);
            views.forEach(View::computeScroll);
            if (ShadowToast.shownToastCount() != toasts && ShadowToast.getTextOfLatestToast() != null) {
                System.out.println("  [toast] " + ShadowToast.getTextOfLatestToast());
            }
            toasts = ShadowToast.shownToastCount();
            android.widget.PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            if (popup != null && popup != lastPopup && popup.isShowing()) {
                System.out.println("  [pop-up] " + texts(popup.getContentView()));
                lastPopup = popup;
            }
            for (StatusBarNotification posted : notifications().getActiveNotifications()) {
                if (NOTICES.add(posted.getNotification())) {
                    lastNotice = posted.getNotification();
                    System.out.println("  [notification] " + lastNotice.extras.getCharSequence(Notification.EXTRA_TITLE) + ": "
                            + lastNotice.extras.getCharSequence(Notification.EXTRA_TEXT));
                }
            }
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && DIALOGS.add(dialog)) {
                    System.out.println("  [dialog] " + texts(dialog.getWindow().getDecorView()));
                }
            }
            List<String> now = texts(screen);
            if (!now.equals(shown)) {
                System.out.println("  ..." + now);
                shown = now;
            }
            ShadowActivity.IntentForResult next = Shadows.shadowOf(screen).getNextStartedActivityForResult();
            Intent intent = next == null ? null : screenOf(screen, next.intent);
            if (intent != null) {
                return follow(open(intent, next.requestCode), Math.max(0, end - System.currentTimeMillis()));
            } else if (next != null) {
                outside(screen, next);
            }
            if (screen.isFinishing() && STACK.size() > 1) {
                return follow(back(), Math.max(0, end - System.currentTimeMillis()));
            }
        }
        return screen;
    }

    /**
     * As the system does: runs each service the app has started (the push SDK's intent service, with what it hands on),
     * the phone telling the app meanwhile that its screen on top is in front.
     */
    public static void runServices() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        for (Intent started; (started = Shadows.shadowOf(app).getNextStartedService()) != null; ) {
            ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
            process.importance = STACK.isEmpty() ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED
                    : ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            Shadows.shadowOf((ActivityManager) app.getSystemService(android.content.Context.ACTIVITY_SERVICE))
                    .setProcesses(Collections.singletonList(process));
            try {
                Robolectric.buildService(Class.forName(started.getComponent().getClassName()).asSubclass(Service.class), started)
                        .create().startCommand(0, ++services);
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Taps the notification posted last, as a finger on it in the notification shade: it opens what it says. */
    private static void tapNotice() {
        for (StatusBarNotification shown : notifications().getActiveNotifications()) {
            if (shown.getNotification() == lastNotice) {
                if ((lastNotice.flags & Notification.FLAG_AUTO_CANCEL) != 0) {
                    notifications().cancel(shown.getTag(), shown.getId());
                }
                try {
                    if (lastNotice.contentIntent != null) {
                        lastNotice.contentIntent.send();
                    }
                } catch (PendingIntent.CanceledException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
        }
        throw new IllegalStateException("no notification shown");
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
    }

    /** The intent naming the app's screen it opens, as it names it or the manifest resolves it; null for none. */
    private static Intent screenOf(Activity screen, Intent intent) {
        ComponentName named = intent.getComponent();
        if (named == null) {
            ResolveInfo found = screen.getPackageManager().resolveActivity(intent, 0);
            named = found == null ? null : new ComponentName(found.activityInfo.packageName, found.activityInfo.name);
        }
        return named == null || !named.getPackageName().equals(screen.getPackageName()) ? null
                : new Intent(intent).setComponent(named);
    }

    /** A request to the system or another app; the phone's camera or picker, when it is one, waits for its step. */
    private static void outside(Activity screen, ShadowActivity.IntentForResult request) {
        boolean phone = request.requestCode >= 0 && Phone.answers(request.intent);
        Intent intent = request.intent;
        System.out.println("  [" + (phone ? "phone" : "outside the app") + "] " + intent.getAction()
                + (intent.getType() != null ? " " + intent.getType() : intent.getData() != null ? " " + intent.getData() : "")
                + (phone ? " (" + Phone.hint(intent) + ")" : ""));
        if (phone) {
            asked = request;
            asker = screen;
        }
    }

    /** Hands the phone's answer to the screen that asked: the files of those numbers or that name, the shot, or none. */
    private static void answer(String numbers) {
        if (asked == null) {
            throw new IllegalStateException("nothing asked of the phone");
        }
        Intent answer;
        try {
            answer = numbers == null ? null : Phone.answer(asker, asked.intent, numbers);
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        if (answer != null) {
            System.out.println("  [phone] -> " + (answer.getData() != null ? answer.getData() : "a picture")
                    + (answer.getClipData() != null ? " and " + (answer.getClipData().getItemCount() - 1) + " more" : ""));
        }
        Shadows.shadowOf(asker).receiveResult(asked.intent, answer == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK,
                answer == null ? null : copy(answer));
        asked = null;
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
        if (below.get().isFinishing()) {
            // gone too: the next one down shows, if any
            if (STACK.size() == 1) {
                System.out.println("== no screen left: the app has closed");
            }
            return below.get();
        }
        below.restart().resume();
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

    /** Clicks the view on screen with that id, or with "id/n" the n-th clickable view on screen inside it. */
    public static void tap(Activity screen, String idName) {
        Hand.tap(screen, idName);
    }

    /** The visible view with that id (the app's R.id name, or Android's): on top first, on screen first. */
    public static View view(Activity screen, String idName) {
        return Hand.view(screen, idName);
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

    /** The texts of each window over the screen, the top one first, and of the screen. */
    private static Map<View, List<String>> shown(Activity screen) {
        Map<View, List<String>> texts = new LinkedHashMap<>();
        for (View root : Hand.windows(screen)) {
            texts.put(root, texts(root));
        }
        return texts;
    }

    private static List<String> texts(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        List<String> texts = new ArrayList<>();
        for (View view : views) {
            if (view instanceof MapView && view.isShown()) {
                for (Marker marker : Hand.markers((MapView) view)) {
                    texts.add("[marker] " + Hand.label(marker) + " (" + marker.getPosition().latitude + ", "
                            + marker.getPosition().longitude + ")");
                }
            } else if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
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
