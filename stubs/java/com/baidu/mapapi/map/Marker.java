// Stand-in for the Baidu map SDK's marker overlay (not on any registry): position, title and image(s).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Marker extends Overlay {

    private LatLng position;
    private String title;
    private final List<BitmapDescriptor> icons = new ArrayList<BitmapDescriptor>();
    private int period;

    /**
     * Ignores animateType: nothing drops, grows or jumps here, unlike the Baidu SDK, which
     * animates a newly added marker.
     */
    Marker(MarkerOptions options) {
        position = options.getPosition();
        title = options.getTitle();
        if (options.getIcons() != null) {
            icons.addAll(options.getIcons());
        } else if (options.getIcon() != null) {
            icons.add(options.getIcon());
        }
        period = options.getPeriod();
        setZIndex(options.getZIndex());
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public BitmapDescriptor getIcon() {
        return icons.isEmpty() ? null : icons.get(0);
    }

    public List<BitmapDescriptor> getIcons() {
        return icons;
    }

    public int getPeriod() {
        return period;
    }
}
