// Stand-in for SmartRefreshLayout's pull-to-refresh callback (the com.scwang.smartrefresh artifact is not on Maven Central).
package com.scwang.smartrefresh.layout.listener;

import android.support.annotation.NonNull;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {

    void onRefresh(@NonNull RefreshLayout refreshLayout);
}
