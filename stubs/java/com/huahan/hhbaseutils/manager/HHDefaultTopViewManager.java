// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): the default top bar of a page: back button
// (finishes the activity), centred title, optional "more" text/image on the right, and a line under it.
package com.huahan.hhbaseutils.manager;

import android.app.Activity;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class HHDefaultTopViewManager {
    private final Context context;
    /** the whole top view: the bar and the line under it */
    private final LinearLayout mTopView;
    private final RelativeLayout barLayout;
    private final TextView backTextView;
    private final TextView titleTextView;
    private final LinearLayout moreLayout;
    private final TextView moreTextView;
    private final View lineView;

    public HHDefaultTopViewManager(Context context) {
        this.context = context;
        HHUiTopManager.TopViewInfo info = HHUiTopManager.mTopViewInfo;
        mTopView = new LinearLayout(context);
        mTopView.setOrientation(LinearLayout.VERTICAL);
        mTopView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        barLayout = new RelativeLayout(context);
        barLayout.setBackgroundColor(info.topBackgroundColor);
        mTopView.addView(barLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, topHeight(context)));

        int padding = dip(context, 10);
        backTextView = new TextView(context);
        backTextView.setId(appId(context, "hh_tv_top_back"));
        backTextView.setGravity(Gravity.CENTER_VERTICAL);
        backTextView.setPadding(padding, 0, padding, 0);
        backTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.backTextSize);
        backTextView.setTextColor(info.titleTextColor);
        if (info.backLeftDrawable != 0) {
            backTextView.setCompoundDrawablesWithIntrinsicBounds(info.backLeftDrawable, 0, 0, 0);
        } else {
            backTextView.setText("<");
        }
        if (context instanceof Activity) {
            final Activity activity = (Activity) context;
            backTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        RelativeLayout.LayoutParams backParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        backParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        barLayout.addView(backTextView, backParams);

        titleTextView = new TextView(context);
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setSingleLine(true);
        titleTextView.setEllipsize(TextUtils.TruncateAt.END);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.titleSize);
        titleTextView.setTextColor(info.titleTextColor);
        titleTextView.setPadding(dip(context, 60), 0, dip(context, 60), 0);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        barLayout.addView(titleTextView, titleParams);

        moreLayout = new LinearLayout(context);
        moreLayout.setId(appId(context, "hh_ll_top_more"));
        moreLayout.setGravity(Gravity.CENTER_VERTICAL);
        moreTextView = new TextView(context);
        moreTextView.setId(appId(context, "hh_tv_top_more"));
        moreTextView.setGravity(Gravity.CENTER_VERTICAL);
        moreTextView.setPadding(padding, 0, padding, 0);
        moreTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, info.backTextSize);
        moreTextView.setTextColor(info.titleTextColor);
        moreLayout.addView(moreTextView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT));
        RelativeLayout.LayoutParams moreParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        moreParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        barLayout.addView(moreLayout, moreParams);

        lineView = new View(context);
        lineView.setBackgroundColor(info.topLineColor);
        mTopView.addView(lineView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, info.topLineHeight));
    }

    /** @return the whole top view (bar and line) */
    public LinearLayout getMtopView() {
        return mTopView;
    }

    /** @return the whole top view (bar and line) */
    public LinearLayout getTopView() {
        return mTopView;
    }

    public TextView getBackTextView() {
        return backTextView;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public LinearLayout getMoreLayout() {
        return moreLayout;
    }

    public TextView getMoreTextView() {
        return moreTextView;
    }

    public void setTitle(CharSequence title) {
        titleTextView.setText(title);
    }

    public void setOnMoreClickListener(View.OnClickListener listener) {
        moreLayout.setOnClickListener(listener);
        moreTextView.setOnClickListener(listener);
    }

    /** @param height height of the line under the bar in px, 0 hides it */
    public void setTopLineHeight(int height) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lineView.getLayoutParams();
        params.height = height;
        lineView.setLayoutParams(params);
        lineView.setVisibility(height <= 0 ? View.GONE : View.VISIBLE);
    }

    /** @param colorResID colour resource of the bar's background */
    public void setTopBackground(int colorResID) {
        barLayout.setBackgroundColor(ContextCompat.getColor(context, colorResID));
    }

    protected Context getContext() {
        return context;
    }

    /** height of the bar: the app's dimen hh_top_height, else 48dp */
    static int topHeight(Context context) {
        int id = context.getResources().getIdentifier("hh_top_height", "dimen", context.getPackageName());
        if (id != 0) {
            try {
                return context.getResources().getDimensionPixelSize(id);
            } catch (RuntimeException e) {
                // falls back below
            }
        }
        return dip(context, 48);
    }

    /** the id the app's resources give this name, so the app's R.id constants match these views; NO_ID when absent */
    static int appId(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
        return id == 0 ? View.NO_ID : id;
    }

    static int dip(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
