/*
 * Gives scan feedback: playBeepSoundAndVibrate plays a short beep only when the ringer is in
 * normal mode, then vibrates whenever the device has a vibrator, whatever the ringer mode. The
 * ToneGenerator is made on first use and kept until close releases it.
 */
package com.lanletia.huahansoftqrcodeutils.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功时的提示音和震动；手机静音或震动模式时不播放声音
 */
public class BeepManager {
    private static final int BEEP_DURATION = 150;
    private static final long VIBRATE_DURATION = 200L;
    private Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * 播放提示音并震动
     */
    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager != null && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            try {
                if (toneGenerator == null) {
                    // Created once on the music stream at half the maximum volume and reused for
                    // later beeps.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 2);
                }
                // The tone stops by itself after BEEP_DURATION milliseconds; if making or playing
                // it throws, the generator is dropped so the next call tries to create it again.
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, BEEP_DURATION);
            } catch (RuntimeException e) {
                // 没有音频设备时不播放
                toneGenerator = null;
            }
        }
        try {
            Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null && vibrator.hasVibrator()) {
                vibrator.vibrate(VIBRATE_DURATION);
            }
        } catch (SecurityException e) {
            // 没有震动权限时不震动
        }
    }

    /**
     * 释放声音资源
     */
    public synchronized void close() {
        if (toneGenerator != null) {
            // Releasing frees the tone resources, and clearing the field lets a later beep make a
            // new generator.
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
