/*
 * PagerAdapter for an onboarding pager. Each page inflates a layout showing one image from the
 * given resource array, and only the last page shows the start button wired to the caller's
 * listener. Pages are added to the container when instantiated and removed when destroyed, and the
 * page view itself is the key object.
 */
package com.lanletia.duida.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanletia.duida.R;

/**
 * 引导页的ViewPager适配器，每页一张全屏图片，最后一页显示“开始”按钮
 */
public class WelcomeAdapter extends PagerAdapter {
    private Context context;
    private int[] images;
    private View.OnClickListener listener;

    public WelcomeAdapter(Context context, int[] images, View.OnClickListener listener) {
        this.context = context;
        this.images = images;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        // A null array gives zero pages instead of failing.
        return images == null ? 0 : images.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.item_welcome, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_welcome);
        TextView startTextView = (TextView) view.findViewById(R.id.tv_start_login);
        imageView.setImageResource(images[position]);
        // 只有最后一页显示进入登录的按钮
        if (position == images.length - 1) {
            // With a one-image array the single page is also the last, so it shows the button.
            startTextView.setVisibility(View.VISIBLE);
            startTextView.setOnClickListener(listener);
        } else {
            startTextView.setVisibility(View.GONE);
            // Non-last pages get no listener, so their hidden button never fires the caller's
            // handler.
            startTextView.setOnClickListener(null);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated page view itself.
        return view == object;
    }
}
