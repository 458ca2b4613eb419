// Stand-in for the Baidu map SDK's marker image (not on any registry): remembers where the image comes from (a drawable or a view); nothing is rendered.
package com.baidu.mapapi.map;

import android.view.View;

public final class BitmapDescriptor {

    private int resourceId;
    private View view;
    private boolean recycled;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** the drawable resource, 0 when made from a view */
    public int getResourceId() {
        return resourceId;
    }

    public View getView() {
        return view;
    }

    public void recycle() {
        recycled = true;
        view = null;
    }

    public boolean isRecycled() {
        return recycled;
    }
}
