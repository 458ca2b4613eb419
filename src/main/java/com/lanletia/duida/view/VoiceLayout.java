/*
 * Shows one voice clip as a tappable bar. Inflating include_voice_view builds the child views, and
 * bindVoiceValue stores the clip, a callback and a position, then resets the bar to its hint-text
 * state. A tap on ll_voice plays the clip through MediaPlayerUtils. For ConsultAnswerModel items
 * the tap first checks two flags and may send "pay" instead of playing. bindVoiceValue must run
 * before the first tap, since onClick reads voiceInfo and callBack without null checks.
 */
package com.lanletia.duida.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.imp.IBaseVoiceInfo;
import com.lanletia.duida.model.interaction.ConsultAnswerModel;
import com.lanletia.duida.utils.voice.HHMediaManager;
import com.lanletia.duida.utils.voice.HHMediaPlayImp;
import com.lanletia.duida.utils.voice.MediaPlayerUtils;

/**
 * 功能：语音视图封装
 */
public class VoiceLayout extends LinearLayout implements View.OnClickListener {
    /**
     * Because inflate attaches to this layout, it returns this layout itself, and that is the view
     * handed to playVoice.
     */
    private View view;
    private BaseCallBack callBack;
    private IBaseVoiceInfo voiceInfo;
    private LinearLayout baseView;
    private ImageView switchImageView, animImageView;
    private TextView hintTextView;
    private int position;

    public VoiceLayout(Context context) {
        super(context);
        init();
    }

    public VoiceLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public VoiceLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Inflating with this as root and attaching adds the layout's children directly under this
        // LinearLayout.
        view = LayoutInflater.from(getContext()).inflate(R.layout.include_voice_view, this);
        baseView = (LinearLayout) HHViewHelper.getViewByID(view, R.id.ll_voice);
        switchImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_voice_switch);
        hintTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_voice_text);
        animImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.iv_voice_wave);
        initListener();
    }

    private void initListener() {
        //播放
        baseView.setOnClickListener(this);
    }

    /**
     * 功能：绑定值
     */
    public void bindVoiceValue(int position, IBaseVoiceInfo voiceInfo, BaseCallBack callBack) {
        this.callBack = callBack;
        this.voiceInfo = voiceInfo;
        this.position = position;
        //提示内容
        if (!TextUtils.isEmpty(this.voiceInfo.hintContent()))
            hintTextView.setText(this.voiceInfo.hintContent());
        else
            hintTextView.setText("");
        //动画赋值
        animImageView.setImageResource(R.drawable.base_voice_wave);
        // Forces the idle state on every bind, so a view that last showed the wave animation shows
        // the hint text again.
        hintTextView.setVisibility(VISIBLE);
        animImageView.setVisibility(GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_voice:
                if (voiceInfo instanceof ConsultAnswerModel) {
                    HHLog.i("zxk", "getIs_pay===" + ((ConsultAnswerModel) voiceInfo).getIs_pay());
                    // Only when both flags are "0" does the tap send "pay" and return without
                    // playing; for example is_pay "1" with is_self_answer "0" falls through to
                    // playback.
                    if ("0".equals(((ConsultAnswerModel) voiceInfo).getIs_pay())
                            && "0".equals(((ConsultAnswerModel) voiceInfo).getIs_self_answer())) {
                        callBack.callBack("pay");
                        return;
                    } else if (!HHMediaManager.getInstance(getContext()).isPlaying()) {
                        callBack.callBack("add_count");
                    }
                }
                MediaPlayerUtils.getInstance(getContext()).playVoice(this.view, voiceInfo.voiceUrl(), new HHMediaPlayImp() {
                    @Override
                    public void onPreExecute() {
                        HHLog.i("xiao", "onPreExecute==");
                        // Swaps the hint for the wave image before the shared player starts its
                        // animation.
                        hintTextView.setVisibility(GONE);
                        animImageView.setVisibility(VISIBLE);
                        switchImageView.setImageResource(R.drawable.base_voice_playing);
                        MediaPlayerUtils.getInstance(getContext()).showAnimation();
                    }

                    @Override
                    public void onPostExecute(Object o) {
                        HHLog.i("xiao", "onPostExecute==");
                        // Completion and error both end in stopVoice, so the player is stopped
                        // either way.
                        MediaPlayerUtils.getInstance(getContext()).stopVoice();
                    }

                    @Override
                    public void onError() {
                        HHLog.i("xiao", "onError==");
                        MediaPlayerUtils.getInstance(getContext()).stopVoice();
                    }
                });
                break;
        }
    }
}
