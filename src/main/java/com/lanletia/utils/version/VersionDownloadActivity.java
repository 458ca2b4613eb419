/*
 * Downloads the update APK named by the VersionModel extra, then installs it or reports where it
 * was saved. onCreate and onNewIntent both call initValues, which reads the model and starts
 * loadNewApk on a new thread. That thread writes to ConstantParam.APK_DOWNLOAD_PATH and reports
 * progress, completion or failure through a main-thread Handler that updates the ProgressBar.
 * isDownloading is shared: the worker sets it, Back clears it to stop the copy loop, and the
 * handler clears it at the end. A finished file is kept only if its size matches and it carries
 * this app's package name and signing certificates.
 */
package com.lanletia.utils.version;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHFileUtils;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;
import com.lanletia.duida.constant.ConstantParam;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;

/**
 * 功能描述：apk下载
 **/
public class VersionDownloadActivity extends Activity {

    private final String tag = VersionDownloadActivity.class.getSimpleName();
    /**
     * Request code for the REQUEST_INSTALL_PACKAGES permission prompt, matched in
     * onRequestPermissionsResult.
     */
    private static final int INSTALL_PACKAGES_REQUEST_CODE = 10;
    /**
     * Request code shared by the installer launch and the unknown-sources settings screen;
     * onActivityResult relaunches the installer for it.
     */
    private static final int GET_UNKNOWN_APP_SOURCES = 20;
    public static final int NOTIFY_ID = 10000;// 通知id
    // 进度显示
    private TextView mSpeedTextView;
    private ProgressBar mProgressBar;
    private NotificationManager manager;
    private Notification notification;
    /**
     * Written by the worker thread, Back and the handler; clearing it makes the copy loop stop
     * after its current read.
     */
    private boolean isDownloading = false;
    /**
     * Overwritten in initValues from the model's install_direct before any download can finish.
     */
    private boolean isInstallDirect = true;

    /**
     * Every download overwrites this one fixed file, and the installer intents point at the same
     * path.
     */
    private String downloadPath = ConstantParam.APK_DOWNLOAD_PATH;

    private VersionModel model;
    PowerManager powerManager = null;
    PowerManager.WakeLock wakeLock = null;

    //下载状态静态常量
    private static final int APP_DOWNLOAD_ING = 0;
    private static final int APP_DOWNLOAD_COMPLETE = 1;
    private static final int APP_DOWNLOAD_FAIL = 2;

