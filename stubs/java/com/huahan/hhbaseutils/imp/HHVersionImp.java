// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): marker of an app version model.
package com.huahan.hhbaseutils.imp;

public interface HHVersionImp {
}
