// Stand-in for the Baidu map SDK's camera change (not on any registry): a step applied to a MapStatus.
package com.baidu.mapapi.map;

public abstract class MapStatusUpdate {

    MapStatusUpdate() {
    }

    /** the status after this change */
    abstract MapStatus applyTo(MapStatus status);
}
