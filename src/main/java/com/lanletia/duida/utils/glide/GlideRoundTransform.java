/*
 * Makes Glide images into rounded rectangles. It paints the source through a clamped BitmapShader
 * onto a bitmap of the same size. The radius is fixed when the object is built, and getId uses it,
 * so transforms with different radii get different cache keys.
 */
package com.lanletia.duida.utils.glide;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide圆角图片
 */
public class GlideRoundTransform extends BitmapTransformation {
    /**
     * 默认圆角半径，单位dp
     */
    private static final int DEFAULT_RADIUS_DP = 5;
    /**
     * Corner radius in pixels, converted from dp once in the constructor.
     */
    private float radius;

    public GlideRoundTransform(Context context) {
        this(context, DEFAULT_RADIUS_DP);
    }

    /**
     * @param context
     * @param dp      圆角半径，单位dp
     */
    public GlideRoundTransform(Context context, int dp) {
        super(context);
        // Uses the system-wide display density, not the passed context's; for example, density 3.0
        // and 5 dp give a 15 px radius.
        this.radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundCrop(pool, toTransform);
    }

    private Bitmap roundCrop(BitmapPool pool, Bitmap source) {
        if (source == null) {
            return null;
        }
        // Takes a pooled ARGB_8888 bitmap of the source's size if the pool has one, otherwise
        // allocates a new one; the output keeps the source's dimensions.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(source, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public String getId() {
        // The radius is rounded, so a 15.0 px radius gives the class name followed by "15".
        return getClass().getName() + Math.round(radius);
    }
}
