// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): browses pictures page by page. The intent
// carries "flag_image_list" (an ArrayList of HHSmallBigImageImp), "flag_image_position" (the first shown) and
// "flag_default_image_id" (shown while loading or when a picture fails). The page's action buttons, if any, sit at the bottom.
package com.huahan.hhbaseutils.ui;

import android.graphics.Color;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.huahan.hhbaseutils.imp.HHSmallBigImageImp;
import com.huahan.hhbaseutils.model.HHFabActionModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public abstract class HHImageBrowerActivity extends HHBaseActivity {
    private ViewPager mViewPager;
    private LinearLayout mActionLayout;
    private List<HHSmallBigImageImp> mImageList = new ArrayList<HHSmallBigImageImp>();
    private int mDefaultImageID;

    /** @return the action buttons under the pictures; null or empty for none */
    protected abstract List<HHFabActionModel> getActionTextsAndImages();

    /** @param actionLevel index of the action button clicked */
    public abstract void onActionItemClicked(int actionLevel);

    @Override
    public View initView() {
        FrameLayout layout = new FrameLayout(this);
        layout.setBackgroundColor(Color.BLACK);
        mViewPager = new ViewPager(this);
        mViewPager.setId(View.generateViewId());
        layout.addView(mViewPager, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        mActionLayout = new LinearLayout(this);
        mActionLayout.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams actionParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        layout.addView(mActionLayout, actionParams);
        return layout;
    }

    @Override
    public void initValues() {
        mDefaultImageID = getIntent().getIntExtra("flag_default_image_id", 0);
        Serializable extra = getIntent().getSerializableExtra("flag_image_list");
        mImageList = new ArrayList<HHSmallBigImageImp>();
        if (extra instanceof List) {
            for (Object item : (List<?>) extra) {
                if (item instanceof HHSmallBigImageImp) {
                    mImageList.add((HHSmallBigImageImp) item);
                }
            }
        }
        mViewPager.setAdapter(new ImagePagerAdapter());
        int position = getIntent().getIntExtra("flag_image_position", 0);
        if (position >= 0 && position < mImageList.size()) {
            mViewPager.setCurrentItem(position);
        }
        List<HHFabActionModel> actions = getActionTextsAndImages();
        mActionLayout.removeAllViews();
        if (actions != null) {
            int padding = (int) (12 * getResources().getDisplayMetrics().density);
            for (int i = 0; i < actions.size(); i++) {
                HHFabActionModel action = actions.get(i);
                TextView actionView = new TextView(this);
                actionView.setText(action.getActionText());
                actionView.setTextColor(Color.WHITE);
                actionView.setGravity(Gravity.CENTER);
                actionView.setPadding(padding, padding, padding, padding);
                if (action.getActionImageResID() != 0) {
                    actionView.setCompoundDrawablesWithIntrinsicBounds(0, action.getActionImageResID(), 0, 0);
                }
                final int level = i;
                actionView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onActionItemClicked(level);
                    }
                });
                mActionLayout.addView(actionView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
        }
    }

    @Override
    public void initListeners() {
    }

    @Override
    public void processHandlerMsg(Message msg) {
    }

    /** @return the pictures browsed */
    public List<HHSmallBigImageImp> getImageList() {
        return mImageList;
    }

    public ViewPager getViewPager() {
        return mViewPager;
    }

    /** the biggest picture there is */
    private static String imageOf(HHSmallBigImageImp image) {
        String[] candidates = {image.getBigImage(), image.getSourceImage(), image.getDefaultImage(), image.getThumbImage()};
        for (String candidate : candidates) {
            if (!TextUtils.isEmpty(candidate)) {
                return candidate;
            }
        }
        return null;
    }

    private class ImagePagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mImageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(HHImageBrowerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            String url = imageOf(mImageList.get(position));
            if (url == null) {
                if (mDefaultImageID != 0) {
                    imageView.setImageResource(mDefaultImageID);
                }
            } else if (mDefaultImageID != 0) {
                Glide.with(HHImageBrowerActivity.this).load(url).placeholder(mDefaultImageID).error(mDefaultImageID)
                        .into(imageView);
            } else {
                Glide.with(HHImageBrowerActivity.this).load(url).into(imageView);
            }
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
