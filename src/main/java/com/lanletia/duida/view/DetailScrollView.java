/*
 * A scroll view that intercepts a touch only when its superclass would and the gesture detector
 * sees a mostly vertical scroll, so horizontal drags stay with child views.
 */
package com.lanletia.duida.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class DetailScrollView extends ObservableScrollView {
    private GestureDetector mGestureDetector;
    View.OnTouchListener mGestureListener;

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new YScrollDetector());
        setFadingEdgeLength(0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because of &&, the gesture detector receives only the events the superclass already
        // chose to intercept.
        return super.onInterceptTouchEvent(ev) && mGestureDetector.onTouchEvent(ev);
    }

    // Return false if we're scrolling in the x direction
    class YScrollDetector extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceX 3 and distanceY 10 returns true; equal distances return false.
            if (Math.abs(distanceY) > Math.abs(distanceX)) {
                return true;
            }
            return false;
        }
    }
}
