/*
 * Builds a date and time picker popup in code: a header row with cancel, title and confirm above
 * five NumberPicker columns, each wrapped with a unit label. The type chooses which wrappers are
 * visible, but all five pickers always exist and hold values. Scrolling year or month calls
 * updateDayRange to fit the day column to that month, and showAtLocation and setRange call it
 * themselves after setting values. Confirm builds a Date from the pickers through getSelectedDate,
 * passes it to the listener if one is set and dismisses the window.
 */
package com.lanletia.wheelview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的时间选择窗口：滚轮选择年月日、时分或全部，点击确定回调选中的时间
 */
public class TimePopupWindow extends PopupWindow {
    /**
     * 选择的内容
     */
    public enum Type {
        /**
         * 年月日时分
         */
        ALL,
        /**
         * 年月日
         */
        YEAR_MONTH_DAY,
        /**
         * 时分
         */
        HOURS_MINS
    }

    /**
     * Default bounds for the year column, both inclusive; setRange replaces them.
     */
    private static final int DEFAULT_START_YEAR = 1970;
    private static final int DEFAULT_END_YEAR = 2100;
    private Context context;
    private Type type;
    private NumberPicker yearPicker;
    private NumberPicker monthPicker;
    private NumberPicker dayPicker;
    private NumberPicker hourPicker;
    private NumberPicker minutePicker;
    private int startYear = DEFAULT_START_YEAR;
    private int endYear = DEFAULT_END_YEAR;
    private OnTimeSelectListener timeSelectListener;

    public TimePopupWindow(Context context, Type type) {
        this(context, type, "");
    }

    /**
     * @param context 上下文
     * @param type    选择的内容
     * @param title   标题
     */
    public TimePopupWindow(Context context, Type type, String title) {
        super(context);
        this.context = context;
        this.type = type;
        // The view is built during construction, so the pickers exist before any setter or
        // showAtLocation call.
        setContentView(createView(title));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background together with setOutsideTouchable lets a touch outside the window dismiss
        // it.
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(true);
    }

    private View createView(String title) {
        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.WHITE);

