/*
 * Latitude and longitude in degrees, copied by CellDetails.getLocation from a last known Android
 * location and serialized by Gson under the same names.
 */
package com.valdano.android.sdk.util;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeviceLocation implements Serializable {

    @SerializedName("latitude")
    public double latitude;

    @SerializedName("longitude")
    public double longitude;

    public DeviceLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
