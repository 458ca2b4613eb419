// Stand-in for the Baidu map SDK's overlay description (not on any registry): what addOverlay turns into an Overlay.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    int zIndex;

    /** the overlay these options describe */
    abstract Overlay newOverlay();
}
