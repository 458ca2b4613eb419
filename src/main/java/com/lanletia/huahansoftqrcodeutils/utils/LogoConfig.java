package com.lanletia.huahansoftqrcodeutils.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.ThumbnailUtils;

/**
 * 描述：给二维码添加logo
 */
public class LogoConfig {

    /**
     * 添加logo
     * @param bmp  二维码
     * @param logo  logo
     * @return  带logo的二维码
     */
    public Bitmap modifyLogo(Bitmap bmp, Bitmap logo){
        int width = bmp.getWidth();
        int height = bmp.getHeight();
        int padding_width = width / 5;
        int padding_height = height / 5;
        // The logo is scaled to 1/5 of each side of the code. Example: a 400x400 code gives a
        // 80x80 logo drawn at left = top = 160. OPTIONS_RECYCLE_INPUT recycles the passed logo,
        // so callers must not reuse it.
        Bitmap logo2 = ThumbnailUtils.extractThumbnail(logo, padding_width,
                padding_height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(bmp, 0, 0, null);
        int left = (width - logo2.getWidth()) / 2;
        int top = (height - logo2.getHeight()) / 2;
        canvas.drawBitmap(logo2, left, top, null);
        canvas.save();
        canvas.restore();
        if (bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return bitmap;
    }

}
