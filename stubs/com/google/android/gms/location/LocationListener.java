// Stand-in for Play services location (not served by any registry): the listener the app hands to its location base activity.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
