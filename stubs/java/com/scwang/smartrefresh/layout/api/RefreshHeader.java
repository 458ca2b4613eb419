// Stand-in for SmartRefreshLayout's header contract (the com.scwang.smartrefresh artifact is not on Maven Central): a view shown above the pulled content.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface RefreshHeader {

    View getView();

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);
}
