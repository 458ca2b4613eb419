/*
 * Static helpers over the system InputMethodManager that check, show, hide or toggle the soft
 * keyboard for an Activity or a View; no state is kept between calls.
 */
package com.lanletia.duida.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.huahan.hhbaseutils.HHSystemUtils;

import java.util.Timer;
import java.util.TimerTask;

public class KeyboardUtils {

    /**
     * 软件盘是否弹出
     */
    public static boolean isSoftInputShow(Activity activity) {
        View decorView = activity.getWindow().peekDecorView();
        if (decorView == null) {
            return false;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The result combines whether the input method manager is active with whether the window
        // has a focused view; it does not measure the keyboard itself.
        return imm.isActive() && activity.getWindow().getCurrentFocus() != null;
    }

    /**
     * 关闭键盘
     */
    public static void closeKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Both a focused view and its window token are needed, because hiding is tied to that
        // window token; with no focus, nothing happens.
        if (imm.isActive() && activity.getCurrentFocus() != null) {
            if (activity.getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * 调整键盘
     */
    public static void toggleSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.toggleSoftInput(0, 0);
        }
    }

    /**
     * 显示键盘
     */
    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first so the keyboard attaches to v.
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * 此方法只是关闭软键盘
     *
     * @param v 界面上控件
     */
    public static void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * 打开系统键盘
     * @param context 上下文
     * @param editText 编辑框对象
     */
    public static void showSystemKeyBoard(final Context context, EditText editText) {
        // A null editText skips the focusing steps, but the toggle is still scheduled.
        if(editText != null){
            editText.setFocusable(true);
            editText.setFocusableInTouchMode(true);
            editText.requestFocus();
        }
        // Each call creates a new Timer; its task runs once, 500 ms later, on the Timer's own
        // thread rather than the main thread.
        new Timer().schedule(new TimerTask() {
            @Override
            public void run() {
                HHSystemUtils.toogleKeyboard(context);
            }
        }, 500);
    }

}
