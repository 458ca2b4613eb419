/*
 * Runs a camera QR scanning screen and can also decode a QR code from a picked image, sending both
 * results to the subclass hook onHandleDecode. onResume builds a fresh CameraManager and opens the
 * camera either at once or from surfaceCreated, depending on isHasSurface. initCamera then creates
 * the CaptureActivityHandler and computes the crop rectangle that getCropRect exposes. onPause
 * tears down the handler, timer, beep and camera driver. Image results come back from a worker
 * thread as a SCAN_RESULT message handled in processHandlerMsg.
 */
package com.lanletia.huahansoftqrcodeutils.activity;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.google.zxing.Result;
import com.huahan.hhbaseutils.HHDialogUtils;
import com.huahan.hhbaseutils.HHLog;
import com.huahan.hhbaseutils.HHTipUtils;
import com.huahan.hhbaseutils.imp.HHDialogListener;
import com.huahan.hhbaseutils.model.HHLoadState;
import com.huahan.hhbaseutils.ui.HHBaseImageActivity;
import com.lanletia.huahansoftqrcodeutils.R;
import com.lanletia.huahansoftqrcodeutils.camera.CameraManager;
import com.lanletia.huahansoftqrcodeutils.utils.BeepManager;
import com.lanletia.huahansoftqrcodeutils.utils.CaptureActivityHandler;
import com.lanletia.huahansoftqrcodeutils.utils.InactivityTimer;
import com.lanletia.huahansoftqrcodeutils.utils.QRCodeUtils;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 描述：扫描二维码
 */
public abstract class BaseCaptureActivity extends HHBaseImageActivity implements SurfaceHolder.Callback {
    /**
     * Message code that marks a decoded-image result in processHandlerMsg; only
     * identificationQRCode sends it.
     */
    private static final int SCAN_RESULT = 200;
    private static String TAG = "CaptureActivity";

    /**
     * Set in initCamera and cleared in onPause, so it is null whenever no camera session is
     * running; getActivityHandler returns it as is.
     */
    private CaptureActivityHandler handler;
    private SurfaceView scanPreview = null;
    private RelativeLayout scanContainer;
    /**
     * 扫描裁剪后的图片
     */
    private RelativeLayout scanCropView;
    /**
     * 扫描线
     */
    private ImageView scanLine;

    /**
     * Crop area in camera-resolution pixels, filled by initCrop; null until the camera has opened
     * once.
     */
    private Rect mCropRect = null;
    /**
     * True between surfaceCreated and surfaceDestroyed; onResume uses it to decide whether the
     * camera can open now or must wait for the callback.
     */
    private boolean isHasSurface;
    private BeepManager beepManager;
    private InactivityTimer inactivityTimer;
    private CameraManager cameraManager;
    private ToggleButton toggleButton;
    /**
     * Tracks the torch state that the toggle last requested.
     */
    private boolean isFlashlightOpen;
    private Button albumButton;//从相册获取二维码按钮

    @Override
    public boolean initOnCreate() {
        setPageTitle(R.string.scan);
        changeLoadState(HHLoadState.SUCCESS);
        return true;
    }


