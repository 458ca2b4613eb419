/*
 * Builds a small popup with a single action, shown at the start edge and centred vertically. It
 * slides in from the right and back out again. onCreateContentView inflates the layout and keeps
 * the action text view. setDataAndListener then labels it "delete" for type "1" or "report" for
 * any other type, and forwards taps to the caller's listener. It closes on touches outside, with
 * no fade and no background.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;

import razerdp.basepopup.BasePopupWindow;

public class TopicFunctionPopupWindow extends BasePopupWindow {

    //举报
    private TextView reportTextView;
    private Context context;

    public TopicFunctionPopupWindow(Context context) {
        super(context);
        this.context = context;
        // Touch events are not intercepted, and touches outside the popup dismiss it.
        setAllowInterceptTouchEvent(false);
        setAllowDismissWhenTouchOutside(true);
        setPopupFadeEnable(false);
        setBackground(0);
        setPopupGravity(Gravity.START | Gravity.CENTER_VERTICAL);
    }

    @Override
    public View onCreateContentView() {
        View contentView = createPopupById(R.layout.topic_popup_report);
        reportTextView = (TextView) HHViewHelper.getViewByID(contentView, R.id.tv_moments_function_report);
        return contentView;
    }


    /**
     * This method uses reportTextView, so it must run after onCreateContentView has set it. A null
     * listener makes the tap do nothing.
     */
    public void setDataAndListener(Context context, String type, final View.OnClickListener commentListener) {
        if ("1".equals(type)) {
            reportTextView.setText(context.getString(R.string.delete));
        } else {
            reportTextView.setText(context.getString(R.string.report));
        }
        reportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != commentListener) {
                    commentListener.onClick(view);
                }
            }
        });
    }

    /**
     * 从右侧滑入的显示动画
     */
    @Override
    protected Animation onCreateShowAnimation() {
        // Moves from one parent width to the right back to its place, with no vertical movement,
        // over 300 ms. setFillAfter keeps the final position once the animation ends.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f
        );
        translateAnimation.setInterpolator(new FastOutSlowInInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }

    /**
     * 向右侧滑出的消失动画
     */
    @Override
    protected Animation onCreateDismissAnimation() {
        // This reverses the show animation: it slides out by one parent width to the right over
        // 300 ms and stays there until the popup is gone.
        TranslateAnimation translateAnimation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 1f,
                Animation.RELATIVE_TO_PARENT, 0f,
                Animation.RELATIVE_TO_PARENT, 0f
        );
        translateAnimation.setInterpolator(new FastOutSlowInInterpolator());
        translateAnimation.setDuration(300);
        translateAnimation.setFillAfter(true);
        return translateAnimation;
    }
}
