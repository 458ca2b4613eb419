/*
 * Plays voice clips from URLs through a single shared MediaPlayer. playSound plays the cached file
 * at VoiceUtils.getSoundPath(url) when it exists. Otherwise playServerSound downloads the clip to
 * that path on a new thread and posts the result to mHandler, which either plays the file or shows
 * a download-failure toast. The player, the playing flag, the context and the pending-download
 * callback are static, so every caller shares them. stop releases the player and nulls it, and the
 * next playLocalSound builds a fresh one.
 */
package com.lanletia.duida.utils.voice;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.huahan.hhbaseutils.HHDownLoadHelper;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.lanletia.duida.R;

import java.io.File;

public class HHMediaManager {
    /**
     * Replaced on every getInstance call; used only for toasts.
     */
    private static Context mContext;
    private static HHMediaManager mInstance;
    private static MediaPlayer mMediaPlayer;
    private static boolean isPlaying;//标记是否在播放
    /**
     * Holds the callback of the latest download only. A second download started before the first
     * finishes overwrites it, so both results reach the later callback.
     */
    private static HHMediaPlayImp mHHMediaPlayImp;//播放的接口
    private static final String tag = "HHMediaManager";
    /**
     * A Handler built with no Looper argument binds to the thread that creates the instance, and
     * playback after a download runs there. arg1 of 1 means the download succeeded and obj holds
     * the file path.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (1 == msg.arg1) {
                //播放本地资源
                playLocalSound(msg.obj.toString(), mHHMediaPlayImp);
            } else {
                //下载失败
                HHTipUtils.getInstance().showToast(mContext, R.string.download_voice_fa);
            }
        }
    };

    public static HHMediaManager getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HHMediaManager.class) {
                if (mInstance == null) {
                    mInstance = new HHMediaManager();
                }
            }
        }
        // The context is swapped on every call, outside the lock, even when the instance already
        // exists.
        mContext = context;
        return mInstance;
    }

    /**
     * 播放音频
     */
    public void playSound(String url, final HHMediaPlayImp playImp) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        File file = new File(VoiceUtils.getSoundPath(url));
        HHLog.i(tag, "playSound==" + file.exists());
        if (file.exists() && file.isFile()) {
            //播放本地
            playLocalSound(VoiceUtils.getSoundPath(url), playImp);
        } else {
            //播放网络
            playServerSound(url, playImp, false);
        }
    }

    /**
     * 播放本地
     */
    public void playLocalSound(String filePah, final HHMediaPlayImp playImp) {
        if (TextUtils.isEmpty(filePah) || playImp == null) {
            return;
        }
        File file = new File(filePah);
        if (file.exists() && file.isFile()) {
            // The flag is set before the player is prepared and is cleared only by stop.
            isPlaying = true;
            playImp.onPreExecute();
            // After stop the player is null, so a new one is created with an error listener.
            // Otherwise reset returns the existing player to idle so that setDataSource can be
            // called again.
            if (mMediaPlayer == null) {
                mMediaPlayer = new MediaPlayer();
                mMediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        mMediaPlayer.reset();
                        // Returning false lets MediaPlayer go on to call the completion listener
                        // after the reset.
                        return false;
                    }
                });
            } else {
                mMediaPlayer.reset();
            }
            try {
                mMediaPlayer.setDataSource(filePah);
                // On completion the player is released through stop, then the callback receives
                // null.
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        HHMediaManager.this.stop();
                        playImp.onPostExecute(null);
                    }
                });
                // prepare is synchronous and blocks the calling thread until the file is ready.
                mMediaPlayer.prepare();
                mMediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                HHMediaManager.this.stop();
                playImp.onError();
            }
        } else {
            // A missing file gives only a toast; no callback is called.
            HHTipUtils.getInstance().showToast(mContext, R.string.path_not_exist);
        }
    }

    /**
     * 下载网络
     */
    public void playServerSound(final String url, final HHMediaPlayImp playImp, boolean isDelete) {
        if (TextUtils.isEmpty(url) || playImp == null) {
            return;
        }
        final String filePath = VoiceUtils.getSoundPath(url);
        if (TextUtils.isEmpty(filePath)) {
            return;
        }
        mHHMediaPlayImp = playImp;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The download blocks, so it runs off the calling thread. The result always
                // reaches mHandler, with arg1 set to 1 on success and 0 on failure.
                int isDownload = 0;
                boolean b = HHDownLoadHelper.download(url, filePath);
                if (b) {
                    isDownload = 1;
                }
                HHLog.i("zxk", "url==" + url + "==" + filePath + "==" + b);
                Message message = mHandler.obtainMessage();
                message.arg1 = isDownload;
                message.obj = filePath;
                mHandler.sendMessage(message);
            }
        }).start();
    }

    /**
     * Sound stop
     */
    public void stop() {
        // The player is released and nulled rather than reset, so every later play builds a new
        // MediaPlayer.
        isPlaying = false;
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }

    public boolean isPlaying() {
        return isPlaying;
    }
}
