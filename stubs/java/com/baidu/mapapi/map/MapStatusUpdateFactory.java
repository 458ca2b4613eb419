// Stand-in for the Baidu map SDK's camera change factory (not on any registry).
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {

    private MapStatusUpdateFactory() {
    }

    public static MapStatusUpdate newLatLng(final LatLng latLng) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus status) {
                return new MapStatus(latLng, status.zoom, status.rotate, status.overlook);
            }
        };
    }

    public static MapStatusUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus status) {
                return new MapStatus(latLng, zoom, status.rotate, status.overlook);
            }
        };
    }

    public static MapStatusUpdate newMapStatus(final MapStatus newStatus) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus status) {
                return newStatus;
            }
        };
    }

    public static MapStatusUpdate zoomBy(final float amount) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus status) {
                return new MapStatus(status.target, status.zoom + amount, status.rotate, status.overlook);
            }
        };
    }

    public static MapStatusUpdate zoomTo(final float zoom) {
        return new MapStatusUpdate() {
            @Override
            MapStatus applyTo(MapStatus status) {
                return new MapStatus(status.target, zoom, status.rotate, status.overlook);
            }
        };
    }
}