        // 顶部：取消、标题、确定
        LinearLayout topLayout = new LinearLayout(context);
        topLayout.setOrientation(LinearLayout.HORIZONTAL);
        topLayout.setGravity(Gravity.CENTER_VERTICAL);
        topLayout.setBackgroundColor(Color.parseColor("#F5F5F5"));
        TextView cancelTextView = createTopTextView("取消");
        TextView titleTextView = createTopTextView(title == null ? "" : title);
        titleTextView.setTextColor(Color.parseColor("#333333"));
        TextView sureTextView = createTopTextView("确定");
        topLayout.addView(cancelTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // The title takes the spare width with weight 1, pushing cancel to the left edge and
        // confirm to the right.
        topLayout.addView(titleTextView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topLayout.addView(sureTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        rootLayout.addView(topLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // 滚轮
        LinearLayout wheelLayout = new LinearLayout(context);
        wheelLayout.setOrientation(LinearLayout.HORIZONTAL);
        wheelLayout.setGravity(Gravity.CENTER);
        // Each picker goes into its own wrapper in this order, so the columns read year, month,
        // day, hour, minute from left to right.
        yearPicker = createPicker(wheelLayout, "年");
        monthPicker = createPicker(wheelLayout, "月");
        dayPicker = createPicker(wheelLayout, "日");
        hourPicker = createPicker(wheelLayout, "时");
        minutePicker = createPicker(wheelLayout, "分");
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        hourPicker.setMinValue(0);
        hourPicker.setMaxValue(23);
        minutePicker.setMinValue(0);
        minutePicker.setMaxValue(59);
        // Applied after the fixed ranges; the year picker's value moves up into the new range, so
        // it starts at 1970 and the day column is sized for January of that year.
        setYearRange();
        NumberPicker.OnValueChangeListener dayRangeListener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDayRange();
            }
        };
        // NumberPicker calls this only for changes the user scrolls, not for setValue, which is
        // why the other paths call updateDayRange directly.
        yearPicker.setOnValueChangedListener(dayRangeListener);
        monthPicker.setOnValueChangedListener(dayRangeListener);
        updateDayRange();
        // ALL shows every column; HOURS_MINS hides the three date columns and YEAR_MONTH_DAY the
        // two time columns.
        boolean showDate = type != Type.HOURS_MINS;
        boolean showTime = type != Type.YEAR_MONTH_DAY;
        setPickerVisible(yearPicker, showDate);
        setPickerVisible(monthPicker, showDate);
        setPickerVisible(dayPicker, showDate);
        setPickerVisible(hourPicker, showTime);
        setPickerVisible(minutePicker, showTime);
        rootLayout.addView(wheelLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The date is read at click time from the pickers' current values.
                if (timeSelectListener != null) {
                    timeSelectListener.onTimeSelect(getSelectedDate());
                }
                dismiss();
            }
        });
        return rootLayout;
    }

    private TextView createTopTextView(String text) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setTextColor(Color.parseColor("#1E90FF"));
        int padding = DensityUtil.dip2px(context, 12);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    /**
     * 滚轮和单位文字放在一个竖直居中的横向布局中
     */
    private NumberPicker createPicker(LinearLayout parent, String unit) {
        LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        NumberPicker picker = new NumberPicker(context);
        // Blocking descendant focus keeps the picker's text field from taking focus and opening
        // the keyboard, so values change only by scrolling.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // Wrapping lets the wheel run from the last value back to the first, e.g. minute 59 to 0.
        picker.setWrapSelectorWheel(true);
        itemLayout.addView(picker, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView unitTextView = new TextView(context);
        unitTextView.setText(unit);
        unitTextView.setTextColor(Color.parseColor("#333333"));
        itemLayout.addView(unitTextView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        // Weight 1 on every wrapper shares the row width equally among the visible columns, since
        // GONE wrappers take no space.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        params.gravity = Gravity.CENTER;
        parent.addView(itemLayout, params);
        return picker;
    }

    /**
     * Hides the wrapper rather than the picker, so the unit label goes with it; the cast relies on
     * the wrapping done in createPicker.
     */
    private void setPickerVisible(NumberPicker picker, boolean visible) {
        ((View) picker.getParent()).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void setYearRange() {
        // NumberPicker keeps its value inside the new bounds, so a year outside the range is
        // pulled to the nearer end.
        yearPicker.setMinValue(startYear);
        yearPicker.setMaxValue(endYear);
    }

    /**
     * 根据年月设置当月的天数
     */
    private void updateDayRange() {
        Calendar calendar = Calendar.getInstance();
        // clear leaves no time fields behind, so the calendar is set to exactly the first of the
        // chosen month, which Calendar counts from 0, hence the minus one.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // The month's length depends on the year, e.g. February gives 29 in 2024 and 28 in 2023.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        int day = dayPicker.getValue();
        dayPicker.setMaxValue(maxDay);
        // A day past the month's end moves to its last day, e.g. 31 becomes 30 on moving to April.
        if (day > maxDay) {
            dayPicker.setValue(maxDay);
        }
    }

    /**
     * 设置可以选择的年份范围
     *
     * @param startYear 开始年份
     * @param endYear   结束年份
     */
    public void setRange(int startYear, int endYear) {
        this.startYear = startYear;
        // An end before the start is raised to it, e.g. setRange(2030, 2020) allows only 2030.
        this.endYear = Math.max(startYear, endYear);
        setYearRange();
        // Called directly because setting bounds in code does not fire the value-change listener.
        updateDayRange();
    }

    /**
     * 显示窗口，滚轮停在指定的时间
     *
     * @param parent  父控件
     * @param gravity 位置
     * @param x       x偏移
     * @param y       y偏移
     * @param date    初始时间，为null时为当前时间
     */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        // Values are set in the order year, month, day range, then day, so the day range already
        // fits the month when the day is set.
        Calendar calendar = Calendar.getInstance();
        if (date != null) {
            calendar.setTime(date);
        }
        int year = calendar.get(Calendar.YEAR);
        // The year is clamped into the range, e.g. 1965 with the default range shows 1970.
        yearPicker.setValue(Math.max(startYear, Math.min(endYear, year)));
        monthPicker.setValue(calendar.get(Calendar.MONTH) + 1);
        updateDayRange();
        // Clamped because a clamped year can shorten February, e.g. 29 February 2024 with an end
        // year of 2023 shows 28.
        dayPicker.setValue(Math.min(calendar.get(Calendar.DAY_OF_MONTH), dayPicker.getMaxValue()));
        hourPicker.setValue(calendar.get(Calendar.HOUR_OF_DAY));
        minutePicker.setValue(calendar.get(Calendar.MINUTE));
        // Calls the inherited four-argument version; calling that one directly skips setting the
        // initial values.
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * @return 滚轮选中的时间；只选时分时日期为今天，只选年月日时时分为0
     */
    private Date getSelectedDate() {
        Calendar calendar = Calendar.getInstance();
        // clear zeroes every field, so the milliseconds are 0 and only the fields set below count.
        calendar.clear();
        Calendar now = Calendar.getInstance();
        if (type == Type.HOURS_MINS) {
            // Time only: today's date from the device clock with the chosen hour and minute.
            calendar.set(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH),
                    hourPicker.getValue(), minutePicker.getValue(), 0);
        } else if (type == Type.YEAR_MONTH_DAY) {
            // Date only: midnight at the start of the chosen day.
            calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(), 0, 0, 0);
        } else {
            calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, dayPicker.getValue(),
                    hourPicker.getValue(), minutePicker.getValue(), 0);
        }
        return calendar.getTime();
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    /**
     * 选择时间的回调
     */
    public interface OnTimeSelectListener {
        /**
         * @param date 选中的时间
         */
        void onTimeSelect(Date date);
    }
}
