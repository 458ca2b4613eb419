// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): the views of one cell of the photo grid.
package com.huahan.hhbaseutils.model;

import android.widget.CheckBox;
import android.widget.ImageView;

public class HHSelectPhotoHolder {
    /** the photo */
    public ImageView photoImageView;
    /** ticked when the photo is chosen */
    public CheckBox checkBox;

    public HHSelectPhotoHolder(ImageView photoImageView, CheckBox checkBox) {
        this.photoImageView = photoImageView;
        this.checkBox = checkBox;
    }
}
