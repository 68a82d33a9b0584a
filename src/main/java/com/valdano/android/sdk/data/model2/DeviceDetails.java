/*
 * Device description sent as JSON, built in one step from a DeviceInfoParams plus hardware details
 * and a count. Fields are public and keyed by their SerializedName, so renaming a Java field
 * leaves the JSON unchanged. The constructor copies each value across and moves the params' adId
 * into the googleId key.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.data.model.bridge.SystemInfo;
import com.valdano.android.sdk.util.DeviceLocation;

public class DeviceDetails {

    @SerializedName("os")
    public String os;

    @SerializedName("manufacturer")
    public String manufacturer;

    @SerializedName("deviceId")
    public String deviceId;

    @SerializedName("type")
    public String type;

    @SerializedName("phone")
    public String phone;

    @SerializedName("hardwareDetails")
    public SystemInfo hardwareDetails;

    @SerializedName("osVersion")
    public String osVersion;

    @SerializedName("capability")
    public String capability;

    @SerializedName("buildVersion")
    public String buildVersion;

    @SerializedName("location")
    public DeviceLocation location;

    @SerializedName("googleId")
    public String googleId;

    @SerializedName("vmnCount")
    public int vmnCount;

    /**
     * Calls every getter of deviceInfoParams, so a null argument throws NullPointerException.
     * hardwareDetails is stored as given, null included, and vmnCount is stored with no range
     * check.
     */
    public DeviceDetails(DeviceInfoParams deviceInfoParams, SystemInfo hardwareDetails, int vmnCount) {

        this.phone = deviceInfoParams.getPhoneNumber();
        this.os = deviceInfoParams.getOperatingSystem();
        this.manufacturer = deviceInfoParams.getDeviceManufacturer();
        this.deviceId = deviceInfoParams.getDeviceId();
        this.osVersion = deviceInfoParams.getOsVersion();
        this.location = deviceInfoParams.getLocation();
        this.type = deviceInfoParams.getType();
        this.capability = deviceInfoParams.getCapability();
        this.buildVersion = deviceInfoParams.getBuildVersion();
        this.googleId = deviceInfoParams.getAdId();
        this.hardwareDetails = hardwareDetails;
        this.vmnCount = vmnCount;
    }
}
