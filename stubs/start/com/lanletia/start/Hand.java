// What a user's hand does on the screen, for the start command (AppStart): the windows the user sees (dialogs and
// pop-up windows over the screen), what a finger reaches there, and its taps, presses and swipes, the keyboard's action
// key and a wheel's turn.
package com.lanletia.start;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.model.LatLng;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

final class Hand {

    private Hand() {
    }

    /** Clicks the view on screen with that id, or with "id/n" the n-th clickable view on screen inside it. */
    static void tap(Activity screen, String idName) {
        String[] path = idName.split("/");
        View view = view(screen, path[0]);
        if (path.length > 1) {
            List<View> clickable = new ArrayList<>();
            for (View inside : all(Collections.singletonList(view), View.class)) {
                if (inside != view && inside.isClickable() && reachable(inside)) {
                    clickable.add(inside);
                }
            }
            int n = Integer.parseInt(path[1]);
            view = clickable.get(n < 0 ? clickable.size() + n : n);
        }
        onScreen(view).performClick();
        AppStart.idle(200);
    }

    /** The visible view with that id in the window on top (a dialog over the screen hides it), where a finger reaches it first. */
    static View view(Activity screen, String idName) {
        List<Integer> ids = Arrays.asList(screen.getResources().getIdentifier(idName, "id", screen.getPackageName()),
                screen.getResources().getIdentifier(idName, "id", "android"));
        View shown = null;
        for (View root : top(screen)) {
            List<View> views = new ArrayList<>();
            AppStart.collect(root, views);
            for (View view : views) {
                boolean named = view.getId() != 0 && ids.contains(view.getId()) && view.isShown();
                if (named && reachable(view)) {
                    return view;
                }
                shown = shown == null && named ? view : shown;
            }
        }
        if (shown == null) {
            throw new IllegalStateException("no visible " + idName + " on " + screen.getClass().getSimpleName()
                    + (windows(screen).size() > 1 ? " in the window on top (a dialog or pop-up window)" : ""));
        }
        return shown;
    }

    /** The view, when a finger reaches it. */
    static View onScreen(View view) {
        if (!reachable(view)) {
            throw new IllegalStateException(view + " is off the screen");
        }
        return view;
    }

    /**
     * Whether a finger reaches the view: it lies across the screen, not on a page that a pager or a sideways list has
     * turned away. What lies below the bottom a swipe brings up, and a plain layout that cuts it off, or its own empty
     * size, doesn't hide it: this app's layouts are rebuilt and only approximate its screens.
     */
    static boolean reachable(View view) {
        Rect place = new Rect(0, 0, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()));
        for (View outer = view; outer.getParent() instanceof ViewGroup; ) {
            outer = (View) outer.getParent();
            if (outer.canScrollHorizontally(1) || outer.canScrollHorizontally(-1)) {
                Rect inOuter = new Rect(place);
                ((ViewGroup) outer).offsetDescendantRectToMyCoords(view, inOuter);
                if (inOuter.right <= outer.getScrollX() || inOuter.left >= outer.getScrollX() + outer.getWidth()) {
                    return false;
                }
            }
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return view.isShown() && at[0] + place.width() > 0 && at[0] < view.getRootView().getWidth();
    }

