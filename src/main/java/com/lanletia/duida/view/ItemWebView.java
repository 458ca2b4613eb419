/*
 * WebView for use inside a scrolling parent that decides per gesture who handles vertical drags.
 * On touch down it asks the parent not to intercept. It gives the drag back to the parent only
 * when the finger moves downward while the page is already at its top. Lifting or cancelling
 * always releases the request. The event is still passed to WebView's own handling in every case.
 */
package com.lanletia.duida.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * 放在可滚动的详情页中的WebView：网页自己能滚动时由网页处理滑动，
 * 滚动到顶部后继续下拉时交给外层处理
 */
public class ItemWebView extends WebView {
    /**
     * Y position of the last ACTION_DOWN; move deltas are measured from it, not from the previous
     * move.
     */
    private float downY;

    public ItemWebView(Context context) {
        super(context);
    }

    public ItemWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ItemWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                if (getParent() != null) {
                    // Claims the gesture at the start, so the parent leaves the drag to the page.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                // 已经在顶部还往下拉，交给外层
                if (dy > 0 && getScrollY() <= 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        // The original event always goes to WebView's handling, so the page still scrolls while
        // the page holds the gesture.
        return super.onTouchEvent(event);
    }
}
