/*
 * Runs the scan loop between the main thread and a background decode thread. The camera's one-shot
 * frame callback posts MSG_DECODE to decodeHandler; decode rotates and crops the frame, runs the
 * zxing reader and posts MSG_DECODE_SUCCEEDED or MSG_DECODE_FAILED back to this main-looper
 * handler. A failure asks the camera for another frame, while a success hands the Result to the
 * activity and asks for none. The state field gates the loop, and quitSynchronously ends it and
 * the thread.
 */
package com.lanletia.huahansoftqrcodeutils.utils;

import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.lanletia.huahansoftqrcodeutils.activity.BaseCaptureActivity;
import com.lanletia.huahansoftqrcodeutils.camera.CameraManager;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 扫码页面的消息处理：开始预览后不断取预览帧在子线程解码，
 * 解码成功后交给页面的handleDecode，失败时取下一帧继续解码
 */
public class CaptureActivityHandler extends Handler {
    /**
     * 解码模式：一维码
     */
    private static final int DECODE_MODE_BARCODE = 256;
    /**
     * 解码模式：二维码
     */
    private static final int DECODE_MODE_QRCODE = 512;
    /**
     * 解码模式：全部（一维码和二维码）
     */
    private static final int DECODE_MODE_ALL = DECODE_MODE_BARCODE | DECODE_MODE_QRCODE;

    /**
     * MSG_DECODE and MSG_QUIT go to decodeHandler; the other two come back to this handler from
     * the decode thread.
     */
    private static final int MSG_DECODE = 1;
    private static final int MSG_QUIT = 2;
    private static final int MSG_DECODE_SUCCEEDED = 3;
    private static final int MSG_DECODE_FAILED = 4;

    /**
     * PREVIEW while a frame is requested or being decoded, SUCCESS after a result and before the
     * first request, DONE after quitSynchronously, which makes handleMessage ignore everything.
     */
    private enum State {
        PREVIEW, SUCCESS, DONE
    }

    private final BaseCaptureActivity activity;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread;
    private final Handler decodeHandler;
    /**
     * Used only on the decode thread, inside decode, and reset after every attempt.
     */
    private final MultiFormatReader reader = new MultiFormatReader();
    private State state;

