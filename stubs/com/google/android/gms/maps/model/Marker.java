// Stand-in for the Maps SDK (not served by any registry): a pin on the map; the map view draws it.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;
import android.view.View;

public final class Marker {
    private final View map;
    public final LatLng position;
    public final String title;
    public Bitmap icon;

    public Marker(View map, MarkerOptions options) {
        this.map = map;
        this.position = options.position;
        this.title = options.title;
    }

    public void setIcon(BitmapDescriptor icon) {
        this.icon = icon == null ? null : icon.bitmap;
        map.invalidate();
    }
}
