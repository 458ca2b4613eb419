/*
 * Glide transformation that blurs an image in two stages. It first draws the image shrunk by the
 * sampling factor, then runs three box-blur passes over the small bitmap's pixels, each pass a
 * horizontal then a vertical running average. The result stays at the reduced size rather than
 * outWidth and outHeight. getId folds radius and sampling into Glide's cache key.
 */
package com.lanletia.duida.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide高斯模糊（用于背景图）：先缩小图片，再做三次盒式模糊，效果接近高斯模糊
 */
public class BlurTransformation extends BitmapTransformation {
    /**
     * 默认模糊半径
     */
    private static final int DEFAULT_RADIUS = 25;
    /**
     * 默认缩小倍数
     */
    private static final int DEFAULT_SAMPLING = 4;
    private int radius;
    private int sampling;

    public BlurTransformation(Context context) {
        this(context, DEFAULT_RADIUS, DEFAULT_SAMPLING);
    }

    /**
     * @param context
     * @param radius   模糊半径
     * @param sampling 缩小倍数
     */
    public BlurTransformation(Context context, int radius, int sampling) {
        super(context);
        // Both values are raised to at least 1, so sampling can divide sizes and the averaging
        // window is never empty.
        this.radius = Math.max(1, radius);
        this.sampling = Math.max(1, sampling);
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        if (toTransform == null) {
            return null;
        }
        // A 1080x720 source with sampling 4 becomes 270x180; very small sources still get at least
        // one pixel per side.
        int width = Math.max(1, toTransform.getWidth() / sampling);
        int height = Math.max(1, toTransform.getHeight() / sampling);
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas lets the full-size source be drawn at 0,0 and land shrunk to fit the
        // small bitmap.
        canvas.scale(1f / sampling, 1f / sampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);

        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The radius is split across the three passes: the default 25 becomes 8 per pass.
        int blurRadius = Math.max(1, radius / 3);
        for (int i = 0; i < 3; i++) {
            boxBlur(pixels, width, height, blurRadius);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        return bitmap;
    }

    /**
     * 横向和纵向各做一次均值模糊
     */
    private static void boxBlur(int[] pixels, int width, int height, int r) {
        int[] temp = new int[pixels.length];
        // The horizontal pass writes into temp and the vertical pass writes back, so the result
        // ends up in pixels.
        blurLine(pixels, temp, width, height, r, true);
        blurLine(temp, pixels, width, height, r, false);
    }

    private static void blurLine(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        for (int line = 0; line < lines; line++) {
            // long sums keep room for adding many channel values along one line.
            long a = 0, red = 0, green = 0, blue = 0;
            // 初始窗口 [-r, r]，越界的部分取边缘像素
            for (int i = -r; i <= r; i++) {
                // Positions outside the line are clamped to the edge pixel, so borders repeat
                // their edge color.
                int c = in[index(line, clamp(i, length), width, horizontal)];
                a += (c >>> 24);
                red += (c >> 16) & 0xff;
                green += (c >> 8) & 0xff;
                blue += c & 0xff;
            }
            // Window width in pixels, for example 17 for a radius of 8.
            int size = 2 * r + 1;
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = ((int) (a / size) << 24) | ((int) (red / size) << 16)
                        | ((int) (green / size) << 8) | (int) (blue / size);
                // The window slides one step: the pixel at i - r leaves and the one at i + r + 1
                // enters, so each output costs the same work whatever the radius.
                int cOut = in[index(line, clamp(i - r, length), width, horizontal)];
                int cIn = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (cIn >>> 24) - (cOut >>> 24);
                red += ((cIn >> 16) & 0xff) - ((cOut >> 16) & 0xff);
                green += ((cIn >> 8) & 0xff) - ((cOut >> 8) & 0xff);
                blue += (cIn & 0xff) - (cOut & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        // Row-major index; in vertical passes, line is the column and i is the row.
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public String getId() {
        return getClass().getName() + "(radius=" + radius + ", sampling=" + sampling + ")";
    }
}
