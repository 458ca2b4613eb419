/*
 * Builds a month calendar entirely in code: a title, a Sunday-first weekday header, and a grid of
 * 6 rows of 7 day cells. refresh rebuilds the grid from scratch whenever the shown month, the
 * selection, the adapter or the overflow setting changes. showMonth, kept on the first of the
 * month, and selectedDate are the shared state. Flings and clicks on days from a neighbouring
 * month move showMonth and notify the month listener, and every day click also updates the
 * selection and notifies the date listener. Day cells come from the optional VagueAdapter, or
 * default to TextViews coloured here.
 */
package com.lanletia.huahansoftcalendarutils;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanletia.huahansoftcalendarutils.adapter.VagueAdapter;
import com.lanletia.huahansoftcalendarutils.entity.Date;
import com.lanletia.huahansoftcalendarutils.listener.OnDateClickedListener;
import com.lanletia.huahansoftcalendarutils.listener.OnMonthChangedListener;
import com.lanletia.huahansoftcalendarutils.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 月历：标题、星期和6行7列的日期网格
 * 点击日期选中并回调；允许滑动时左右滑动切换月份
 */
public class CalendarView extends LinearLayout {
    /**
     * Six weeks always cover a month: even a 31-day month starting on Saturday ends in the sixth
     * row.
     */
    private static final int ROW_COUNT = 6;
    private static final int COLUMN_COUNT = 7;
    /**
     * Labels start on Sunday to match refresh, which starts each grid row on a Sunday.
     */
    private static final String[] WEEKS = {"日", "一", "二", "三", "四", "五", "六"};
    private TextView titleTextView;
    private LinearLayout gridLayout;
    private VagueAdapter vagueAdapter;
    private OnDateClickedListener onDateClickedListener;
    private OnMonthChangedListener onMonthChangedListener;
    private GestureDetector gestureDetector;
    /**
     * Pattern for the title; the default shows the year and a two-digit month.
     */
    private SimpleDateFormat titleFormat = new SimpleDateFormat("yyyy-MM", Locale.getDefault());
    /**
     * 当前显示的月份（1号）
     */
    private Calendar showMonth;
    private Date selectedDate;
    private boolean canDrag = false;
    private boolean scaleEnable = false;
    /**
     * When false, cells for days of the neighbouring months stay blank and cannot be clicked.
     */
    private boolean showOverflowDate = true;
    private boolean canFling = true;

    public CalendarView(Context context) {
        super(context);
        init();
    }

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        Date today = DateUtil.today();
        selectedDate = today;
        showMonth = Calendar.getInstance();
        // Clearing first zeroes the time fields, so showMonth holds only year, month and day 1.
        showMonth.clear();
        showMonth.set(today.getYear(), today.getMonth(), 1);

