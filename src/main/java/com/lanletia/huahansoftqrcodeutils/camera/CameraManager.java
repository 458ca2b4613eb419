/*
 * Wraps the legacy android.hardware.Camera for scanning: openDriver opens the default camera,
 * attaches the SurfaceHolder, turns the display 90 degrees for portrait and picks a preview size
 * and focus mode. startPreview and stopPreview keep a previewing flag that guards
 * requestPreviewFrame, which registers a one-shot callback handing a single frame to a Handler, so
 * a caller must ask again for each frame. closeDriver stops the preview before releasing the
 * camera. Every public method except getCameraResolution is synchronized on the instance, so calls
 * from different threads run one at a time.
 */
package com.lanletia.huahansoftqrcodeutils.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.util.List;

/**
 * 扫码用的相机管理：打开后置相机、竖屏预览、取一帧预览数据、闪光灯
 * 设备没有相机或者打开失败时openDriver抛出IOException
 */
public class CameraManager {
    private Context context;
    private Camera camera;
    /**
     * True after startPreview until stopPreview; it gates frame requests and stops start or stop
     * from running twice.
     */
    private boolean previewing;
    /**
     * 预览尺寸，x为宽，y为高（相机的横屏方向）
     */
    private Point cameraResolution;

    public CameraManager(Context context) {
        this.context = context;
    }

    /**
     * 打开相机并设置预览
     *
     * @param holder 预览的SurfaceHolder
     * @throws IOException 没有相机或者打开失败
     */
    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        // A second call while the camera is open does nothing and keeps the existing holder and
        // settings.
        if (camera != null) {
            return;
        }
        if (Camera.getNumberOfCameras() <= 0) {
            throw new IOException("No camera on this device");
        }
        Camera theCamera;
        try {
            // Camera.open with no argument opens the first back-facing camera; its
            // RuntimeException is rethrown as IOException so callers handle one checked type.
            theCamera = Camera.open();
        } catch (RuntimeException e) {
            throw new IOException("Failed to open camera", e);
        }
        // Camera.open returns null when there is no back-facing camera, even if getNumberOfCameras
        // was positive.
        if (theCamera == null) {
            throw new IOException("Failed to open camera");
        }
        // Assigned before setup so closeDriver in the catch blocks can release it if any later
        // step fails.
        camera = theCamera;
        try {
            camera.setPreviewDisplay(holder);
            // 竖屏显示
            camera.setDisplayOrientation(90);
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = findBestPreviewSize(parameters);
            // If no preview size could be chosen, the camera keeps its default size and focus
            // mode.
            if (size != null) {
                parameters.setPreviewSize(size.width, size.height);
                List<String> focusModes = parameters.getSupportedFocusModes();
                // Continuous picture focus is preferred, then auto focus; if neither is listed the
                // focus mode is left as it was.
                if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                } else if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                    parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                }
                camera.setParameters(parameters);
            }
            // Read back from the camera so it holds the size actually in use, including when no
            // size was chosen above; frame messages report it.
            Camera.Size previewSize = camera.getParameters().getPreviewSize();
            if (previewSize == null) {
                throw new IOException("Camera has no preview size");
            }
            cameraResolution = new Point(previewSize.width, previewSize.height);
        } catch (IOException e) {
            closeDriver();
            throw e;
        } catch (RuntimeException e) {
            closeDriver();
            throw new IOException("Failed to set up camera", e);
        }
    }

    /**
     * 选择和屏幕比例最接近、面积最大的预览尺寸
     */
    private Camera.Size findBestPreviewSize(Camera.Parameters parameters) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.size() == 0) {
            return null;
        }
        // The screen ratio below is long side over short side, e.g. 1080x1920 gives about 1.778;
        // Math.max(1, ...) keeps the divisor above zero.
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // 相机是横向的，屏幕是竖向的
        float screenRatio = Math.max(metrics.widthPixels, metrics.heightPixels) * 1.0f
                / Math.max(1, Math.min(metrics.widthPixels, metrics.heightPixels));
        Camera.Size best = null;
        float bestDiff = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            if (size.height <= 0) {
                continue;
            }
            float diff = Math.abs(size.width * 1.0f / size.height - screenRatio);
            // A size wins if its ratio error beats the best by more than 0.01, or comes within
            // 0.01 of it with a larger area; e.g. on a 1.778 screen 1280x720 and 1920x1080 tie on
            // ratio and 1920x1080 wins, while 640x480 with an error near 0.44 loses.
            if (best == null || diff < bestDiff - 0.01f
                    || (Math.abs(diff - bestDiff) <= 0.01f && size.width * size.height > best.width * best.height)) {
                best = size;
                bestDiff = diff;
            }
        }
        return best;
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * 关闭相机
     */
    public synchronized void closeDriver() {
        if (camera != null) {
            // The preview is stopped first so the one-shot callback is cleared before the camera
            // is released.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * 开始预览
     */
    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /**
     * 停止预览
     */
    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clearing the one-shot callback drops a frame request still waiting, so no frame is
            // delivered after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * 取一帧预览数据，通过handler发送what为message的消息，arg1为宽，arg2为高，obj为数据
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int message) {
        if (camera != null && previewing) {
            camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
                @Override
                public void onPreviewFrame(byte[] data, Camera camera) {
                    // The dimensions are the preview size as the camera reports it, not turned for
                    // the portrait display; the receiver has to rotate the data itself.
                    Point resolution = cameraResolution;
                    if (handler != null && resolution != null) {
                        handler.obtainMessage(message, resolution.x, resolution.y, data).sendToTarget();
                    }
                }
            });
        }
    }

    /**
     * 打开或关闭闪光灯
     */
    public synchronized void setTorch(boolean open) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        List<String> flashModes = parameters.getSupportedFlashModes();
        String mode = open ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
        // If the device lists no flash modes or lacks the requested one, nothing changes and no
        // error is reported.
        if (flashModes != null && flashModes.contains(mode)) {
            parameters.setFlashMode(mode);
            camera.setParameters(parameters);
        }
    }

    /**
     * @return 预览尺寸，x为宽，y为高；相机没有打开时为null
     */
    public Point getCameraResolution() {
        return cameraResolution;
    }
}
