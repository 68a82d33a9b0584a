/*
 * Connects the platform LocationManager to a listener of the Play services LocationListener type.
 * A subclass calls registerLocationUpdates once it holds the permission. A single inner listener
 * is registered with both the GPS and the network provider. Each fix it gets goes first to the
 * registered listener and then to this activity's own LocationListener methods, which subclasses
 * implement. unregisterLocationUpdates removes the inner listener from the manager and clears the
 * registered one.
 */
package com.dravivo.baseActivity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * Asks for the location permission once the subclass has set itself up (onPermissionResult
 * reports the outcome), and hands each GPS or network fix, the last known one first, to the
 * listener given to registerLocationUpdates.
 */
public abstract class LocationBaseActivity extends PermissionBaseActivity implements android.location.LocationListener {
    private com.google.android.gms.location.LocationListener mListener;

    /**
     * Every provider callback is forwarded to the activity, but only onLocationChanged also
     * reaches mListener.
     */
    private final android.location.LocationListener mProviderListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mListener != null) {
                mListener.onLocationChanged(location);
            }
            LocationBaseActivity.this.onLocationChanged(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            LocationBaseActivity.this.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            LocationBaseActivity.this.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            LocationBaseActivity.this.onProviderDisabled(provider);
        }
    };

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        requestLocationPermission();
    }

    /**
     * Called once the location permission is granted.
     */
    @SuppressLint("MissingPermission")
    protected void registerLocationUpdates(com.google.android.gms.location.LocationListener listener) {
        // Removing the earlier registration first means only the new listener receives fixes from
        // now on.
        unregisterLocationUpdates();
        mListener = listener;
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location lastKnown = null;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                // Asks for updates about once a second, with no minimum distance between them.
                manager.requestLocationUpdates(provider, 1000, 0, mProviderListener);
                Location location = manager.getLastKnownLocation(provider);
                // Keeps the newer of the providers' cached fixes, compared by fix time.
                if (location != null && (lastKnown == null || location.getTime() > lastKnown.getTime())) {
                    lastKnown = location;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Delivers the cached fix at once, through the same path as live fixes, so the caller need
        // not wait for a fresh one.
        if (lastKnown != null) {
            mProviderListener.onLocationChanged(lastKnown);
        }
    }

    protected void unregisterLocationUpdates() {
        mListener = null;
        ((LocationManager) getSystemService(Context.LOCATION_SERVICE)).removeUpdates(mProviderListener);
    }
}
