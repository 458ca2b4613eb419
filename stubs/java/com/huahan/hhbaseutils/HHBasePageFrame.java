// Stand-in for the app's base library com.huahan.hhbaseutils (not on any registry): what the base activity and the base
// fragment share: the page's frame (a top layout at the top, a bottom layout at the bottom, the content container between
// them) and the runtime permission checks.
package com.huahan.hhbaseutils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public final class HHBasePageFrame {
    public final RelativeLayout parent;
    public final LinearLayout top;
    public final FrameLayout container;
    public final LinearLayout bottom;

    public HHBasePageFrame(Context context) {
        parent = new RelativeLayout(context);

        top = new LinearLayout(context);
        top.setId(View.generateViewId());
        top.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        topParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        parent.addView(top, topParams);

        bottom = new LinearLayout(context);
        bottom.setId(View.generateViewId());
        bottom.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        parent.addView(bottom, bottomParams);

        container = new FrameLayout(context);
        container.setId(View.generateViewId());
        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        containerParams.addRule(RelativeLayout.BELOW, top.getId());
        containerParams.addRule(RelativeLayout.ABOVE, bottom.getId());
        parent.addView(container, containerParams);
    }

    /** puts the page's own view into the container, under anything added there before */
    public void addPageView(View view) {
        if (view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
    }

    /** @return the permissions of the list not granted yet (none for a null list) */
    public static String[] missingPermissions(Context context, String[] permissions) {
        List<String> missing = new ArrayList<String>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing.toArray(new String[missing.size()]);
    }

    /** @return whether a permission request's results grant every permission asked for (none asked: false) */
    public static boolean allGranted(int[] grantResults) {
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                granted = false;
                break;
            }
        }
        return granted;
    }
}
