/*
 * Abstract splash screen. It shows a seconds countdown, creates the cache directories when the
 * base cache directory is missing, forwards any crash text passed in the "error" extra to
 * HHCrashHandler, and then calls the subclass's onSplashImageFinish. A one-thread scheduler posts
 * a COUNTDOWN message each second, starting at once; processHandlerMsg updates the label and
 * lowers the remaining time until it reaches zero. Tapping the skip label shuts down the scheduler
 * and finishes early, and onDestroy shuts it down too.
 */
package com.lanletia.duida.base;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHFileUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.hhbaseutils.ui.HHBaseActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.constant.ConstantParam;
import com.lanletia.duida.utils.HHCrashHandler;
import com.lanletia.duida.utils.UserInfoUtils;
import com.lanletia.duida.utils.glide.GlideImageUtils;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

public abstract class BaseSplashActivity extends HHBaseActivity {

    /**
     * Handler message code for one countdown tick.
     */
    private static final int COUNTDOWN = 10;
    private ImageView mSplashImageView;
    private RelativeLayout mSplashLayout;
    private ScheduledExecutorService executorService;
    /**
     * Remaining time in milliseconds. It starts at getSplashLastTime() and drops by 1000 on each
     * tick.
     */
    private int time;
    private TextView jumpTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        if (executorService != null) {
            executorService.shutdownNow();
        }
        super.onDestroy();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_splash, null);
        mSplashImageView = (ImageView) HHViewHelper.getViewByID(view, R.id.hh_img_splash);
        mSplashLayout = (RelativeLayout) HHViewHelper.getViewByID(view, R.id.hh_rl_splash);
        jumpTextView = (TextView) HHViewHelper.getViewByID(view, R.id.tv_splash_jump);
        return view;
    }

    @Override
    public void initValues() {
        // 初始化倒计时秒数，按毫秒计
        time = getSplashLastTime();
        // The label shows whole seconds by integer division, so 3500 ms is shown as "3".
        jumpTextView.setText(getString(R.string.hh_splash_countdown, String.valueOf(time / 1000)));
        //判断缓存是否存在
        if (!HHFileUtils.isFileExist(ConstantParam.BASE_CACHR_DIR)) {
            // Creates the image, video and log directories only when the base cache directory does
            // not exist.
            HHFileUtils.createDir(ConstantParam.IMAGE_SAVE_CACHE);
            HHFileUtils.createDir(ConstantParam.VIDEO_SAVE_CACHE);
            HHFileUtils.createDir(ConstantParam.LOG_SAVE_CACHE);
        }
        //判断上次是否有bug，如果有上传
        if (!TextUtils.isEmpty(getIntent().getStringExtra("error"))) {
            // Reports the error text from the previous run when the launcher passes one in the
            // "error" extra.
            HHCrashHandler.getInstance().uploadAppError(getPageContext(), getIntent().getStringExtra("error"));
        }
        //开始倒计时
        setCountdown();
    }

    @Override
    public void initListeners() {
        jumpTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (executorService != null) {
                    executorService.shutdown();
                }
                onSplashImageFinish();
            }
        });
    }

    public void setCountdown() {
        // A single daemon thread, so the timer does not keep the process alive by itself.
        executorService = new ScheduledThreadPoolExecutor(1,
                new BasicThreadFactory.Builder().namingPattern("example-schedule-pool-%d").daemon(true).build());
        // The first tick fires with no delay, then one fires every 1000 ms.
        executorService.scheduleAtFixedRate(new Runnable() { // 第1个参数是要执行的命令，
            // 第2个参数是设置延长时间，第3个参数是设置间隔时间，第4个参数是设置单位
            public void run() {
                Message message = new Message();
                message.what = COUNTDOWN;
                sendHandlerMessage(message);
            }
        }, 0, 1000, TimeUnit.MILLISECONDS);
    }

    @Override
    public void processHandlerMsg(Message msg) {
        if (msg.what == COUNTDOWN) {
            // 利用handler每隔1000毫秒执行此方法，见setCountdown方法
            jumpTextView.setText(getString(R.string.hh_splash_countdown, String.valueOf(time / 1000)));
            // The label is updated before the time is lowered. For 3000 ms, the ticks show 3, 2
            // and 1, and the third tick reaches 0 and finishes, about two seconds after the start.
            time -= 1000;
            // 倒计时结束，开始跳转
            if (time <= 0) {
                if (executorService != null) {
                    // Stops further ticks before the subclass callback runs.
                    executorService.shutdown();
                }
                onSplashImageFinish();
            }

        }

    }

    /**
     * Passes the saved local image path from user preferences and the bundled start drawable to
     * the Glide helper, which loads into the splash image.
     */
    public void setSplashImage() {
        String userInfo = UserInfoUtils.getUserInfo(getPageContext(), "preference_splash_drawable_local_path");
        // 设置引导界面图片
        GlideImageUtils.getInstance().loadImage(getPageContext(), R.drawable.start, userInfo, mSplashImageView);

    }

    /**
     * 返回引导界面图片id 本地资源id
     *
     * @return 引导界面图片id
     */
    protected abstract int getSplashImageID();

    /**
     * 是否使用本地文件作为引导页图片,默认返回引导页图片资源id
     *
     * @return false 使用资源id(默认)<br/>
     * true 使用本地文件
     */
    protected boolean isUseLocalFile() {
        // Default is false, meaning the resource id is used.
        return false;
    }

    /**
     * 引导界面显示总停留时间，单位毫秒
     *
     * @return 引导界面图片停留总时间
     */
    protected abstract int getSplashLastTime();

    /**
     * 引导界面结束回调方法
     */
    protected abstract void onSplashImageFinish();

    /**
     * 获得当前引导页图片父布局
     *
     * @return 引导界面父布局
     */
    protected final RelativeLayout getSplashLayout() {
        // Lets subclasses add views over the splash image.
        return mSplashLayout;
    }

}
