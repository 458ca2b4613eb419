// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): a page-by-page list page whose rows can show a
// swipe menu (SwipeRefreshListView); otherwise as HHBaseRefreshListViewActivity.
package com.huahan.hhbaseutils.ui;

import com.huahan.hhbaseutils.view.swipe.SwipeRefreshListView;

public abstract class HHBaseListViewActivity<T> extends HHBaseRefreshListViewActivity<T> {

    @Override
    boolean isSwipeList() {
        return true;
    }

    @Override
    protected SwipeRefreshListView getPageListView() {
        return (SwipeRefreshListView) super.getPageListView();
    }
}
