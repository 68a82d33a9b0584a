/*
 * Serializable device snapshot named for Gson, holding location, network type, SIM ICCID, IMEI and
 * cell info, each under a device-prefixed JSON key. The fields are public and set directly by
 * callers.
 */
package com.valdano.android.sdk.payload;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.util.CellDetails;
import com.valdano.android.sdk.util.DeviceLocation;

import java.io.Serializable;

public class SdkContext implements Serializable {

    @SerializedName("deviceLocation")
    public DeviceLocation location;

    @SerializedName("deviceNetworkType")
    public String networkType;

    @SerializedName("deviceIccid")
    public String iccid;

    @SerializedName("deviceImeiNumber")
    public String imeiNumber;

    @SerializedName("deviceCellInfo")
    public CellDetails.CellInfo cellInfo;

    /**
     * Prints no field values, so logging this object shows none of the device identifiers.
     */
    @Override
    public String toString() {
        return "SDKContext{}";
    }
}
