package com.lanletia.wheelview;

import android.content.Context;

/**
 * dp和px的转换
 */
public class DensityUtil {
    private DensityUtil() {
    }

    /**
     * dp转换为px
     *
     * @param context 上下文
     * @param dpValue dp值
     * @return px值
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}
