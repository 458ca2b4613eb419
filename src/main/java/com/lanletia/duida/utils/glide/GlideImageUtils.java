/*
 * Loads images into views through Glide from a lazily created single instance, and reads image
 * sizes. Every load first passes through getRequestManager, which stops when the context or view
 * is missing or the activity is destroyed, and shows the default image when the path is empty.
 * load then picks a Glide model from the path string, and the shape variants add bitmap
 * transformations before the request goes into the view. Local sizes come from decoding bounds
 * only; network sizes come from a single background thread with a timeout and a per-URL cache that
 * also keeps failures.
 */
package com.lanletia.duida.utils.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;
import com.lanletia.duida.utils.CommonUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * 使用Glide加载图片的工具类
 * 图片路径为空时显示默认图片；网络地址通过Glide从网络加载；本地路径从文件加载；纯数字按资源id加载
 */
public class GlideImageUtils {
    /**
     * 读取网络图片大小的超时时间，单位毫秒
     */
    private static final int NET_SIZE_TIME_OUT = 3000;
    private static GlideImageUtils instance;
    /**
     * 已经读取过的网络图片的大小，读取失败的保存为null
     */
    private final Map<String, int[]> netImageSizeMap = new HashMap<>();
    /**
     * Created on the first network size lookup, inside the cache lock; its single thread makes
     * size reads run one after another. The size cache is synchronized on itself, and once a URL
     * has an entry, even a null one from a failed read, later lookups return from it without a
     * request.
     */
    private ExecutorService sizeExecutor;

    /**
     * 图片的形状
     */
    public enum ImageShape {
        /**
         * 矩形
         */
        RECTANGLE,
        /**
         * 圆角
         */
        ROUND
    }

    private GlideImageUtils() {
    }

    public static synchronized GlideImageUtils getInstance() {
        if (instance == null) {
            instance = new GlideImageUtils();
        }
        return instance;
    }

    /**
     * 加载图片
     *
     * @param context      上下文
     * @param defaultResId 默认图片
     * @param path         图片路径（网络地址或本地路径）
     * @param imageView    显示图片的控件
     */
    public void loadImage(Context context, int defaultResId, String path, ImageView imageView) {
        // A null manager means the load was skipped or the default image is already shown, so
        // nothing is left to do.
        RequestManager manager = getRequestManager(context, defaultResId, path, imageView);
        if (manager == null) {
            return;
        }
        // The default image serves as both placeholder and error image, and dontAnimate turns off
        // the fade-in.
        load(manager, path)
                .placeholder(defaultResId)
                .error(defaultResId)
                .dontAnimate()
                .into(imageView);
    }

    /**
     * 加载圆形图片
     *
     * @param context      上下文
     * @param defaultResId 默认图片
     * @param path         图片路径
     * @param imageView    显示图片的控件
     */
    public void loadCircleImage(Context context, int defaultResId, String path, ImageView imageView) {
        loadBitmap(context, defaultResId, path, imageView, new GlideCircleTransform(context));
    }

    /**
     * 加载圆形图片
     *
     * @param context      上下文
     * @param defaultResId 默认图片
     * @param uri          图片地址
     * @param imageView    显示图片的控件
     */
    public void loadCircleImage(Context context, int defaultResId, Uri uri, ImageView imageView) {
        // A null uri is passed on as a null path, so it shows the default image.
        loadCircleImage(context, defaultResId, uri == null ? null : uri.toString(), imageView);
    }

    /**
     * 加载圆角图片（先按控件大小居中裁剪，再切圆角）
     *
     * @param context      上下文
     * @param defaultResId 默认图片
     * @param path         图片路径
     * @param imageView    显示图片的控件
     */
    public void loadRoundImage(Context context, int defaultResId, String path, ImageView imageView) {
        // The order matters: CenterCrop first fits the image to the view, then the corners are
        // rounded on the cropped result; in reverse order the crop could cut the rounded corners
        // away.
        loadBitmap(context, defaultResId, path, imageView, new CenterCrop(context), new GlideRoundTransform(context));
    }

    /**
     * 按变换加载位图（圆形、圆角），路径为空时显示默认图片
     */
    private void loadBitmap(Context context, int defaultResId, String path, ImageView imageView,
                            BitmapTransformation... transformations) {
        RequestManager manager = getRequestManager(context, defaultResId, path, imageView);
        if (manager == null) {
            return;
        }
        // asBitmap makes the transformations receive a Bitmap; an animated gif loaded this way
        // shows as a still image.
        load(manager, path)
                .asBitmap()
                .placeholder(defaultResId)
                .error(defaultResId)
                .transform(transformations)
                .into(imageView);
    }

