// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): the default top bar of a fragment
// (like the activity's, the back button closes the hosting activity and is hidden by default).
package com.huahan.hhbaseutils.manager;

import android.content.Context;
import android.view.View;

public class HHFragDefaulTopManager extends HHDefaultTopViewManager {

    public HHFragDefaulTopManager(Context context) {
        super(context);
        // a fragment sits inside a page that owns navigation
        getBackTextView().setVisibility(View.GONE);
    }
}
