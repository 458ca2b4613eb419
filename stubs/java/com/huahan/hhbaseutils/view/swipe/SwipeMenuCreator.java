// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): fills the swipe menu of one row.
package com.huahan.hhbaseutils.view.swipe;

public interface SwipeMenuCreator {
    /**
     * @param menu     the menu of the row, to add the buttons to
     * @param position the row's position in the adapter
     * @return true when this row has a swipe menu
     */
    boolean create(SwipeMenu menu, int position);
}
