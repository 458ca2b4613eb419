/*
 * Press-and-hold voice recorder for an answer, shown as a full-screen popup. Pressing the record
 * image starts a MediaRecorder writing an AMR file, plays two side animations and starts a Timer,
 * whose ticks post the elapsed milliseconds to handler on the UI thread. Releasing the image, or
 * handler reaching the two-minute cap, calls finishRecord to stop and release the recorder. A take
 * under one second is deleted and the screen reset; a longer one enables listen, delete and send.
 * The flags cancel and isPassMax, shared by the touch listener, startRecording, finishRecord and
 * handler, decide which of them still updates the screen, and only showView wires up send.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHPathUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.view.HHRecordButton;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.OnFinishedRecordListener;
import com.lanletia.duida.utils.voice.HHMediaManager;
import com.lanletia.duida.utils.voice.HHMediaPlayImp;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 这是回答的语音弹框
 */

public class ShowAnswerPopupWindow extends PopupWindow implements View.OnClickListener {
    private static final int SET_VOIC_COUNT = 0; // 设置录音时长
    private static final int MIN_INTERVAL_TIME = 1000;// 最短录音时间，单位毫秒
    /**
     * Two minutes in milliseconds, compared against the elapsed time that each timer tick carries.
     */
    private final int MAX_LENTH = 2 * 60 * 1000;// 最长录音时间，单位毫秒

    private Context context;
    private final TextView submitTextView;// 发送

    private final TextView countTextView;// 录音时长
    private final TextView hintTextView;// 提示信息
    private final TextView playTextView;// 试听
    private final TextView delTextView;// 删除
    private final ImageView leftAnimImageView;// 左边录音小动画
    private final ImageView rightAnimImageView;// 右边录音小动画
    private final ImageView recordImageView;// 语音背景/初始状态为录音开关
    private final LinearLayout countLinearLayout;// 录音时长布局

    // 录音开始时间
    private long mStartTime;
    private boolean isStartAnim = false;// 是否开始了动画
    // 录音  结束时间间隔
    private long intervalTime;

    private HHRecordButton.OnFinishedRecordListener mListener;

    /**
     * 录音缓存目录名
     */
    private String mCacheDirName = null;
    private String mFileName = null;
    /**
     * Path of the current take, built in startRecording and then used for listen, delete, send and
     * the short-take deletion. It still points at the last file after delete.
     */
    private String mFilePath = null;

    private MediaRecorder mRecorder;// 录音器

    private boolean isStop;
    private int mTime;
    private boolean cancel = false;
    /**
     * handler sets this when the cap stops recording, so the later finger lift does not redo the
     * finished-take screen. Both this flag and cancel are cleared on each new press.
     */
    private boolean isPassMax = false;
    private boolean isCanceled;

    public ShowAnswerPopupWindow(Context context) {
        super(context);
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View moreMenuView = inflater.inflate(R.layout.window_answer_yes, null);
        LinearLayout bgLayout = (LinearLayout) HHViewHelper.getViewByID(moreMenuView, R.id.ll_window_answer_bg);
        submitTextView = (TextView) HHViewHelper.getViewByID(moreMenuView, R.id.tv_window_answer_submit);
        countTextView = (TextView) HHViewHelper.getViewByID(moreMenuView, R.id.tv_window_answer_count);
        hintTextView = (TextView) HHViewHelper.getViewByID(moreMenuView, R.id.tv_window_answer_hint);
        playTextView = (TextView) HHViewHelper.getViewByID(moreMenuView, R.id.tv_window_answer_play);
        delTextView = (TextView) HHViewHelper.getViewByID(moreMenuView, R.id.tv_window_answer_del);
        leftAnimImageView = (ImageView) HHViewHelper.getViewByID(moreMenuView, R.id.img_window_answer_left_anim);
        rightAnimImageView = (ImageView) HHViewHelper.getViewByID(moreMenuView, R.id.img_window_answer_right_anim);
        recordImageView = (ImageView) HHViewHelper.getViewByID(moreMenuView, R.id.img_window_answer_left_record);
        countLinearLayout = (LinearLayout) HHViewHelper.getViewByID(moreMenuView, R.id.ll_window_answer_count);

        initLisnear();

        setContentView(moreMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(context, R.color.half_transparent)));
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setBackgroundDrawable(new BitmapDrawable());