    /**
     * 按参数加载圆角图片，指定了宽高时按宽高加载
     *
     * @param context 上下文
     * @param param   参数
     */
    public void loadRoundImage(Context context, GlideImageParam param) {
        if (param == null) {
            return;
        }
        RequestManager manager = getRequestManager(context, param.defaultImageId, param.imagePath, param.imageView);
        if (manager == null) {
            return;
        }
        BitmapRequestBuilder<?, Bitmap> builder = load(manager, param.imagePath)
                .asBitmap()
                .placeholder(param.defaultImageId)
                .error(param.defaultImageId)
                .transform(new CenterCrop(context), new GlideRoundTransform(context));
        // Both sizes must be positive: width 200 with height 0 applies no override, and Glide
        // sizes the image to the view.
        if (param.widthDes > 0 && param.heightDes > 0) {
            builder = builder.override(param.widthDes, param.heightDes);
        }
        builder.into(param.imageView);
    }

    /**
     * 加载圆角图片（不裁剪，整张图片切圆角，由控件缩放显示），用于轮播图和广告图
     *
     * @param context      上下文
     * @param defaultResId 默认图片
     * @param path         图片路径
     * @param imageView    显示图片的控件
     */
    public void loadRoundImageBf(Context context, int defaultResId, String path, ImageView imageView) {
        // No CenterCrop, so the whole image keeps its aspect ratio and the view's own scaling
        // decides how it fits.
        loadBitmap(context, defaultResId, path, imageView, new GlideRoundTransform(context));
    }

    /**
     * 查看大图
     *
     * @param context  上下文
     * @param list     图片集合
     * @param position 当前点击的位置
     */
    public void lookBigImage(Context context, ArrayList<? extends HHSmallBigImageImp> list, int position) {
        if (list == null || list.size() == 0) {
            return;
        }
        CommonUtils.lookBigImg(context, list, position);
    }

    /**
     * 暂停页面的图片加载
     *
     * @param context 上下文
     */
    public void pauseRequests(Context context) {
        // 已经销毁的页面的请求由Glide随页面一起清除，不用再暂停
        if (context == null || isDestroyed(context)) {
            return;
        }
        Glide.with(context).pauseRequests();
    }

    /**
     * 是否是gif图片
     *
     * @param path 图片路径
     * @return
     */
    public boolean isGif(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        // Case and query are ignored: "a.GIF?w=100" becomes "a.gif" and counts as a gif.
        String lowerPath = path.toLowerCase();
        int index = lowerPath.indexOf('?');
        if (index >= 0) {
            lowerPath = lowerPath.substring(0, index);
        }
        return lowerPath.endsWith(".gif");
    }

    /**
     * 获取本地图片的宽和高
     *
     * @param path 本地路径
     * @return key为width和height；读取不到时返回null
     */
    public Map<String, Integer> setLocalImageSize(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only bounds are decoded, so no pixel memory is used; an unreadable file leaves outWidth
        // at -1 and getSizeMap returns null.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return getSizeMap(options.outWidth, options.outHeight);
    }

    /**
     * 获取网络图片的宽和高（只读取图片头信息，读取过的会保存下来）
     *
     * @param url 网络地址
     * @return key为width和height；读取不到时返回null
     */
    public Map<String, Integer> setNetImageSize(final String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // The cache check and executor creation hold the lock, but the network read runs outside
        // it, so other callers are not blocked while one waits.
        synchronized (netImageSizeMap) {
            if (netImageSizeMap.containsKey(url)) {
                int[] size = netImageSizeMap.get(url);
                return size == null ? null : getSizeMap(size[0], size[1]);
            }
            if (sizeExecutor == null) {
                sizeExecutor = Executors.newSingleThreadExecutor();
            }
        }
        // The calling thread still blocks in future.get for up to NET_SIZE_TIME_OUT milliseconds.
        int[] size = null;
        // 网络请求不能在主线程执行，在子线程读取并等待结果
        Future<int[]> future = sizeExecutor.submit(new Callable<int[]>() {
            @Override
            public int[] call() throws Exception {
                return readNetImageSize(url);
            }
        });
        try {
            size = future.get(NET_SIZE_TIME_OUT, TimeUnit.MILLISECONDS);
        } catch (Exception e) {
            // On timeout, interruption or a failed read, the task is cancelled and size stays
            // null; that null is cached, so the URL is not read again.
            future.cancel(true);
        }
        synchronized (netImageSizeMap) {
            netImageSizeMap.put(url, size);
        }
        return size == null ? null : getSizeMap(size[0], size[1]);
    }

