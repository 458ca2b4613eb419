// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): a page-by-page list fragment whose rows can show a
// swipe menu (SwipeRefreshListView); otherwise as HHBaseRefreshListViewFragement.
package com.huahan.hhbaseutils.frag;

import com.huahan.hhbaseutils.view.swipe.SwipeRefreshListView;

public abstract class HHBaseListViewFragement<T> extends HHBaseRefreshListViewFragement<T> {

    @Override
    boolean isSwipeList() {
        return true;
    }

    @Override
    protected SwipeRefreshListView getPageListView() {
        return (SwipeRefreshListView) super.getPageListView();
    }
}
