// Stand-in for the Baidu map SDK's camera state (not on any registry): centre and zoom level.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    public static final float MIN_ZOOM = 4f;
    public static final float MAX_ZOOM = 21f;

    /** centre of the map; null until one is set */
    public final LatLng target;
    public final float zoom;
    public final float rotate;
    public final float overlook;

    public MapStatus(LatLng target, float zoom) {
        this(target, zoom, 0f, 0f);
    }

    public MapStatus(LatLng target, float zoom, float rotate, float overlook) {
        this.target = target;
        this.zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        this.rotate = rotate;
        this.overlook = overlook;
    }

    public static final class Builder {
        private LatLng target;
        private float zoom = 12f;

        public Builder() {
        }

        /**
         * Only target and zoom are copied here, so build() gives a rotate and overlook of 0
         * whatever the given status held, whereas the SDK's builder carries those over as well.
         */
        public Builder(MapStatus status) {
            target = status.target;
            zoom = status.zoom;
        }

        public Builder target(LatLng target) {
            this.target = target;
            return this;
        }

        public Builder zoom(float zoom) {
            this.zoom = zoom;
            return this;
        }

        public MapStatus build() {
            return new MapStatus(target, zoom);
        }
    }

    @Override
    public String toString() {
        return "target: " + target + ", zoom: " + zoom;
    }
}