        // 拦截内容区域的点击，避免关闭弹框
        bgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Taps that reach the root, outside the content card, close the popup.
        moreMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void initLisnear() {
        playTextView.setOnClickListener(this);
        delTextView.setOnClickListener(this);
        recordImageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The lift is handled first. finishRecord always runs, but the finished-take
                // screen is shown only when the cap has not already shown it and the take was
                // neither refused by the recorder nor too short; finishRecord sets cancel in the
                // too-short case.
                if (MotionEvent.ACTION_UP == event.getAction()) {
                    finishRecord();
                    if (!isPassMax) {
                        if (!cancel) {
                            playTextView.setVisibility(View.VISIBLE);
                            delTextView.setVisibility(View.VISIBLE);
                            hintTextView.setVisibility(View.INVISIBLE);
                            recordImageView.setAlpha(0.6f);
                            recordImageView.setImageResource(R.drawable.voic_start);
                            //设置发送按钮可以点击
                            submitTextView.setEnabled(true);
                            submitTextView.setTextColor(ContextCompat.getColor(context, R.color.black_text));
                            if (null != timer) {
                                timer.cancel();
                                timer = null;
                            }
                            isStartAnim = false;
                        }
                    }
                }

                // A press resets both flags and the start time, then starts recording. If
                // startRecording fails it sets cancel, and the count, animations and timer are not
                // started.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    cancel = false;
                    isPassMax = false;
                    mStartTime = System.currentTimeMillis();
                    startRecording();
                    if (!cancel) {
                        countLinearLayout.setVisibility(View.VISIBLE);
                        recordImageView.setImageResource(R.drawable.voic_end);
                        hintTextView.setText(R.string.realse_send);
                        startAnim();
                        startTimer();
                        isStartAnim = true;
                    }
                }
                // Returning true keeps the following move and up events coming to this listener.
                return true;
            }
        });
    }


    /**
     * Set to null after each cancel, so every stopping path can check it before cancelling.
     */
    private Timer timer;

    private void startTimer() {
        timer = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                long nTime = System.currentTimeMillis() - mStartTime;
                Message msg = handler.obtainMessage();
                msg.what = SET_VOIC_COUNT;
                msg.arg1 = (int) nTime;
                handler.sendMessage(msg);
            }
        };
        // The first tick comes after 100 ms and then one each second, so elapsed values run about
        // 100, 1100, 2100 ms and so on. The task runs on the Timer's own thread, so it hands
        // values to handler instead of touching views.
        timer.schedule(task, 100, 1000);
    }

    /**
     * The no-argument constructor binds it to the Looper of the constructing thread, which must be
     * the UI thread for these view updates.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SET_VOIC_COUNT) {
                if (msg.arg1 <= MAX_LENTH) {
                    // Whole seconds by integer division: 65400 ms shows 65.
                    countTextView.setText(msg.arg1 / 1000 + "");
                } else {
                    // The first tick over 120000 ms, at about 120100 ms, stops the take here and
                    // shows the finished-take screen without waiting for the finger to lift.
                    isPassMax = true;
                    finishRecord();
                    playTextView.setVisibility(View.VISIBLE);
                    delTextView.setVisibility(View.VISIBLE);
                    hintTextView.setVisibility(View.INVISIBLE);
                    recordImageView.setAlpha(0.6f);
                    recordImageView.setImageResource(R.drawable.voic_start);
                    //设置发送按钮可以点击
                    submitTextView.setEnabled(true);
                    submitTextView.setTextColor(ContextCompat.getColor(context, R.color.black_text));
                    timer.cancel();
                    timer = null;
                }
            }
        }
    };

    /**
     * 设置发送按钮的监听，点击后关闭弹框并回调录音文件
     *
     * @param recordListener
     */
    public void showView(final OnFinishedRecordListener recordListener) {
        // The listener is attached only when it is non-null. It gets the file path and
        // intervalTime in milliseconds, as recomputed by the last finishRecord; for a capped take
        // that is when the finger lifted.
        if (null != recordListener) {
            submitTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    recordListener.onFinishedRecord(mFilePath, intervalTime);
                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_window_answer_submit:// 发送
                HHLog.i("dev", "mFilePath==" + mFilePath + "==" + mFileName + "==" + intervalTime);
                if (null != mListener && TextUtils.isEmpty(mFilePath)) {
                    int time = (int) (intervalTime / 1000);
                    mListener.onFinishedRecord(mFilePath, (time == 0 ? 1 : time));
                    dismiss();
                }
                break;
            case R.id.tv_window_answer_play://试听
                // Listening needs a recorded path. The playback callbacks run the side animations
                // and swap the play and pause icons.
                if (TextUtils.isEmpty(mFilePath)) {
                    HHTipUtils.getInstance().showToast(context, R.string.path_not_exist);
                    return;
                }
                final HHMediaManager voiceUtilInstance = HHMediaManager.getInstance(context);
                voiceUtilInstance.playLocalSound(mFilePath, new HHMediaPlayImp() {
                    @Override
                    public void onPreExecute() {
                        startAnim();
                        playTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voic_pause, 0);

                    }

                    @Override
                    public void onPostExecute(Object result) {
                        ((AnimationDrawable) leftAnimImageView.getBackground()).stop();
                        ((AnimationDrawable) rightAnimImageView.getBackground()).stop();
                        playTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voic_play, 0);

                    }

                    @Override
                    public void onError() {
                        ((AnimationDrawable) leftAnimImageView.getBackground()).stop();
                        ((AnimationDrawable) rightAnimImageView.getBackground()).stop();
                        playTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.voic_play, 0);

                    }
                });
                break;
            case R.id.tv_window_answer_del://删除
                // Deletes the take's file and returns every view to its state before recording,
                // with send disabled. Delete is visible only after a take, so mFilePath is set
                // here.
                File file = new File(mFilePath);
                file.delete();
                countTextView.setText("0");
                recordImageView.setAlpha(1.0f);
                countLinearLayout.setVisibility(View.INVISIBLE);
                hintTextView.setText(R.string.press_ask);
                //设置发送按钮不可以点击
                submitTextView.setEnabled(false);
                submitTextView.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
                playTextView.setVisibility(View.INVISIBLE);
                delTextView.setVisibility(View.INVISIBLE);
                recordImageView.setImageResource(R.drawable.voic_start);
                break;
        }

    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // MediaRecorder needs this order: source, output format, encoder and output file, then
        // prepare and start. A failure in prepare or start lands in the catch.
        mRecorder = new MediaRecorder();
        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

        // Each take gets a new file, named from the current time in milliseconds plus .amr, in the
        // voice directory that HHPathUtils returns.
        mFileName = System.currentTimeMillis() + ".amr";
        mFilePath = HHPathUtils.getInstance().getVoicePath(context, mCacheDirName) + "/" + mFileName;
        mRecorder.setOutputFile(mFilePath);
        try {
            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            // cancel tells the touch listener to skip the recording screen. The recorder is not
            // released here: the finishRecord on the finger lift releases it, because stop fails
            // there and the finally block still runs.
            cancel = true;
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            hintTextView.setText(R.string.press_ask);
            hintTextView.setVisibility(View.VISIBLE);
            recordImageView.setImageResource(R.drawable.voic_start);
            e.printStackTrace();
            HHTipUtils.getInstance().showToast(context, R.string.hh_no_jurisdiction_to_record);
        }
    }

    /**
     * 结束录音
     */
    private void finishRecord() {
        // Runs on every lift and at the cap, so the recorder may already be released, which
        // stopRecording checks for. Lifting after 600 ms gives intervalTime 600, below the 1000 ms
        // minimum. The file is then removed and cancel is set, which also keeps the touch listener
        // from showing the finished-take screen.
        intervalTime = System.currentTimeMillis() - mStartTime;
        stopRecording();
        if (intervalTime < MIN_INTERVAL_TIME) {
            // 录音时间太短，删除录音文件
            HHTipUtils.getInstance().showToast(context, R.string.hh_chat_voice_time_less);
            File file = new File(mFilePath);
            file.delete();
            cancel = true;
            if (null != timer) {
                timer.cancel();
                timer = null;
            }
            hintTextView.setText(R.string.press_ask);
            hintTextView.setVisibility(View.VISIBLE);
            recordImageView.setImageResource(R.drawable.voic_start);
            // The deleted file was the one to send: no take is left to play or send.
            submitTextView.setEnabled(false);
            submitTextView.setTextColor(ContextCompat.getColor(context, R.color.gray_text));
            playTextView.setVisibility(View.INVISIBLE);
            delTextView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        // MediaRecorder.stop throws a RuntimeException when nothing valid was recorded. The
        // exception is swallowed here so finishing can continue, and the recorder is released
        // either way.
        try {
            ((AnimationDrawable) leftAnimImageView.getBackground()).stop();
            ((AnimationDrawable) rightAnimImageView.getBackground()).stop();
            if (null != mRecorder) {
                mRecorder.stop();
            }
        } catch (Exception e) {

        } finally {
            // Setting the field to null after release lets a second finishRecord, such as the one
            // on the lift after the cap, skip stop and release.
            if (null != mRecorder) {
                mRecorder.release();
                mRecorder = null;
            }
        }
    }

    /**
     * Both side images must have an AnimationDrawable background, or the cast fails. Playback uses
     * this too.
     */
    public void startAnim() {
        ((AnimationDrawable) leftAnimImageView.getBackground()).start();
        ((AnimationDrawable) rightAnimImageView.getBackground()).start();
    }
}