    /**
     * @param activity      扫码页面
     * @param cameraManager 已经打开的相机
     * @param decodeMode    解码模式，见DECODE_MODE_*
     */
    public CaptureActivityHandler(BaseCaptureActivity activity, CameraManager cameraManager, int decodeMode) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        // The format hints are fixed here from the decode mode bits and never change later.
        reader.setHints(getHints(decodeMode));
        // Started here; quitSynchronously is the only place that stops it.
        decodeThread = new HandlerThread("QRCodeDecodeThread");
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case MSG_DECODE:
                        decode((byte[]) msg.obj, msg.arg1, msg.arg2);
                        break;
                    case MSG_QUIT:
                        // Quitting the decode looper ends the thread; messages queued ahead of
                        // MSG_QUIT are still handled first.
                        Looper looper = Looper.myLooper();
                        if (looper != null) {
                            looper.quit();
                        }
                        break;
                }
            }
        };
        // SUCCESS is set first because restartPreviewAndDecode only asks for a frame from that
        // state; it then switches to PREVIEW and requests the first frame.
        state = State.SUCCESS;
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    private Map<DecodeHintType, Object> getHints(int decodeMode) {
        List<BarcodeFormat> formats = new ArrayList<>();
        // Bit 256 selects the nine one-dimensional formats.
        if ((decodeMode & DECODE_MODE_BARCODE) != 0) {
            formats.add(BarcodeFormat.UPC_A);
            formats.add(BarcodeFormat.UPC_E);
            formats.add(BarcodeFormat.EAN_13);
            formats.add(BarcodeFormat.EAN_8);
            formats.add(BarcodeFormat.CODE_39);
            formats.add(BarcodeFormat.CODE_93);
            formats.add(BarcodeFormat.CODE_128);
            formats.add(BarcodeFormat.ITF);
            formats.add(BarcodeFormat.CODABAR);
        }
        // QR is added for bit 512, and also when no known bit is set, e.g. a mode of 0 gives QR
        // only, so the format list is never empty; a mode of 768 gives all ten.
        if ((decodeMode & DECODE_MODE_QRCODE) != 0 || formats.isEmpty()) {
            formats.add(BarcodeFormat.QR_CODE);
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }

    @Override
    public void handleMessage(Message msg) {
        // 已经退出时不再处理
        if (state == State.DONE) {
            return;
        }
        switch (msg.what) {
            case MSG_DECODE_SUCCEEDED:
                // No new frame is requested here, so this class asks for no more frames after a
                // result.
                state = State.SUCCESS;
                Bundle bundle = msg.getData();
                // The Bundle is the empty one attached in decode.
                activity.handleDecode((Result) msg.obj, bundle);
                break;
            case MSG_DECODE_FAILED:
                // 没有解码出来，取下一帧
                state = State.PREVIEW;
                cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
                break;
        }
    }

    /**
     * 在子线程解码一帧预览数据（横屏的YUV数据，先转成竖屏再按扫描框截取）
     */
    private void decode(byte[] data, int width, int height) {
        // Bad input counts as a failed attempt, so the loop moves on to the next frame.
        if (data == null || width <= 0 || height <= 0) {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
            return;
        }
        // Only the first width*height bytes, the luminance plane, are turned 90 degrees clockwise:
        // source pixel (x, y) lands at row x, column height-1-y; e.g. in a 4x2 frame pixel (3, 1)
        // goes to index 3*2+2-1-1 = 6, row 3 column 0.
        byte[] rotated = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        int rotatedWidth = height;
        int rotatedHeight = width;
        // The crop is clamped into the rotated frame: left and top stay inside it, and width and
        // height are at least 1 and never pass the right or bottom edge; e.g. with a width of
        // 1080, a left of 1200 becomes 1079 with a crop width of 1.
        Rect rect = activity.getCropRect();
        int left = 0, top = 0, cropWidth = rotatedWidth, cropHeight = rotatedHeight;
        if (rect != null) {
            left = Math.max(0, Math.min(rect.left, rotatedWidth - 1));
            top = Math.max(0, Math.min(rect.top, rotatedHeight - 1));
            cropWidth = Math.max(1, Math.min(rect.width(), rotatedWidth - left));
            cropHeight = Math.max(1, Math.min(rect.height(), rotatedHeight - top));
        }
        Result result = null;
        try {
            // The last argument false means no horizontal mirroring; an IllegalArgumentException
            // from the source is treated like a read miss.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, rotatedWidth, rotatedHeight,
                    left, top, cropWidth, cropHeight, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // 没有识别到
        } finally {
            // reset runs in finally so every attempt starts clean, whether it found a code or
            // threw.
            reader.reset();
        }
        if (result != null) {
            Message message = obtainMessage(MSG_DECODE_SUCCEEDED, result);
            message.setData(new Bundle());
            message.sendToTarget();
        } else {
            obtainMessage(MSG_DECODE_FAILED).sendToTarget();
        }
    }

    /**
     * 停止预览和解码，等待解码线程结束
     */
    public void quitSynchronously() {
        // DONE is set first so a result already on its way is ignored by handleMessage.
        state = State.DONE;
        // Stopping the preview also clears a pending one-shot frame callback.
        cameraManager.stopPreview();
        decodeHandler.obtainMessage(MSG_QUIT).sendToTarget();
        try {
            // Waits at most 500 ms; an interrupt only ends the wait early, and shutdown goes on.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // 继续退出
        }
        // Removing queued results after the join drops any the decode thread posted before it
        // stopped.
        removeMessages(MSG_DECODE_SUCCEEDED);
        removeMessages(MSG_DECODE_FAILED);
    }

    /**
     * Asks for a frame only from SUCCESS, so a request already in flight is not doubled.
     */
    private void restartPreviewAndDecode() {
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            cameraManager.requestPreviewFrame(decodeHandler, MSG_DECODE);
        }
    }
}
