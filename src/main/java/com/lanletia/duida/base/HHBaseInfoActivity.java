/*
 * Abstract base for detail pages. It inflates a scroll view that holds a top bar, a middle
 * container and a bottom bar, and fills the top and middle from subclass hooks. Scroll changes are
 * passed on to onScrollChangedListener, and initValues empties the inherited base top layout so
 * the page's own top bar takes its place.
 */
package com.lanletia.duida.base;

import android.view.View;
import android.widget.LinearLayout;

import com.huahan.hhbaseutils.ui.HHBaseImageActivity;
import com.lanletia.duida.R;
import com.lanletia.duida.view.ObservableScrollView;

/**
 * 有上中下结构的基础类
 */
public abstract class HHBaseInfoActivity extends HHBaseImageActivity {

    /**
     * 上下滑动布局
     */
    private ObservableScrollView scrollView;
    /**
     * 布局容器
     */
    private LinearLayout containerLayout;
    /**
     * 头布局
     */
    private LinearLayout topLayout;
    /**
     * 底部布局
     */
    private LinearLayout bottomLayout;

    @Override
    public View initView() {
        View view = View.inflate(getPageContext(), R.layout.hh_activity_base_info, null);
        // 获取中间容器
        scrollView = (ObservableScrollView) getViewByID(view, R.id.hh_sv_base_info);
        containerLayout = (LinearLayout) getViewByID(view, R.id.hh_ll_base_info_container);
        bottomLayout = (LinearLayout) getViewByID(view, R.id.hh_ll_base_info_bottom);
        topLayout = (LinearLayout) getViewByID(view, R.id.hh_ll_base_info_top);
        // 获得子布局
        View containerView = initContainerView();
        // A null view from the subclass is not added, which leaves the container empty.
        if (containerView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            containerLayout.addView(containerView, params);
        }

        // 设置头部布局
        View bottomView = initTopView();
        // Despite its name, this variable holds the initTopView() result. It is sized to the
        // hh_top_height dimension with a left margin of 10 raw pixels.
        if (bottomView != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.hh_top_height));
            params.leftMargin = 10;
            topLayout.addView(bottomView, params);
        }

        return view;
    }

    @Override
    public void initValues() {
        // Removes every child from the inherited base top layout, so only the top bar added in
        // initView is shown.
        getBaseTopLayout().removeAllViews();
    }

    @Override
    public void initListeners() {
        // 设置监听
        scrollView.setScrollViewListener(new ObservableScrollView.onScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {
                // Passes the scroll position on unchanged; l and t are the new offsets and oldl
                // and oldt the old ones.
                onScrollChangedListener(scrollView, l, t, oldl, oldt);
            }
        });
    }

    /**
     * 初始化中部内容布局
     *
     * @return
     */
    protected abstract View initContainerView();

    /**
     * 初始化头部内容布局
     *
     * @return
     */
    protected abstract View initTopView();

    /**
     * 获得底部布局
     *
     * @return
     */
    protected LinearLayout getInfoBottomLayout() {
        // initView adds nothing to the bottom bar, so subclasses fill it through this getter.
        return bottomLayout;
    }

    /**
     * 获得头部布局
     *
     * @return
     */
    protected LinearLayout getInfoTopLayout() {
        return topLayout;
    }

    /**
     * 获得滚动高度时方法
     *
     * @param scrollView
     * @param l
     * @param t
     * @param oldl
     * @param oldt
     */
    protected abstract void onScrollChangedListener(ObservableScrollView scrollView, int l, int t, int oldl, int oldt);
}
