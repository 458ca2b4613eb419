/*
 * Wraps a VideoView with a cover image, play button, full-screen toggle and loading spinner, and
 * switches between a cover state and a playing state. bindVideoValue stores the live info and
 * callback and resets to the cover. The play button loads the link URL and shows the spinner until
 * the player is prepared; completion restores the play button, and an error restores both the play
 * button and the cover. The toggle switches the hosting activity between landscape full screen and
 * portrait, resizes this view and reports the new state through the callback. The host must
 * forward onPause, onRestart and onDestroy for playback to follow the page lifecycle.
 */
package com.lanletia.duida.view;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.VideoView;

import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.imp.BaseCallBack;
import com.lanletia.duida.model.LiveInfoModel;
import com.lanletia.duida.utils.glide.GlideImageUtils;

/**
 * 功能：直播/视频播放视图封装
 * 未播放时显示封面和播放按钮，点击播放按钮开始播放；可以切换全屏，
 * 全屏状态改变时通过回调传出Boolean（true全屏，false非全屏）
 */
public class VideoLayout extends FrameLayout implements View.OnClickListener {
    private VideoView videoView;
    private ImageView thumbImageView;
    private ImageView playImageView;
    private ImageView fullImageView;
    private ProgressBar progressBar;
    private LiveInfoModel model;
    private BaseCallBack callBack;
    /**
     * Drives the toggle in onClick, stops onMeasure from forcing 16:9 and makes shrinkVideoView do
     * nothing when already small.
     */
    private boolean isFullScreen = false;
    /**
     * 暂停前是否在播放，恢复页面时继续播放
     */
    private boolean isPlayingBeforePause = false;
    /**
     * Playback position in milliseconds saved by onPause and sought to by onRestart.
     */
    private int pausePosition = 0;

    public VideoLayout(Context context) {
        super(context);
        init();
    }

    public VideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with this as root attaches the layout as this FrameLayout's child, so the
        // lookups below search that inflated tree.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.include_video_layout, this);
        videoView = HHViewHelper.getViewByID(view, R.id.vv_video_layout);
        thumbImageView = HHViewHelper.getViewByID(view, R.id.iv_video_layout_thumb);
        playImageView = HHViewHelper.getViewByID(view, R.id.iv_video_layout_play);
        fullImageView = HHViewHelper.getViewByID(view, R.id.iv_video_layout_full);
        progressBar = HHViewHelper.getViewByID(view, R.id.pb_video_layout);
        fullImageView.setImageResource(R.drawable.video_enlarge);
        playImageView.setOnClickListener(this);
        fullImageView.setOnClickListener(this);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                progressBar.setVisibility(GONE);
                thumbImageView.setVisibility(GONE);
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                progressBar.setVisibility(GONE);
                playImageView.setVisibility(VISIBLE);
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                progressBar.setVisibility(GONE);
                thumbImageView.setVisibility(VISIBLE);
                playImageView.setVisibility(VISIBLE);
                HHTipUtils.getInstance().showToast(getContext(), R.string.play_is_stop);
                // Returning true marks the error as handled, so the MediaPlayer does not go on to
                // call the completion listener.
                return true;
            }
        });
    }

    /**
     * 功能：绑定值
     */
    public void bindVideoValue(LiveInfoModel model) {
        // Without a callback, full-screen changes are not reported.
        bindVideoValue(model, null);
    }

    /**
     * 功能：绑定值
     *
     * @param model    直播信息（播放地址和封面）
     * @param callBack 全屏状态改变的回调，参数为Boolean
     */
    public void bindVideoValue(LiveInfoModel model, BaseCallBack callBack) {
        this.model = model;
        this.callBack = callBack;
        progressBar.setVisibility(GONE);
        playImageView.setVisibility(VISIBLE);
        thumbImageView.setVisibility(VISIBLE);
        // A null model passes an empty image address instead of reading the thumbnail field.
        GlideImageUtils.getInstance().loadImage(getContext(), R.drawable.default_img, model == null ? "" : model.getThumb_img(), thumbImageView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_layout_play:
                startPlay();
                break;
            case R.id.iv_video_layout_full:
                if (isFullScreen) {
                    shrinkVideoView();
                } else {
                    enlargeVideoView();
                }
                break;
        }
    }

    private void startPlay() {
        // 没有播放地址说明还没有开始
        if (model == null || TextUtils.isEmpty(model.getLink_url())) {
            HHTipUtils.getInstance().showToast(getContext(), R.string.play_no_start);
            return;
        }
        // The spinner stays until onPrepared hides it with the cover; the play button stays hidden
        // until completion or error.
        playImageView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(model.getLink_url()));
        videoView.start();
    }

    /**
     * @return 是否是全屏
     */
    public boolean isFullScreen() {
        return isFullScreen;
    }

    /**
     * 全屏播放
     */
    private void enlargeVideoView() {
        // The orientation and window flag need an Activity; with any other context nothing changes
        // and isFullScreen stays false.
        if (!(getContext() instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) getContext();
        // Set before resizing so the layout pass triggered by setLayoutParams measures without the
        // 16:9 rule.
        isFullScreen = true;
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            setLayoutParams(params);
        }
        fullImageView.setImageResource(R.drawable.video_shrink);
        if (callBack != null) {
            callBack.callBack(true);
        }
    }

    /**
     * 退出全屏
     */
    public void shrinkVideoView() {
        // Returns early when not full screen, so repeated calls neither change orientation nor
        // report false again.
        if (!isFullScreen) {
            return;
        }
        isFullScreen = false;
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            // A WRAP_CONTENT height does not come with an EXACTLY spec from a standard parent, so
            // onMeasure again derives the height from the width.
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            setLayoutParams(params);
        }
        fullImageView.setImageResource(R.drawable.video_enlarge);
        if (callBack != null) {
            callBack.callBack(false);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 非全屏且高度不确定时按16:9显示
        if (!isFullScreen && MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            // Example: a width of 1080 gives 1080 * 9 / 16 = 607 after integer division, passed on
            // as an exact height.
            int width = MeasureSpec.getSize(widthMeasureSpec);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(width * 9 / 16, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 页面暂停时暂停播放
     */
    public void onPause() {
        // Records whether playback was running so onRestart resumes only then; a paused or never
        // started video stays as it is.
        isPlayingBeforePause = videoView.isPlaying();
        if (isPlayingBeforePause) {
            pausePosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    /**
     * 页面重新显示时继续之前的播放
     */
    public void onRestart() {
        if (isPlayingBeforePause) {
            videoView.seekTo(pausePosition);
            videoView.start();
            // Cleared so a second onRestart without a pause in between does not seek back again.
            isPlayingBeforePause = false;
        }
    }

    /**
     * 页面销毁时停止播放
     */
    public void onDestroy() {
        // Stops playback for good; a later play click sets the URI again through startPlay.
        videoView.stopPlayback();
    }
}
