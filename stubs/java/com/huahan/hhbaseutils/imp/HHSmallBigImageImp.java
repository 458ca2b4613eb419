// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): an image offered in several sizes.
package com.huahan.hhbaseutils.imp;

public interface HHSmallBigImageImp {
    String getDefaultImage();

    String getThumbImage();

    String getBigImage();

    String getSourceImage();
}
