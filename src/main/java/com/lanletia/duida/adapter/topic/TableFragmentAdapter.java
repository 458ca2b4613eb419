/*
 * Fragment pager adapter that hands the fragment list to CommonPSTAdapter with null as the middle
 * argument, leaving titles to the caller's own tab views.
 */
package com.lanletia.duida.adapter.topic;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.lanletia.duida.adapter.CommonPSTAdapter;

import java.util.List;

/**
 * 顶部自定义Tab下的Fragment分页适配器（标题由调用者自己的Tab显示）
 */
public class TableFragmentAdapter extends CommonPSTAdapter {

    public TableFragmentAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm, null, list);
    }
}
