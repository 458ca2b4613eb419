// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): a version model that gives a copy of itself
// as the version the updater works with (the app's VersionModel returns itself cast to HHVersionImp, so it is one).
package com.huahan.hhbaseutils.model;

import com.huahan.hhbaseutils.imp.HHVersionImp;

public interface HHVersionConvertImp extends HHVersionImp {
    HHVersionImp convertToVersionModel();
}
