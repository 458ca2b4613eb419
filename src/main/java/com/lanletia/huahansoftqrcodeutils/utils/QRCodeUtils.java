/*
 * Reads a barcode from an image file. identificationQRCodeByPath loads the file scaled down so
 * neither side passes 1024 pixels, copies its pixels into an RGBLuminanceSource and tries the
 * zxing reader with a HybridBinarizer, then with a GlobalHistogramBinarizer if that finds nothing.
 * An empty path, an unreadable image or no code found all give an empty string rather than an
 * exception.
 */
package com.lanletia.huahansoftqrcodeutils.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.LuminanceSource;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.common.HybridBinarizer;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

/**
 * 二维码工具类
 */
public class QRCodeUtils {
    /**
     * 识别图片时图片的最大边长，太大的图片先缩小
     */
    private static final int MAX_SIZE = 1024;

    private QRCodeUtils() {
    }

    /**
     * 识别本地图片中的二维码（也识别常见的一维码）
     *
     * @param context 上下文
     * @param path    图片路径
     * @return 识别的内容，识别不出来时返回空字符串
     */
    public static String identificationQRCodeByPath(Context context, String path) {
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        Bitmap bitmap = decodeBitmap(path);
        if (bitmap == null) {
            return "";
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        // The pixels are copied into the array, so the bitmap can be recycled right away.
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        bitmap.recycle();
        LuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(getHints());
        Result result = decode(reader, new BinaryBitmap(new HybridBinarizer(source)));
        if (result == null) {
            // Runs only when the first pass found nothing; the same luminance source is reused
            // with a global-threshold binarizer.
            result = decode(reader, new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        }
        return result == null || result.getText() == null ? "" : result.getText();
    }

    private static Result decode(MultiFormatReader reader, BinaryBitmap bitmap) {
        try {
            return reader.decodeWithState(bitmap);
        } catch (Exception e) {
            return null;
        } finally {
            // Resetting in finally leaves the shared reader ready for the second pass.
            reader.reset();
        }
    }

    private static Bitmap decodeBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the size; a missing file or one that is not an image gives
        // non-positive sizes and returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sampleSize = 1;
        // Doubles the sample size until both sides fit, e.g. 4000x3000 needs 4 and decodes at
        // about 1000x750.
        while (options.outWidth / sampleSize > MAX_SIZE || options.outHeight / sampleSize > MAX_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    private static Map<DecodeHintType, Object> getHints() {
        List<BarcodeFormat> formats = new ArrayList<>();
        formats.add(BarcodeFormat.QR_CODE);
        formats.add(BarcodeFormat.EAN_13);
        formats.add(BarcodeFormat.EAN_8);
        formats.add(BarcodeFormat.UPC_A);
        formats.add(BarcodeFormat.CODE_128);
        formats.add(BarcodeFormat.CODE_39);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // TRY_HARDER spends more time for a more thorough search, which suits a single still
        // image.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        return hints;
    }
}
