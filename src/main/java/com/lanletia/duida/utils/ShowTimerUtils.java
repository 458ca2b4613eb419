/*
 * Runs a per-second countdown on a send-code TextView through a lazily created shared instance;
 * the view is unclickable while counting and is restored when done.
 */
package com.lanletia.duida.utils;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.lanletia.duida.R;

public class ShowTimerUtils {

    private static ShowTimerUtils timerUtils;

    public static ShowTimerUtils getInstence() {
        if (timerUtils == null) {
            timerUtils = new ShowTimerUtils();
        }
        return timerUtils;
    }

    /**
     * countTime is in seconds, e.g. 60 gives a 60000 ms timer, and each tick shows the remaining
     * whole seconds, so 59800 ms left shows 59. Each call starts its own timer and keeps no
     * reference to it.
     */
    public void showTimer(final TextView tv_send, int countTime, final Context context) {
        //开始倒计时
        CountDownTimer countDownTimer = new CountDownTimer(1000 * countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_send.setClickable(false);
                String formatLatter = context.getString(R.string.get_code_latter);
                String replace = String.format(formatLatter, millisUntilFinished / 1000);
                tv_send.setText(replace);
            }

            @Override
            public void onFinish() {
                tv_send.setText(R.string.user_send_code);
                tv_send.setClickable(true);
            }
        };
        countDownTimer.start();
    }
}