        titleTextView = new TextView(getContext());
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleTextView.setTextColor(Color.BLACK);
        int padding = dp2px(10);
        titleTextView.setPadding(0, padding, 0, padding);
        addView(titleTextView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekLayout = new LinearLayout(getContext());
        weekLayout.setOrientation(HORIZONTAL);
        for (String week : WEEKS) {
            TextView weekTextView = new TextView(getContext());
            weekTextView.setGravity(Gravity.CENTER);
            weekTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            weekTextView.setTextColor(Color.GRAY);
            weekTextView.setText(week);
            weekTextView.setPadding(0, dp2px(5), 0, dp2px(5));
            weekLayout.addView(weekTextView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        addView(weekLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        gridLayout = new LinearLayout(getContext());
        gridLayout.setOrientation(VERTICAL);
        addView(gridLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (!canFling || e1 == null || e2 == null) {
                    return false;
                }
                float dx = e2.getX() - e1.getX();
                // A fling counts only when horizontal speed dominates and the finger moved more
                // than 30dp, e.g. dx of -120px at density 2 (threshold 60px) becomes a move to the
                // next month.
                if (Math.abs(velocityX) > Math.abs(velocityY) && Math.abs(dx) > dp2px(30)) {
                    // 向左滑下个月，向右滑上个月
                    changeMonth(dx < 0 ? 1 : -1);
                    return true;
                }
                return false;
            }
        });
        refresh();
    }

    public void setCanDrag(boolean canDrag) {
        this.canDrag = canDrag;
    }

    public void setScaleEnable(boolean scaleEnable) {
        this.scaleEnable = scaleEnable;
    }

    /**
     * 是否显示前后月份在本月网格中的日期
     */
    public void setShowOverflowDate(boolean showOverflowDate) {
        this.showOverflowDate = showOverflowDate;
        refresh();
    }

    /**
     * 是否允许左右滑动切换月份
     */
    public void setCanFling(boolean canFling) {
        this.canFling = canFling;
    }

    /**
     * 设置标题的日期格式
     */
    public void setTitleFormat(String format, Locale locale) {
        titleFormat = new SimpleDateFormat(format, locale);
        refreshTitle();
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        this.onMonthChangedListener = listener;
    }

    public void setOnDateClickedListener(OnDateClickedListener listener) {
        this.onDateClickedListener = listener;
    }

    /**
     * 设置日期格子的内容View
     */
    public void setVagueAdapter(VagueAdapter vagueAdapter) {
        this.vagueAdapter = vagueAdapter;
        refresh();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When onFling accepts the gesture the detector returns true; the children then get a
        // cancelled copy of the event so the day pressed at the start does not also register a
        // click, and the copy is recycled after use.
        if (canFling && gestureDetector.onTouchEvent(ev)) {
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private void changeMonth(int offset) {
        // Calendar.add rolls the year over, so adding 1 to December gives January of the next
        // year.
        showMonth.add(Calendar.MONTH, offset);
        refresh();
        if (onMonthChangedListener != null) {
            // The listener receives day 1 of the new month, with a zero-based month.
            onMonthChangedListener.onMonthChanged(new Date(showMonth.get(Calendar.YEAR),
                    showMonth.get(Calendar.MONTH), 1));
        }
    }

    private void refreshTitle() {
        titleTextView.setText(titleFormat.format(showMonth.getTime()));
    }

    /**
     * 重新生成当前月份的网格
     */
    private void refresh() {
        refreshTitle();
        // All cells are rebuilt on each call, so views made by an old adapter or for the old month
        // never linger.
        gridLayout.removeAllViews();
        Date today = DateUtil.today();
        Calendar day = (Calendar) showMonth.clone();
        // 网格从本月1号所在星期的星期日开始
        day.add(Calendar.DAY_OF_MONTH, -(day.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY));
        int month = showMonth.get(Calendar.MONTH);
        for (int row = 0; row < ROW_COUNT; row++) {
            LinearLayout rowLayout = new LinearLayout(getContext());
            rowLayout.setOrientation(HORIZONTAL);
            for (int column = 0; column < COLUMN_COUNT; column++) {
                final Date date = new Date(day.get(Calendar.YEAR), day.get(Calendar.MONTH),
                        day.get(Calendar.DAY_OF_MONTH));
                // Comparing the month alone is enough, since the 42 cells span far less than a
                // year.
                boolean inMonth = day.get(Calendar.MONTH) == month;
                FrameLayout cell = new FrameLayout(getContext());
                View view = createDateView(cell);
                cell.addView(view);
                if (inMonth || showOverflowDate) {
                    // Date.equals compares year, month and day, so today and the selection are
                    // found by value.
                    bindDateView(view, date, date.equals(today), date.equals(selectedDate));
                    if (!inMonth) {
                        // Days from neighbouring months are dimmed but stay clickable.
                        view.setAlpha(0.4f);
                    }
                    view.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onDateClick(v, date);
                        }
                    });
                } else {
                    // Blank cells are bound with a null date and made INVISIBLE, so they still
                    // keep their column width.
                    bindDateView(view, null, false, false);
                    view.setVisibility(INVISIBLE);
                }
                rowLayout.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
                day.add(Calendar.DAY_OF_MONTH, 1);
            }
            gridLayout.addView(rowLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
    }

    private void onDateClick(View v, Date date) {
        selectedDate = date;
        // 点击前后月份的日期时切换到那个月
        if (date.getMonth() != showMonth.get(Calendar.MONTH) || date.getYear() != showMonth.get(Calendar.YEAR)) {
            // showMonth jumps to the clicked day's month, and the month listener fires before the
            // date listener.
            showMonth.set(date.getYear(), date.getMonth(), 1);
            refresh();
            if (onMonthChangedListener != null) {
                onMonthChangedListener.onMonthChanged(new Date(date.getYear(), date.getMonth(), 1));
            }
        } else {
            // Rebuilding even within the same month moves the selected colour to the clicked day.
            refresh();
        }
        if (onDateClickedListener != null) {
            onDateClickedListener.onDateClicked(v, date.getYear(), date.getMonth(), date.getDayOfMonth());
        }
    }

    private View createDateView(ViewGroup parent) {
        if (vagueAdapter != null) {
            // The adapter's view is used as it is; bindDateView passes it back to the same
            // adapter, since both calls happen within one refresh.
            return vagueAdapter.onCreateView(parent);
        }
        TextView textView = new TextView(getContext());
        textView.setId(android.R.id.text1);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setPadding(0, dp2px(10), 0, dp2px(10));
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Without an adapter the view is the TextView from createDateView; the selected colour
     * outranks today's, so a selected today shows red.
     */
    private void bindDateView(View view, Date date, boolean isToday, boolean isSelected) {
        if (vagueAdapter != null) {
            vagueAdapter.onBindView(view, date, isToday, isSelected);
        } else {
            ((TextView) view).setText(date == null ? "" : String.valueOf(date.getDayOfMonth()));
            ((TextView) view).setTextColor(isSelected ? Color.RED : (isToday ? Color.BLUE : Color.BLACK));
        }
    }

    private int dp2px(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: 10dp at density 2.75 gives
        // 27.5 + 0.5 = 28.
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
