/*
 * Inflates a given layout for each calendar day and shows the day through a TextView inside it:
 * the one with id text1, else the first TextView found depth-first, else one added on creation.
 * Binding sets the day number and marks the selected day with the selected state and today with
 * the activated state, so state-list drawables and colours can style them.
 */
package com.lanletia.huahansoftcalendarutils.adapter;

import android.support.annotation.LayoutRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanletia.huahansoftcalendarutils.entity.Date;

/**
 * 日历网格中每个日期的内容View
 * 布局中id为android:id/text1的TextView显示日期数字（没有时使用布局中第一个TextView，都没有时添加一个）；
 * 选中的日期setSelected(true)，今天setActivated(true)，布局可以用selector区分显示
 */
public class VagueAdapter {
    private int layoutResId;

    public VagueAdapter(@LayoutRes int layoutResId) {
        this.layoutResId = layoutResId;
    }

    /**
     * 创建日期View
     */
    public View onCreateView(ViewGroup parent) {
        // attachToRoot false uses parent only for layout params; the caller adds the view to its
        // cell.
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        // 布局中没有TextView时添加一个显示日期数字
        if (findDayTextView(view) == null && view instanceof ViewGroup) {
            TextView textView = new TextView(parent.getContext());
            textView.setId(android.R.id.text1);
            textView.setGravity(Gravity.CENTER);
            int padding = (int) (10 * parent.getResources().getDisplayMetrics().density + 0.5f);
            textView.setPadding(0, padding, 0, padding);
            ((ViewGroup) view).addView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    /**
     * 绑定日期
     *
     * @param view       日期View
     * @param date       日期，为null时表示空白格子
     * @param isToday    是否是今天
     * @param isSelected 是否选中
     */
    public void onBindView(View view, Date date, boolean isToday, boolean isSelected) {
        TextView textView = findDayTextView(view);
        if (textView != null) {
            // A null date clears the text, giving the blank cells CalendarView uses for hidden
            // overflow days.
            textView.setText(date == null ? "" : String.valueOf(date.getDayOfMonth()));
        }
        view.setSelected(isSelected);
        view.setActivated(isToday);
        // A nested text view does not take these states from the root by default, so they are set
        // on it too, except when the root is itself the text view.
        if (textView != null && textView != view) {
            textView.setSelected(isSelected);
            textView.setActivated(isToday);
        }
    }

    private TextView findDayTextView(View view) {
        View text = view.findViewById(android.R.id.text1);
        if (text instanceof TextView) {
            return (TextView) text;
        }
        return findFirstTextView(view);
    }

    private TextView findFirstTextView(View view) {
        if (view instanceof TextView) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                TextView textView = findFirstTextView(group.getChildAt(i));
                if (textView != null) {
                    return textView;
                }
            }
        }
        return null;
    }
}
