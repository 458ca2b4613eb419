/*
 * A chat input bar that switches between a text row and a voice row and passes outgoing messages
 * to an OnSendMessageListener. Each constructor inflates the layout and binds the click listeners.
 * The caller then supplies a Builder through init(Builder), which sets which buttons are visible
 * and which listener to use. A typed message is read from the EaseChatInputEditText when send is
 * pressed. A finished recording from HHRecordButton is wrapped in an EaseVoiceMessageBody and
 * passed to the same listener.
 */
package com.lanletia.utils.chatmenu;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.HHSystemUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.view.HHRecordButton;
import com.lanletia.duida.R;

public class EaseChatInputMenu extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    /**
     * Bound to the ll_set_mode_voice container, which is visible while the bar is in text mode.
     */
    private LinearLayout textLayout;
    private Button setVoiceButton;
    private EaseChatInputEditText msgEditText;
    private ImageView emotionNormalImageView;
    private ImageView emotionCheckedImageView;
    private Button textMoreButton;
    private Button sendButton;
    /**
     * Bound to the ll_set_mode_text container, which is visible while the bar is in voice mode.
     */
    private LinearLayout voiceLayout;
    private Button setTextButton;
    private HHRecordButton recordButton;
    private Button voiceMoreButton;

    public EaseChatInputMenu(Context context) {
        super(context);
        init(context);
    }

    public EaseChatInputMenu(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public EaseChatInputMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The layout is inflated with this view as its parent, so its views become children of the
     * bar. Every field is looked up here before initListener runs, because initListener sets
     * listeners on these fields.
     */
    private void init(Context context) {
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.include_ease_chat_input_menu, this);
        textLayout = HHViewHelper.getViewByID(view, R.id.ll_set_mode_voice);
        setVoiceButton = HHViewHelper.getViewByID(view, R.id.btn_set_mode_voice);
        msgEditText = HHViewHelper.getViewByID(view, R.id.et_msg);
        emotionNormalImageView = HHViewHelper.getViewByID(view, R.id.iv_emotion_normal);
        emotionCheckedImageView = HHViewHelper.getViewByID(view, R.id.iv_emotion_checked);
        textMoreButton = HHViewHelper.getViewByID(view, R.id.btn_text_more);
        sendButton = HHViewHelper.getViewByID(view, R.id.btn_send);
        voiceLayout = HHViewHelper.getViewByID(view, R.id.ll_set_mode_text);
        setTextButton = HHViewHelper.getViewByID(view, R.id.btn_set_mode_text);
        recordButton = HHViewHelper.getViewByID(view, R.id.tv_say_voice);
        voiceMoreButton = HHViewHelper.getViewByID(view, R.id.btn_voice_more);
        // Gives the record button the cache directory name it uses for the recorded audio.
        recordButton.setCacheDirName("DuiDa");
        initListener();
    }

    private void initListener() {
        setVoiceButton.setOnClickListener(this);
        emotionNormalImageView.setOnClickListener(this);
        emotionCheckedImageView.setOnClickListener(this);
        textMoreButton.setOnClickListener(this);
        sendButton.setOnClickListener(this);
        setTextButton.setOnClickListener(this);
        voiceMoreButton.setOnClickListener(this);
        // The builder is read here without a null check, so init(Builder) must be called before
        // any recording can finish. The duration is passed on as a string, so a recordTime of 12
        // becomes "12".
        recordButton.setOnFinishedRecordListener(new HHRecordButton.OnFinishedRecordListener() {
            @Override
            public void onFinishedRecord(String filePath, int recordTime) {
                if (builder.sendMessageListener != null) {
                    EaseVoiceMessageBody body = new EaseVoiceMessageBody();
                    body.setFilePath(filePath);
                    body.setDuration(recordTime + "");
                    builder.sendMessageListener.sendVoiceMessage(body);
                }
            }
        });
    }

    /**
     * Both flags default to false, so a plain new Builder() hides both emotion icons and both more
     * buttons and shows send. When a flag is true, those views keep their visibility from the
     * layout.
     */
    public void init(Builder builder) {
        this.builder = builder;
        if (!builder.isShowEmotion) {
            emotionNormalImageView.setVisibility(GONE);
            emotionCheckedImageView.setVisibility(GONE);
        }
        if (!builder.isShowExtend) {
            textMoreButton.setVisibility(GONE);
            sendButton.setVisibility(VISIBLE);
            voiceMoreButton.setVisibility(GONE);
        }
    }

    private Builder builder;

    /**
     * A fluent holder for the bar's options. Each setter returns the same Builder, so the calls
     * can be chained before the result is passed to init(Builder).
     */
    public static class Builder {
        protected boolean isShowEmotion = false;
        protected boolean isShowExtend = false;
        protected OnSendMessageListener sendMessageListener;

        public Builder showEmotion(boolean isShowEmotion) {
            this.isShowEmotion = isShowEmotion;
            return this;
        }

        public Builder showExtend(boolean isShowExtend) {
            this.isShowExtend = isShowExtend;
            return this;
        }

        public Builder setOnSendMessageListener(OnSendMessageListener sendMessageListener) {
            this.sendMessageListener = sendMessageListener;
            return this;
        }
    }


    /**
     * Dispatches on view ID. The emotion icons are registered as listeners but have no case here,
     * so clicking them does nothing in this method.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_set_mode_voice:
                HHSystemUtils.hideSystemKeyBoard(mContext, msgEditText);
                textLayout.setVisibility(GONE);
                voiceLayout.setVisibility(VISIBLE);
                break;
            case R.id.btn_text_more:

                break;
            case R.id.btn_send:
                // Empty text shows a toast and returns before the listener is called. The text is
                // not cleared after sending; initViewState clears it.
                if (TextUtils.isEmpty(msgEditText.getText().toString())) {
                    HHTipUtils.getInstance().showToast(mContext, R.string.empty_msg_content);
                    return;
                }
                if (builder.sendMessageListener != null) {
                    builder.sendMessageListener.sendTextMessage(msgEditText.getText().toString());
                }
                break;
            // The set-text and voice-more buttons both bring the bar back to text mode in the same
            // way: toggle the keyboard, focus the field, show the text row.
            case R.id.btn_set_mode_text:
                HHSystemUtils.toogleKeyboard(mContext);
                msgEditText.setFocusable(true);
                msgEditText.requestFocus();
                textLayout.setVisibility(VISIBLE);
                voiceLayout.setVisibility(GONE);
                break;
            case R.id.btn_voice_more:
                HHSystemUtils.toogleKeyboard(mContext);
                msgEditText.setFocusable(true);
                msgEditText.requestFocus();
                textLayout.setVisibility(VISIBLE);
                voiceLayout.setVisibility(GONE);
                break;
        }
    }

    public interface OnSendMessageListener {
        void sendTextMessage(String content);

        void sendVoiceMessage(EaseVoiceMessageBody body);
    }

    /**
     * Puts the bar back in text mode with an empty, focused field and the keyboard toggled.
     */
    public void initViewState() {
        HHSystemUtils.toogleKeyboard(mContext);
        msgEditText.setText("");
        msgEditText.setFocusable(true);
        msgEditText.requestFocus();
        textLayout.setVisibility(VISIBLE);
        voiceLayout.setVisibility(GONE);
    }
}
