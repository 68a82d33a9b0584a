// Stand-in for the Maps SDK (not served by any registry): makes camera changes.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    /**
     * Fixed zoom bounds here; the Maps SDK's zoom limits depend on the map type and the location.
     */
    static final float MIN_ZOOM = 2, MAX_ZOOM = 21;

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from) {
                return new CameraPosition(latLng, from.zoom);
            }
        };
    }

    public static CameraUpdate zoomIn() {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from) {
                return new CameraPosition(from.target, Math.min(MAX_ZOOM, from.zoom + 1));
            }
        };
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            CameraPosition apply(CameraPosition from) {
                return new CameraPosition(from.target, Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom)));
            }
        };
    }
}
