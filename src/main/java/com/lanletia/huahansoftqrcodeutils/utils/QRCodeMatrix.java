/*
 * Encodes a string as a QR code with ZXing and draws the bit matrix into an ARGB bitmap, with set
 * modules in black. Null or empty input returns null and nothing is encoded.
 */
package com.lanletia.huahansoftqrcodeutils.utils;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.huahan.hhbaseutils.HHLog;

public class QRCodeMatrix {
    private final static String TAG = "QRCodeMatrix";

    public static Bitmap createQRCode(String url, int width) throws WriterException {
        HHLog.i(TAG,"createQRCode==url=="+url+"==width=="+width);
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        BitMatrix matrix = new MultiFormatWriter().encode(url, BarcodeFormat.QR_CODE, width, width);
        // The size is read back from the matrix instead of being taken from width.
        int startW = matrix.getWidth();
        int startH = matrix.getHeight();
        // 二维矩阵转为一维像素数组,也就是一直横着排了
        int[] pixels = new int[startW * startH];
        // Pixels are stored row by row: in a matrix 3 wide, (x=1, y=2) lands at index 2*3+1 = 7.
        // Unset entries stay 0, which is fully transparent in ARGB.
        for (int y = 0; y < startH; y++) {
            for (int x = 0; x < startW; x++) {
                if (matrix.get(x, y)) {//这里要注意宽高不要想反了
                    pixels[y * startW + x] = Color.BLACK;
                }
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(startW, startH, Bitmap.Config.ARGB_8888);
        // 通过像素数组生成bitmap
        bitmap.setPixels(pixels, 0, startW, 0, 0, startW, startH);
        return bitmap;
    }

}