    private int[] readNetImageSize(String url) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(NET_SIZE_TIME_OUT);
        connection.setReadTimeout(NET_SIZE_TIME_OUT);
        try {
            // Any reply other than 200 counts as an unknown size.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            InputStream inputStream = connection.getInputStream();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                // Decoding bounds only needs the image header, so the body is not read in full.
                BitmapFactory.decodeStream(inputStream, null, options);
                if (options.outWidth <= 0 || options.outHeight <= 0) {
                    return null;
                }
                return new int[]{options.outWidth, options.outHeight};
            } finally {
                inputStream.close();
            }
        } finally {
            // disconnect runs after the stream is closed, even when decoding throws.
            connection.disconnect();
        }
    }

    private Map<String, Integer> getSizeMap(int width, int height) {
        // Non-positive sizes, such as the -1 left by a failed decode, give null instead of a map.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Map<String, Integer> map = new HashMap<>();
        map.put("width", width);
        map.put("height", height);
        return map;
    }

    /**
     * 路径为空或者页面已经销毁时返回null；路径为空时显示默认图片
     */
    private RequestManager getRequestManager(Context context, int defaultResId, String path, ImageView imageView) {
        // A destroyed activity gets no request, since Glide cannot tie one to a page that is gone.
        if (context == null || imageView == null || isDestroyed(context)) {
            return null;
        }
        if (TextUtils.isEmpty(path)) {
            // 取消控件上之前的请求，防止复用的控件显示之前的图片
            Glide.clear(imageView);
            imageView.setImageResource(defaultResId);
            // Null tells callers the empty-path case is already handled by the default image.
            return null;
        }
        return Glide.with(context);
    }

    /**
     * 网络地址按地址加载，本地存在的文件按文件加载，纯数字按资源id加载
     */
    private DrawableTypeRequest<?> load(RequestManager manager, String path) {
        // Checks run in order: web addresses first, then existing files, so a digit-only name that
        // is a real file loads as a file.
        if (path.startsWith("http://") || path.startsWith("https://")) {
            return manager.load(path);
        }
        File file = new File(path);
        if (file.isFile()) {
            return manager.load(file);
        }
        // Fewer than 10 digits keeps the value inside int range: "999999999" fits, while a
        // 10-digit "9999999999" would make Integer.valueOf throw.
        if (TextUtils.isDigitsOnly(path) && path.length() < 10) {
            return manager.load(Integer.valueOf(path));
        }
        // These URI schemes go to Glide as a parsed Uri.
        if (path.startsWith("file://") || path.startsWith("content://") || path.startsWith("android.resource://")) {
            return manager.load(Uri.parse(path));
        }
        // Any other path is handed to Glide as a plain string.
        return manager.load(path);
    }

    private boolean isDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            // isDestroyed exists only from API 17, so older devices and non-activity contexts are
            // always treated as alive.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 圆形图片
     */
    private static class GlideCircleTransform extends BitmapTransformation {

        GlideCircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
            if (toTransform == null) {
                return null;
            }
            // For a 300x200 image, size is 200, x is 50 and y is 0, so the shader is shifted 50
            // pixels left to center the square.
            int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
            int x = (toTransform.getWidth() - size) / 2;
            int y = (toTransform.getHeight() - size) / 2;
            Bitmap result = pool.get(size, size, Bitmap.Config.ARGB_8888);
            if (result == null) {
                result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            }
            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            // CLAMP repeats edge pixels wherever sampling falls outside the source.
            BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
            if (x != 0 || y != 0) {
                // 居中取正方形
                android.graphics.Matrix matrix = new android.graphics.Matrix();
                matrix.setTranslate(-x, -y);
                shader.setLocalMatrix(matrix);
            }
            paint.setShader(shader);
            paint.setAntiAlias(true);
            float r = size / 2f;
            // A circle of radius size/2, centered in the square bitmap, is filled with the shader.
            canvas.drawCircle(r, r, r, paint);
            return result;
        }

        @Override
        public String getId() {
            return getClass().getName();
        }
    }
}
