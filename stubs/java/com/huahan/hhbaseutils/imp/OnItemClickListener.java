// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): click on one item of a photo grid.
package com.huahan.hhbaseutils.imp;

import com.huahan.hhbaseutils.model.HHSelectPhotoHolder;

public interface OnItemClickListener {
    void onItemClicked(HHSelectPhotoHolder holder, int position);
}
