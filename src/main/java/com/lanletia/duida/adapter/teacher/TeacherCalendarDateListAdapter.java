/*
 * Supplies VagueAdapter with a row layout: the no-argument constructor uses def_date_layout, and
 * the other passes on any layout resource the caller gives.
 */
package com.lanletia.duida.adapter.teacher;

import android.support.annotation.LayoutRes;

import com.lanletia.duida.R;
import com.lanletia.huahansoftcalendarutils.adapter.VagueAdapter;

/**
 * 老师端_日历_日期_列表子项
 */
public class TeacherCalendarDateListAdapter extends VagueAdapter {


    public TeacherCalendarDateListAdapter() {
        super(R.layout.def_date_layout);
    }

    public TeacherCalendarDateListAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

}
