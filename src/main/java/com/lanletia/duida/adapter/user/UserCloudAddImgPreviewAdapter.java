/*
 * Pages through a list of image locations in a ViewPager, one zoomable ScaleImageView per page
 * with a circular progress bar over it. instantiateItem inflates a page, adds it to the container
 * and returns the view itself as the page key, which isViewFromObject matches by identity and
 * destroyItem removes again. An empty list yields zero pages.
 */
package com.lanletia.duida.adapter.user;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huahan.hhbaseutils.HHViewHelper;
import com.huahan.utils.view.scaleimage.ScaleImageView;
import com.lanletia.duida.R;

import java.util.List;

public class UserCloudAddImgPreviewAdapter extends PagerAdapter {
    private List<String> list;
    private Context context;

    public UserCloudAddImgPreviewAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = View.inflate(context, R.layout.hh_item_image_brower, null);
        final ScaleImageView imageView = (ScaleImageView) HHViewHelper.getViewByID(view, R.id.hh_img_image_brower);
        final ProgressBar bar = (ProgressBar) HHViewHelper.getViewByID(view, R.id.hh_pb_circle);
        container.addView(view);
        // Glide loads the string as a bitmap, caches the source data on disk and uses default_img
        // on error; both listener methods return false so Glide still applies the bitmap or error
        // drawable to the image view itself. The progress bar is hidden only when a bitmap
        // arrives, so it stays visible after a failed load.
        Glide.with(context).load(list.get(position)).asBitmap().diskCacheStrategy(DiskCacheStrategy.SOURCE).error(R.drawable.default_img).listener(new RequestListener<String, Bitmap>() {
            @Override
            public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target, boolean isFromMemoryCache, boolean isFirstResource) {
                bar.setVisibility(View.GONE);
                return false;
            }
        }).into(imageView);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