    @Override
    protected void initOther() {
        Window window = getWindow();
        //保持屏幕常亮
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.initOther();
    }

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.activity_capture, null);
        scanPreview = (SurfaceView) getViewByID(view, R.id.capture_preview);
        scanContainer = (RelativeLayout) getViewByID(view, R.id.capture_container);
        scanCropView = (RelativeLayout) getViewByID(view, R.id.capture_crop_view);
        scanLine = (ImageView) getViewByID(view, R.id.capture_scan_line);
        toggleButton = (ToggleButton) getViewByID(view, R.id.capture_flashlight);
        albumButton = (Button) getViewByID(view, R.id.capture_scan_photo);

        return view;
    }

    @Override
    public void initValues() {
        inactivityTimer = new InactivityTimer(this);
        beepManager = new BeepManager(this);
        initScanAnimation();
    }

    @Override
    public void initListeners() {
        toggleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the torch according to the stored flag; cameraManager is assigned in
                // onResume, so the click relies on the page having resumed.
                if (isFlashlightOpen) {
                    cameraManager.setTorch(false);
                    isFlashlightOpen = false;
                } else {
                    cameraManager.setTorch(true);
                    isFlashlightOpen = true;
                }
            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
                // getImage(1) is called only when isRequestPermissions returns false for the read,
                // write and camera permissions.
                if (!isRequestPermissions(permissions, getString(R.string.scan_please_open_read_external_storage))) {
                    getImage(1);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new CameraManager is built on every resume, replacing the one whose driver onPause
        // closed.
        cameraManager = new CameraManager(getApplication());
        //SurfaceView已创建则直接初始化相机，否则等待surfaceCreated回调
        if (isHasSurface) {
            initCamera(scanPreview.getHolder());
        } else {
            scanPreview.getHolder().addCallback(BaseCaptureActivity.this);
        }
        inactivityTimer.onResume();
    }

    @Override
    protected void onPause() {
        // Quits the decode handler before the camera driver closes, and nulls it so the next
        // initCamera builds a new one.
        if (handler != null) {
            handler.quitSynchronously();
            handler = null;
        }
        inactivityTimer.onPause();
        beepManager.close();
        cameraManager.closeDriver();
        // The callback is removed only if the surface never appeared; an existing surface keeps
        // it, so surfaceDestroyed can still clear isHasSurface.
        if (!isHasSurface) {
            scanPreview.getHolder().removeCallback(BaseCaptureActivity.this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        inactivityTimer.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPageLoad() {

    }

    /**
     * 初始化扫描动画
     */
    private void initScanAnimation() {
        // Moves the scan line from the parent's top to 90% of its height over 4.5 s, restarting
        // from the top without end.
        TranslateAnimation scanAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0
                , TranslateAnimation.RELATIVE_TO_PARENT, 0, TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
        scanAnimation.setDuration(4500);
        scanAnimation.setRepeatCount(TranslateAnimation.INFINITE);
        scanAnimation.setRepeatMode(TranslateAnimation.RESTART);
        scanLine.startAnimation(scanAnimation);
    }

    private void initCamera(SurfaceHolder surfaceHolder) {
        HHLog.i(TAG, "initCamera==");
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        // A second call, for example a surfaceCreated after onResume already opened the camera,
        // returns without touching the handler or the crop.
        if (cameraManager.isOpen()) {
            Log.w(TAG, "initCamera() while already open -- late SurfaceView callback?");
            return;
        }
        try {
            cameraManager.openDriver(surfaceHolder);
            // The handler is built only if absent, and only after openDriver has succeeded.
            if (handler == null) {
                // 768：解码模式
                handler = new CaptureActivityHandler(this, cameraManager, 768);
            }
            // initCrop must run after openDriver because it reads the camera resolution.
            initCrop();
        } catch (IOException ex) {
            HHLog.e(TAG, "initCamera==" + ex);
            displayFrameworkBugMessageAndExit();
        } catch (RuntimeException e) {
            HHLog.w(TAG, "Unexpected error initializing camera", e);
            displayFrameworkBugMessageAndExit();
        }

    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        if (holder == null) {
            HHLog.i(TAG, "surfaceCreated==");
        }
        // The flag keeps a repeated callback from opening the camera twice.
        if (!isHasSurface) {
            isHasSurface = true;
            initCamera(holder);
        }

    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // Clearing the flag makes the next onResume register for the callback instead of opening
        // the camera at once.
        isHasSurface = false;
        cameraManager.stopPreview();
    }


    public Handler getActivityHandler() {
        return handler;
    }

    /**
     * Shows the camera-failed message; either button dismisses the dialog and finishes the
     * activity.
     */
    private void displayFrameworkBugMessageAndExit() {
        HHDialogUtils.Builder builder = new HHDialogUtils.Builder(getPageContext());
        builder.setMessage(getString(R.string.scan_camera_open_failed));
        builder.setPositiveListener(new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                finish();
            }
        });
        builder.setNegativeListener(new HHDialogListener() {
            @Override
            public void onClick(Dialog dialog, View view) {
                dialog.dismiss();
                finish();
            }
        });
        builder.isShowAllBotton(false);
        builder.createOptionDialog().show();
    }

    /**
     * 初始化截取的矩形区域
     */
    private void initCrop() {
        // The resolution's x and y are swapped, so cameraWidth takes the y value and pairs with
        // the container's width.
        int cameraWidth = cameraManager.getCameraResolution().y;
        int cameraHeight = cameraManager.getCameraResolution().x;

        // 获取布局中扫描框的位置信息
        int[] location = new int[2];
        scanCropView.getLocationInWindow(location);

        int cropLeft = location[0];
        // The window y includes the status bar, so subtracting its height gives a y measured below
        // it; if getStatusBarHeight fails it returns 0 and no shift is made.
        int cropTop = location[1] - getStatusBarHeight();

        int cropWidth = scanCropView.getWidth();
        int cropHeight = scanCropView.getHeight();

        // 获取布局容器的宽高
        int containerWidth = scanContainer.getWidth();
        // Each layout value is scaled by camera size over container size, e.g. cropLeft 120,
        // cameraWidth 1080, containerWidth 720 gives x = 120 * 1080 / 720 = 180. Multiplying
        // before the integer division keeps precision. The container must already be measured,
        // because a zero size would divide by zero.
        int containerHeight = scanContainer.getHeight();

        // 计算最终截取的矩形的左上角顶点x坐标
        int x = cropLeft * cameraWidth / containerWidth;
        // 计算最终截取的矩形的左上角顶点y坐标
        int y = cropTop * cameraHeight / containerHeight;

        // 计算最终截取的矩形的宽度
        int width = cropWidth * cameraWidth / containerWidth;
        // 计算最终截取的矩形的高度
        int height = cropHeight * cameraHeight / containerHeight;

        // 生成最终的截取的矩形
        mCropRect = new Rect(x, y, width + x, height + y);
    }

    /**
     * 反射获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the status_bar_height dimen id by reflection and converts it to pixels; any
        // exception is caught and leaves the result at 0.
        int result = 0;
        try {
            Class<?> c = Class.forName("com.android.internal.R$dimen");
            Object object = c.newInstance();
            int height = Integer.parseInt(c.getField("status_bar_height").get(object).toString());
            result = getResources().getDimensionPixelSize(height);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 获取识别结果
     *
     * @param absolutePath 图片路径
     */
    private void identificationQRCode(final String absolutePath) {
        // Decoding runs off the main thread; the result goes back as a SCAN_RESULT message through
        // the base class handler, which calls processHandlerMsg.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                String string = QRCodeUtils.identificationQRCodeByPath(getPageContext(), absolutePath);
                HHLog.i(TAG, "identificationQRCode==" + string);
                Message message = getNewHandlerMessage();
                message.what = SCAN_RESULT;
                message.obj = string;
                sendHandlerMessage(message);
                Looper.myLooper().quit();
                Looper.loop();
            }
        }).start();
    }


    /**
     * Camera-path result: records activity for the inactivity timer, beeps and vibrates, then
     * passes the trimmed text to onHandleDecode, the same hook the image path reaches.
     */
    public void handleDecode(Result rawResult, Bundle bundle) {
        inactivityTimer.onActivity();
        //播放声音和震动
        beepManager.playBeepSoundAndVibrate();
        String text = rawResult.getText().toString().trim();
        onHandleDecode(text);
    }

    /**
     * Subclass hook that receives decoded text from both the camera and a picked image.
     */
    protected abstract void onHandleDecode(String result);

    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * Returns null until initCamera has run initCrop.
     */
    public Rect getCropRect() {
        return mCropRect;
    }

    @Override
    protected void onImageSelectFinish(ArrayList<String> imageList) {
        // Only the first selected image is decoded.
        identificationQRCode(imageList.get(0));
    }

    /**
     * 显示扫描结果
     */
    @Override
    public void processHandlerMsg(Message msg) {
        // Dismisses any progress dialog before delivering the result.
        HHTipUtils.getInstance().dismissProgressDialog();
        switch (msg.what) {
            case SCAN_RESULT:
                String result = msg.obj.toString();
                onHandleDecode(result);
                break;

        }
    }

}