    /** The windows over the screen, the top one first (its dialogs and pop-up windows), then the screen's own. */
    static List<View> windows(Activity screen) {
        List<View> roots = new ArrayList<>();
        List<View> added = ReflectionHelpers.getField(WindowManagerGlobal.getInstance(), "mViews");
        for (View root : added) {
            Context context = root.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context == screen && root != screen.getWindow().getDecorView() && root.isShown()) {
                roots.add(0, root);
            }
        }
        roots.add(screen.getWindow().getDecorView());
        return roots;
    }

    /** The window on top, the only one a finger reaches: a dialog or pop-up window over the screen, else the screen. */
    static List<View> top(Activity screen) {
        return windows(screen).subList(0, 1);
    }

    /** The views of that type shown in the first of the windows that has any. */
    static <T extends View> List<T> all(List<View> roots, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (View root : roots) {
            List<View> views = new ArrayList<>();
            AppStart.collect(root, views);
            for (View view : views) {
                if (type.isInstance(view) && view.isShown()) {
                    found.add(type.cast(view));
                }
            }
            if (!found.isEmpty()) {
                return found;
            }
        }
        return found;
    }

    /** The keyboard's action key: the action the edit asks for (search, send...), done when it asks for none. */
    static void enter(EditText edit) {
        int action = edit.getImeOptions() & EditorInfo.IME_MASK_ACTION;
        edit.onEditorAction(action > EditorInfo.IME_ACTION_NONE ? action : EditorInfo.IME_ACTION_DONE);
    }

    /** Turns the wheel to that value, as a finger does: its listener hears of the change. */
    static void turn(NumberPicker wheel, int value) {
        ReflectionHelpers.callInstanceMethod(wheel, "setValueInternal", ClassParameter.from(int.class, value),
                ClassParameter.from(boolean.class, true));
    }

    /** A finger on the view's middle for that long, then lifted. */
    static void press(View view, long ms) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View window = view.getRootView();
        long down = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        AppStart.idle(ms);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
    }

    /** Brings the view onto the screen as a swipe does, or the list's row at that position. */
    static void scroll(View view, String position) {
        if (position.isEmpty()) {
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), Math.max(1, view.getHeight())), true);
        } else if (view instanceof RecyclerView) {
            ((RecyclerView) view).scrollToPosition(Integer.parseInt(position));
        } else {
            ((AbsListView) view).setSelection(Integer.parseInt(position));
        }
        AppStart.idle(200);
    }

    /** Taps the text, in the first of the windows that shows it, where it is on screen. */
    static void tapText(List<View> roots, String text) {
        for (View root : roots) {
            View shown = null;
            for (TextView view : all(Collections.singletonList(root), TextView.class)) {
                if (text.equals(view.getText().toString()) && reachable(view)) {
                    tapText(root, view);
                    return;
                }
                shown = shown == null && text.equals(view.getText().toString()) ? view : shown;
            }
            if (shown != null) {
                tapText(root, onScreen(shown));
                return;
            }
        }
        throw new IllegalStateException("no visible text " + text);
    }

    private static void tapText(View root, View text) {
        View target = text;
        // the touch goes to the view that takes it: one with a listener, a button, a clickable layout (a tab)
        while (!target.hasOnClickListeners() && !(target instanceof CompoundButton)
                && !(target.isClickable() && !(target instanceof TextView))
                && target.getParent() instanceof View && target != root) {
            if (target.getParent() instanceof AdapterView) {
                // a row of a list without a button of its own: the row is tapped
                AdapterView<?> list = (AdapterView<?>) target.getParent();
                int position = list.getPositionForView(target);
                list.performItemClick(target, position, list.getItemIdAtPosition(position));
                AppStart.idle(200);
                return;
            }
            target = (View) target.getParent();
        }
        target.performClick();
        AppStart.idle(200);
    }

    static void item(View list, int position) {
        if (list instanceof AdapterView) {
            AdapterView<?> adapterView = (AdapterView<?>) list;
            adapterView.performItemClick(adapterView.getAdapter().getView(position, null, adapterView), position,
                    adapterView.getAdapter().getItemId(position));
        } else if (list instanceof RecyclerView) {
            RecyclerView recycler = (RecyclerView) list;
            if (recycler.findViewHolderForAdapterPosition(position) == null) {
                scroll(recycler, "" + position);
            }
            recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        } else {
            throw new IllegalStateException(list + " is not a list");
        }
        AppStart.idle(200);
    }

    /** The markers on the map, in the order the app added them. */
    static List<Marker> markers(MapView map) {
        List<Marker> markers = new ArrayList<>();
        for (Overlay overlay : map.getMap().getOverlays()) {
            if (overlay instanceof Marker) {
                markers.add((Marker) overlay);
            }
        }
        return markers;
    }

    /** What a marker shows: its title, else the text of its image's view, else its image's name (@map_address). */
    static String label(Marker marker) {
        BitmapDescriptor icon = marker.getIcon();
        if (marker.getTitle() != null) {
            return marker.getTitle();
        } else if (icon != null && icon.getView() != null) {
            List<View> views = new ArrayList<>();
            AppStart.collect(icon.getView(), views);
            List<String> texts = new ArrayList<>();
            for (View view : views) {
                if (view instanceof TextView) {
                    texts.add(((TextView) view).getText().toString());
                }
            }
            return String.join(" ", texts);
        }
        return icon == null || icon.getResourceId() == 0 ? ""
                : "@" + RuntimeEnvironment.getApplication().getResources().getResourceEntryName(icon.getResourceId());
    }

    /** A finger on the map of the window on top, on the marker with that label or on the point "lat,lng". */
    static void tapMap(Activity screen, String where) {
        MapView map = AppStart.find(top(screen).get(0), MapView.class);
        if (map == null || !map.isShown()) {
            throw new IllegalStateException("no map on " + screen.getClass().getSimpleName());
        }
        LatLng point = null;
        for (Marker marker : markers(map)) {
            point = point == null && label(marker).equals(where) ? marker.getPosition() : point;
        }
        if (point == null && where.matches("-?[0-9.]+,-?[0-9.]+")) {
            String[] at = where.split(",");
            point = new LatLng(Double.parseDouble(at[0]), Double.parseDouble(at[1]));
        }
        if (point == null) {
            throw new IllegalStateException("no marker " + where + " on the map");
        }
        BaiduMap.OnMapClickListener listener = map.getMap().getOnMapClickListener();
        if (listener == null) {
            System.out.println("  (the map takes no taps here)");
        } else {
            listener.onMapClick(point);
        }
        AppStart.idle(200);
    }

    /** The back key, pressed and let go: the dialog or pop-up window on top takes it, else the screen's own key handling. */
    static void back(Activity screen) {
        View top = windows(screen).get(0);
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        top.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }
}
