/*
 * Shows pages in a ViewPager with a row of indicator dots along the bottom edge, for any item type
 * T. setPages stores the list and installs a new adapter that asks the creator for a fresh holder
 * for each page, binds it to its item and reports clicks with the item's real index. With two or
 * more items the adapter reports LOOP_COUNT copies and starts in the middle, and getRealPosition
 * maps every page back to an item with modulo, so swiping seems endless both ways. start arms a
 * main-thread runnable that moves one page every DELAYED_TIME ms; a touch skips the move, and
 * pause or a window detach stops it.
 */
package com.lanletia.huahansoftcustomviewutils.banner.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerHolderCreator;
import com.lanletia.huahansoftcustomviewutils.banner.holder.BannerViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 轮播图：ViewPager加底部指示器，多于一页时可以循环滑动并自动播放
 * 每一页由BannerHolderCreator创建的BannerViewHolder生成和绑定数据
 *
 * @param <T> 每一页的数据类型
 */
public class BannerView<T> extends RelativeLayout {
    /**
     * 自动播放的间隔，单位毫秒
     */
    private static final int DELAYED_TIME = 3000;
    /**
     * 循环滑动时每份数据重复的次数
     */
    private static final int LOOP_COUNT = 500;
    private ViewPager viewPager;
    private LinearLayout indicatorLayout;
    /**
     * Never null after setPages, which swaps a null argument for an empty list; its size drives
     * the adapter count, the dot count and whether auto play may run.
     */
    private List<T> datas = new ArrayList<>();
    private BannerHolderCreator creator;
    private BannerPageClickListener pageClickListener;
    /**
     * A value of 0 means no image was set, so updateIndicator draws the default dot for that state
     * instead.
     */
    private int indicatorNormalRes = 0;
    private int indicatorSelectRes = 0;
    private boolean indicatorVisible = true;
    /**
     * Set only by start, where it is true just when there are two or more items, and by pause;
     * loopRunnable keeps rescheduling itself while it stays true.
     */
    private boolean isAutoPlay = false;
    /**
     * True from a finger going down until it lifts or the gesture is cancelled; the auto play tick
     * skips its page turn meanwhile but keeps its schedule.
     */
    private boolean isTouching = false;
    /**
     * Bound to the main looper, so loopRunnable runs on the UI thread and may touch the ViewPager
     * directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable loopRunnable = new Runnable() {
        @Override
        public void run() {
            // Moves one page with animation; with 3 items and 1500 pages, page 752 shows item 2
            // and the move to 753 shows item 0, since 753 % 3 is 0.
            if (isAutoPlay && !isTouching && getRealCount() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
            }
            // Rescheduling happens even while touching, so auto play resumes at the next tick
            // after the finger lifts.
            if (isAutoPlay) {
                handler.postDelayed(this, DELAYED_TIME);
            }
        }
    };

    public BannerView(Context context) {
        super(context);
        init();
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Both children are built in code: the pager fills the layout and the indicator row sits
     * centred horizontally 8dp above the bottom edge; it is added second, so it draws on top of
     * the pager.
     */
    private void init() {
        viewPager = new ViewPager(getContext());
        // The pager is created in code rather than inflated, so it is given a generated id that is
        // unique in the view hierarchy.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorLayout = new LinearLayout(getContext());
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        indicatorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        indicatorParams.bottomMargin = dp2px(8);
        addView(indicatorLayout, indicatorParams);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // The pager reports its looped page index, so it is reduced to an item index
                // before the dots are recoloured.
                updateIndicator(getRealPosition(position));
            }
        });
    }

    /**
     * 设置数据和ViewHolder的创建者
     *
     * @param datas   每一页的数据
     * @param creator 创建ViewHolder
     */
    public void setPages(List<T> datas, BannerHolderCreator creator) {
        // A fresh adapter is made on every call, so all pages are bound again from the new list; a
        // null list behaves like an empty one and shows no pages.
        this.datas = datas == null ? new ArrayList<T>() : datas;
        this.creator = creator;
        viewPager.setAdapter(new BannerPagerAdapter());
        // 多于一页时从中间开始，可以向两边循环滑动
        if (getRealCount() > 1) {
            // Starts on a multiple of the item count so item 0 shows first; e.g. 3 items give 1500
            // pages, the middle is 750, and 750 % 3 is 0, which leaves about 750 pages of swiping
            // each way.
            int middle = getRealCount() * LOOP_COUNT / 2;
            viewPager.setCurrentItem(middle - middle % getRealCount(), false);
        }
        // Runs after the jump so the rebuilt dots read the pager's new current item.
        initIndicator();
    }

    /**
     * 设置页面点击事件
     */
    public void setBannerPageClickListener(BannerPageClickListener listener) {
        this.pageClickListener = listener;
    }

    /**
     * 设置指示器的图片
     *
     * @param normalRes 未选中
     * @param selectRes 选中
     */
    public void setIndicatorRes(int normalRes, int selectRes) {
        this.indicatorNormalRes = normalRes;
        this.indicatorSelectRes = selectRes;
        // The dots are rebuilt at once, so the new images show without another setPages call.
        initIndicator();
    }

    /**
     * 设置指示器是否显示
     */
    public void setIndicatorVisible(boolean visible) {
        this.indicatorVisible = visible;
        // Only the flag is stored here; initIndicator still hides the row on its next run when
        // there are fewer than two items.
        indicatorLayout.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * 开始自动播放
     */
    public void start() {
        // Removing first keeps a repeated start call from leaving two runnables queued, which
        // would turn pages twice as often.
        handler.removeCallbacks(loopRunnable);
        // With zero or one item auto play stays off and nothing is posted.
        isAutoPlay = getRealCount() > 1;
        if (isAutoPlay) {
            handler.postDelayed(loopRunnable, DELAYED_TIME);
        }
    }

    /**
     * 暂停自动播放
     */
    public void pause() {
        isAutoPlay = false;
        handler.removeCallbacks(loopRunnable);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 手指按下时不自动翻页
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isTouching = false;
                break;
        }
        // The flag is only observed; the event always continues to the children, so swipes and
        // clicks work as normal.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The runnable is removed so nothing fires while detached, but isAutoPlay is kept so
        // onAttachedToWindow can resume it.
        handler.removeCallbacks(loopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Reattaching resumes a started banner after a full DELAYED_TIME wait; removing first
        // avoids a duplicate post.
        if (isAutoPlay) {
            handler.removeCallbacks(loopRunnable);
            handler.postDelayed(loopRunnable, DELAYED_TIME);
        }
    }

    private int getRealCount() {
        return datas == null ? 0 : datas.size();
    }

    /**
     * Maps a looped page index to an item index, e.g. page 751 with 3 items gives 1; an empty list
     * gives 0 instead of dividing by zero.
     */
    private int getRealPosition(int position) {
        int count = getRealCount();
        return count == 0 ? 0 : position % count;
    }

    private void initIndicator() {
        indicatorLayout.removeAllViews();
        int count = getRealCount();
        // 只有一页时不显示指示器
        if (count <= 1) {
            // Zero items also land here, so the row is hidden whenever there are fewer than two,
            // whatever indicatorVisible says.
            indicatorLayout.setVisibility(GONE);
            return;
        }
        indicatorLayout.setVisibility(indicatorVisible ? VISIBLE : GONE);
        int margin = dp2px(3);
        // One plain ImageView per item with 3dp margins on both sides; the images are set
        // afterwards by updateIndicator.
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            params.leftMargin = margin;
            params.rightMargin = margin;
            indicatorLayout.addView(imageView, params);
        }
        updateIndicator(getRealPosition(viewPager.getCurrentItem()));
    }

    private void updateIndicator(int selectPosition) {
        for (int i = 0; i < indicatorLayout.getChildCount(); i++) {
            // The cast holds because initIndicator fills this row only with ImageViews.
            ImageView imageView = (ImageView) indicatorLayout.getChildAt(i);
            boolean selected = i == selectPosition;
            int res = selected ? indicatorSelectRes : indicatorNormalRes;
            // Each state falls back on its own, so setting only the selected image still draws
            // default dots for the others.
            if (res != 0) {
                imageView.setImageResource(res);
            } else {
                imageView.setImageDrawable(getDefaultIndicator(selected));
            }
        }
    }

    /**
     * 没有设置指示器图片时使用的圆点
     */
    private GradientDrawable getDefaultIndicator(boolean selected) {
        // A new 6dp oval is made for each dot on each update; the selected dot is opaque white and
        // the rest are white at alpha 128, about half transparent.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        int size = dp2px(6);
        drawable.setSize(size, size);
        drawable.setColor(selected ? Color.WHITE : Color.argb(128, 255, 255, 255));
        return drawable;
    }

    private int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 4.5 + 0.5 = 5.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Adapter over the shared datas list; it is only created in setPages, so creator has been
     * assigned by the time it builds pages.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = getRealCount();
            // A single item gives one page and no looping; e.g. 3 items give 1500 pages.
            return count > 1 ? count * LOOP_COUNT : count;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, int position) {
            final int realPosition = getRealPosition(position);
            // A new holder is requested for every page built, and the unchecked cast assumes the
            // creator makes holders for T.
            BannerViewHolder<T> holder = (BannerViewHolder<T>) creator.createViewHolder();
            View view = holder.createView(getContext());
            holder.onBind(getContext(), realPosition, datas.get(realPosition));
            // The listener field is read at click time, so a listener set after the pages are
            // built still gets clicks; the index passed is the item index, not the looped page
            // index.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pageClickListener != null) {
                        pageClickListener.onPageClick(v, realPosition);
                    }
                }
            });
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // instantiateItem returns the page view itself as the key, so that same view is what
            // gets removed here.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    /**
     * 页面点击事件
     */
    public interface BannerPageClickListener {
        /**
         * @param view     点击的页面
         * @param position 数据的位置
         */
        void onPageClick(View view, int position);
    }
}
