/*
 * Reports every scroll position change of a ScrollView to one optional listener, passing the view
 * itself with the new and previous offsets in pixels.
 */
package com.lanletia.duida.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 可以监听滚动位置的ScrollView
 */
public class ObservableScrollView extends ScrollView {
    private onScrollViewListener scrollViewListener;

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 设置滚动监听
     *
     * @param scrollViewListener
     */
    public void setScrollViewListener(onScrollViewListener scrollViewListener) {
        // Replaces any earlier listener; null turns reporting off.
        this.scrollViewListener = scrollViewListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        // The ScrollView version runs before notifying, so the listener is called after the normal
        // scroll handling; with no listener the change is only handled normally.
        super.onScrollChanged(x, y, oldx, oldy);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldx, oldy);
        }
    }

    /**
     * 滚动监听
     */
    public interface onScrollViewListener {
        /**
         * @param scrollView 滚动的控件
         * @param x          当前横向位置
         * @param y          当前纵向位置
         * @param oldx       之前的横向位置
         * @param oldy       之前的纵向位置
         */
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
    }
}
