/*
 * Toggles voice playback for a list item. Tapping the URL already playing stops it, while a
 * different URL first stops the current one, then binds the item's wave, hint and switch views and
 * hands the URL to HHMediaManager. stopVoice restores those views and stops the shared player.
 * showAnimation needs playVoice to have bound the views first.
 */
package com.lanletia.duida.utils.voice;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;

public class MediaPlayerUtils {
    /**
     * Replaced by every getInstance call and passed on to HHMediaManager.
     */
    private static Context context;
    private static MediaPlayerUtils mInstance;          //单例
    /**
     * An empty value means nothing is playing. stopVoice resets it to empty.
     */
    private String voiceUrl = "";             //voice地址
    private ImageView mAnimImageView = null;    //动画图片
    private TextView mHintTextView = null;     //提示文字
    private ImageView mSwitchImageView = null;  //播放开关
    private AnimationDrawable mAnimationDrawable;

    private MediaPlayerUtils() {

    }

    public static MediaPlayerUtils getInstance(Context context) {
        if (mInstance == null) {
            synchronized (HHMediaManager.class) {
                if (mInstance == null) {
                    mInstance = new MediaPlayerUtils();
                }
            }
        }
        MediaPlayerUtils.context = context;
        return mInstance;
    }

    /**
     * playVoice
     *
     * @param view
     * @param recordableUrl
     */
    public void playVoice(View view, final String recordableUrl, HHMediaPlayImp mediaPlayerImp) {
        if (TextUtils.isEmpty(recordableUrl)) {
            HHTipUtils.getInstance().showToast(context, R.string.path_not_exist);
            return;
        }
        // Tapping the same URL twice plays it the first time and stops it the second.
        if (recordableUrl.equals(voiceUrl)) {
            stopVoice();
            return;
        } else {
            if (!TextUtils.isEmpty(voiceUrl) && !recordableUrl.equals(voiceUrl)) {
                // stopVoice resets the previous item's views before initView rebinds them to the
                // new item.
                stopVoice();
            }
        }
        voiceUrl = recordableUrl;
        // Only the latest item's views are kept, so a later stopVoice touches just those.
        initView(view);
        HHMediaManager.getInstance(context).playSound(voiceUrl, mediaPlayerImp);
    }

    private void initView(View view) {
        mAnimImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_voice_wave);
        mHintTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_voice_text);
        mSwitchImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_voice_switch);

    }


    public void showAnimation() {
        // Requires playVoice to have bound mAnimImageView and its drawable to be an
        // AnimationDrawable, otherwise this throws.
        mAnimationDrawable = (AnimationDrawable) mAnimImageView.getDrawable();
        mAnimationDrawable.start();
    }

    /**
     * stopVoice
     */
    public void stopVoice() {
        HHLog.i("xiao", "stopVoice==");
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        // Clearing the URL makes the next tap on the same item start playback again.
        voiceUrl = "";
        if (mSwitchImageView != null) {
            mSwitchImageView.setImageResource(R.drawable.base_voice_stop);
        }
        if (mHintTextView != null) {
            mHintTextView.setVisibility(View.VISIBLE);
        }
        if (mAnimImageView != null) {
            mAnimImageView.setVisibility(View.GONE);
        }
        HHMediaManager.getInstance(context).stop();

    }
}
