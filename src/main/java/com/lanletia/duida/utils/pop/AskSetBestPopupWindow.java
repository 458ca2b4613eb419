/*
 * Builds a small popup with a single action, labelled with the set-best-answer text and icon, that
 * slides in from its right side and back out. The popup library calls onCreateContentView, which
 * reuses the report layout and keeps its label view in a field. setDataAndListener then attaches
 * the caller's handler to that view, so it has to run after the content view exists.
 */
package com.lanletia.duida.utils.pop;

import android.content.Context;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.huahan.hhbaseutils.HHViewHelper;
import com.lanletia.duida.R;

import razerdp.basepopup.BasePopupWindow;

public class AskSetBestPopupWindow extends BasePopupWindow  {

    private Context context;
    private TextView reportTextView;

    /**
     * Touches are not intercepted, a tap outside closes the popup, there is no fade, and the popup
     * sits at the start edge, centred vertically.
     */
    public AskSetBestPopupWindow(Context context) {
        super(context);
        this.context = context;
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
        // Gives the label wrap-content sizing in both directions, so it fits the icon and text
        // rather than the size the shared layout gives it.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        reportTextView.setLayoutParams(params);
        reportTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ask_best, 0, 0, 0);
        reportTextView.setText(R.string.set_best_answer);
        return contentView;
    }

    public void setDataAndListener(Context context,final View.OnClickListener onClickListener) {
        // Wraps the caller's listener so that a null one leaves the label clickable but doing
        // nothing.
        reportTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onClickListener != null) {
                    onClickListener.onClick(view);
                }
            }
        });
    }


    @Override
    protected Animation onCreateShowAnimation() {
        // X moves from one own width to the right back to 0 over 300 ms, with no change in Y. A
        // 200 px wide popup starts 200 px to the right and settles in place.
        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0,

                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        showAnim.setInterpolator(new FastOutSlowInInterpolator());
        showAnim.setDuration(300);
        showAnim.setFillAfter(true);
        return showAnim;
    }


    @Override
    protected Animation onCreateDismissAnimation() {
        // Reverses the show animation, from 0 out to one own width to the right. Fill-after keeps
        // it off position until the popup is gone.
        TranslateAnimation showAnim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1f,

                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0);

        showAnim.setInterpolator(new FastOutSlowInInterpolator());
        showAnim.setDuration(300);
        showAnim.setFillAfter(true);
        return showAnim;
    }
}
