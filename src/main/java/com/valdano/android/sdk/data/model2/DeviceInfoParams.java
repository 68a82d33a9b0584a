/*
 * Holds the device facts gathered before a DeviceDetails is built: OS, manufacturer, versions,
 * capability, type, location, device id and ad id, each also mapped to a JSON key. The constructor
 * sets the values once and getters only read them afterwards, since there are no setters.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.util.DeviceLocation;

public class DeviceInfoParams {

    @SerializedName("operatingSystem")
    private String operatingSystem;

    /**
     * No constructor parameter sets this field, so it holds a value only when Gson creates the
     * object from JSON.
     */
    @SerializedName("phoneNumber")
    private String phoneNumber;

    @SerializedName("deviceManufacturer")
    private String deviceManufacturer;

    @SerializedName("osVersion")
    private String osVersion;

    @SerializedName("capability")
    private String capability;

    @SerializedName("type")
    private String type;

    @SerializedName("buildVersion")
    private String buildVersion;

    @SerializedName("location")
    private DeviceLocation location;

    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("adId")
    private String adId;

    /**
     * Takes nine arguments, eight of them Strings, in an order unlike the field order: location,
     * capability, deviceId, operatingSystem, deviceManufacturer, osVersion, buildVersion, type,
     * adId. Swapped String arguments compile without error, so check call sites against this
     * order.
     */
    public DeviceInfoParams(DeviceLocation location, String capability, String deviceId, String operatingSystem,
                            String deviceManufacturer, String osVersion, String buildVersion, String type, String adId) {
        this.location = location;
        this.capability = capability;
        this.deviceId = deviceId;
        this.operatingSystem = operatingSystem;
        this.deviceManufacturer = deviceManufacturer;
        this.osVersion = osVersion;
        this.buildVersion = buildVersion;
        this.type = type;
        this.adId = adId;
    }

    public String getAdId() {
        return adId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public DeviceLocation getLocation() {
        return location;
    }

    public String getCapability() {
        return capability;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getOperatingSystem() {
        return operatingSystem;
    }

    public String getDeviceManufacturer() {
        return deviceManufacturer;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getBuildVersion() {
        return buildVersion;
    }

    public String getType() {
        return type;
    }
}