    @SuppressLint("InvalidWakeLockTag")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initView());
        // -1 is MATCH_PARENT, so the window fills the screen both ways.
        getWindow().setLayout(-1,-1);
        initValues();
        // 获取电源管理器对象
        powerManager = (PowerManager) getSystemService(this.POWER_SERVICE);
        // FULL_WAKE_LOCK keeps the screen on; it is only created here and is acquired in onResume.
        wakeLock = powerManager.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Lock");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes initValues read the new model; a second download thread then writes to
        // the same file.
        setIntent(intent);
        initValues();
    }

    private View initView() {
        View view = View.inflate(this, R.layout.version_activity_download, null);
        mProgressBar = HHViewHelper.getViewByID(view, R.id.pb_download);
        mSpeedTextView = HHViewHelper.getViewByID(view, R.id.tv_download_speed);
        return view;
    }

    private void initValues(){
        // Creates the parent directory so FileOutputStream can open the target path.
        HHFileUtils.createDir(new File(downloadPath).getParent());
        // The model extra must be present, since the next line calls a method on it.
        model = (VersionModel) getIntent().getSerializableExtra("model");
        isInstallDirect = "1".equals(model.getInstall_direct());
        downloadApk();
    }

    @SuppressLint("WakelockTimeout")
    @Override
    protected void onResume() {
        super.onResume();
        // Acquired with no timeout; onPause releases it, keeping each resume and pause pair
        // balanced.
        wakeLock.acquire();
    }

    @Override
    protected void onPause() {
        super.onPause();
        wakeLock.release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void downloadApk() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                loadNewApk();
            }
        }).start();
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case APP_DOWNLOAD_ING:// 下载中...
                    // 更新进度条
                    mProgressBar.setProgress((Integer) msg.obj);
                    mSpeedTextView.setText(msg.obj + "%");
                    break;
                case APP_DOWNLOAD_COMPLETE:// 下载完成
                    isDownloading = false;
                    if (isInstallDirect) {//安装
                        // installApp kills the process after launching the installer, so the
                        // finish below runs only when no installer matched or an exception was
                        // reported.
                        installApp();
                    } else {//直接提示下载完成
                        // The version_download_complete string takes the save path as its format
                        // argument.
                        String hint = String.format(getString(R.string.version_download_complete), downloadPath);
                        HHTipUtils.getInstance().showToast(VersionDownloadActivity.this, hint);
                    }
                    finish();

                    break;
                case APP_DOWNLOAD_FAIL:// 下载失败
                    isDownloading = false;
                    HHTipUtils.getInstance().showToast(VersionDownloadActivity.this,
                            R.string.version_download_failed);
                    finish();
                    break;
                default:
                    break;
            }
        }
    };

    // 无标题通知栏实现点击安装功能
    private Intent getInstallIntent() {
        File file = new File(downloadPath);
        Uri path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            path = FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".FileProvider", file);
        } else {
            path = Uri.fromFile(file);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setDataAndType(path, "application/vnd.android.package-archive");
        return intent;
    }

    private void loadNewApk() {
        HttpURLConnection conn = null;
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            isDownloading = true;
            // The APK URL comes from itunes_url; a malformed one throws and ends in the failure
            // message.
            URL url = new URL(model.getItunes_url());
            Log.i(tag, "loadNewApk==" + model.getItunes_url());
            conn = (HttpURLConnection) url.openConnection();
            // 20-second limits for connecting and for each read; a timeout throws and reports
            // failure.
            conn.setConnectTimeout(20 * 1000);
            conn.setReadTimeout(20 * 1000);
            conn.setRequestMethod("GET");
            Log.i(tag, "启动下载111----------");
            // 文件总长度
            int length = conn.getContentLength();
            Log.i(tag, "启动下载----------file：" + length);
            is = conn.getInputStream();
            File file = new File(downloadPath);
            fos = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            int progress = 0;
            int pro = 0;
            long writed = 0;
            // The flag is tested after each read, so cancelling drops at most one chunk that was
            // read but not written.
            while ((len = is.read(buffer)) != -1 && isDownloading) {
                writed += len;
                // The long product avoids int overflow. Example: length 2,000,000 with 1,060,000
                // bytes written gives 53.
                int process = length > 0 ? (int) (100 * writed / length) : 0;
                progress = length > 0 ? (int) (100 * writed / length) : 0;
                Log.i(tag, "下载进度==" + progress);
                // Posts only when the percentage is even and differs from the previous chunk's: 53
                // to 54 posts, but 54 to 54 or 54 to 55 does not. A skipped percentage is never
                // posted.
                if (progress % 2 == 0) {
                    if (pro != process) {
                        Message msg = handler.obtainMessage();
                        msg.what = APP_DOWNLOAD_ING;// 下载中...
                        msg.obj = progress;
                        handler.sendMessage(msg);
                    }
                }
                // Keeps this chunk's percentage for the change test on the next chunk.
                pro = process;
                fos.write(buffer, 0, len);
            }
            // A cancelled download sends nothing, because Back has already finished the activity.
            if (isDownloading) {
                // Only a download whose size matches the reported length, or whose length is
                // unknown, reaches the signature check.
                if (length < 0 || writed == length) {
                    if (isSignedAsThisApp(file)) {
                        handler.sendEmptyMessage(APP_DOWNLOAD_COMPLETE);
                    } else {
                        // The rejected file is deleted, so the fixed path never keeps an APK that
                        // failed the check.
                        file.delete();
                        handler.sendEmptyMessage(APP_DOWNLOAD_FAIL);
                    }
                } else {
                    // A body shorter or longer than the reported length counts as a failure.
                    handler.sendEmptyMessage(APP_DOWNLOAD_FAIL);
                }
            }
        } catch (Exception e) {
            Log.i(tag, "下载文件异常===" + e.getMessage() + "==" + e.getClass());
            e.printStackTrace();
            handler.sendEmptyMessage(APP_DOWNLOAD_FAIL);
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Requires the archive's package name to equal this app's and both signature lists to be
     * present. The lists are then compared as unordered sets, so an empty or different list gives
     * false.
     */
    private boolean isSignedAsThisApp(File file) {
        PackageManager pm = getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archive == null || !getPackageName().equals(archive.packageName) || archive.signatures == null) {
            return false;
        }
        try {
            PackageInfo own = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            if (own.signatures == null || own.signatures.length == 0) {
                return false;
            }
            return new HashSet<Signature>(Arrays.asList(own.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(archive.signatures)));
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Back is ignored during a forced update; otherwise it stops the copy loop and closes the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (!"1".equals(model.getIs_must_update())) {
            isDownloading = false;
            finish();
        }
    }

    private void install() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = getPackageManager().canRequestPackageInstalls();
            if (canInstall) {
                startActivity(getInstallAppIntent());
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                        .REQUEST_INSTALL_PACKAGES}, INSTALL_PACKAGES_REQUEST_CODE);
            }
        } else {
            startActivity(getInstallAppIntent());
        }
    }

    // 下载完成通知，点击安装
    private void installHand() {
        manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        PendingIntent pIntent = PendingIntent.getActivity(getApplicationContext(),
                0, getInstallIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
        // 通知属性设置
        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        builder.setContentTitle(getString(R.string.down_finish));
        builder.setContentText(getBaseContext().getString(R.string.click_install));
        builder.setSmallIcon(R.mipmap.logo);
        builder.setContentIntent(pIntent);
        setChannel(builder);
        notification = builder.getNotification();
        notification.flags = Notification.FLAG_AUTO_CANCEL;
        notification.defaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE;// 铃声和震动
        manager.notify(NOTIFY_ID, notification);
    }

    /**
     * desc 8.0通知栏buideer设置
     *
     * @param builder 通知构建者
     */
    private void setChannel(Notification.Builder builder) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    "com.huahansoft.duida", getString(R.string.hint_notice), NotificationManager.IMPORTANCE_HIGH);
            if (null != manager) {
                manager.createNotificationChannel(channel);
            }
            builder.setChannelId("com.huahansoft.duida");
        }
    }

    /**
     * Starts the installer only if some activity resolves the intent. Exceptions go to the
     * registered ExceptionHandler and are dropped when none is set.
     */
    private void installApp() {
        try {
            Intent intent = getInstallAppIntent();
            if (getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
                // Ends this app's process right after the launch, so onActivityResult never
                // arrives for this request.
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        } catch (Exception e) {
            ExceptionHandler handler = ExceptionHandlerHelper
                    .getInstance();
            if (null != handler) {
                handler.onException(e);
            }
        }
    }

    /**
     * Builds an ACTION_VIEW intent for the saved APK. On Android N and later it uses a
     * FileProvider content URI with a read grant, and before N a file URI. It returns null after
     * reporting if building fails.
     */
    public Intent getInstallAppIntent() {
        File file = new File(downloadPath);
        try {
            Intent installIntent = new Intent(Intent.ACTION_VIEW);
            installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 表示该Intent对应的URI所指定的内容是只读的。
                installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // 授予的URI权限可持久保存
                installIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                // getUriForFile throws unless a provider with the package name plus
                // ".FileProvider" is declared and covers this path.
                Uri contentUri = FileProvider.getUriForFile(getBaseContext(), getPackageName() + ".FileProvider", file);
                installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
            } else {
                installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            }
            return installIntent;
        } catch (Exception e) {
            ExceptionHandler handler = ExceptionHandlerHelper
                    .getInstance();
            if (null != handler) {
                handler.onException(e);
            }
        }
        return null;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == INSTALL_PACKAGES_REQUEST_CODE) {
            if (grantResults.length > 0 && grantResults[0]
                    == PackageManager.PERMISSION_GRANTED) {
                startActivity(getInstallAppIntent());
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES);
                startActivityForResult(intent, GET_UNKNOWN_APP_SOURCES);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Relaunches the installer whatever resultCode is, including when the user leaves settings
        // without allowing installs.
        if (requestCode == GET_UNKNOWN_APP_SOURCES) {
            startActivity(getInstallAppIntent());
        }
    }
}
