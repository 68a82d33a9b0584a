/*
 * Gathers seven build-identity strings and nine tamper booleans into one object serialized under
 * the listed keys. All values are set together by the single constructor, and since the fields are
 * public they can be changed afterwards.
 */
package com.valdano.android.sdk.data.model.bridge;

import com.google.gson.annotations.SerializedName;

/**
 * Build identity and tamper-check results, sent to JS as "hardwareDetails".
 */
public class SystemInfo {

    @SerializedName("model")
    public String model;

    @SerializedName("deviceCode")
    public String deviceCode;

    @SerializedName("brand")
    public String brand;

    @SerializedName("product")
    public String product;

    @SerializedName("hardware")
    public String hardware;

    @SerializedName("fingerprint")
    public String fingerprint;

    @SerializedName("manufacturer")
    public String manufacturer;

    /**
     * The next six flags are named like the TamperSignatures arrays: hasRootFiles like ROOT_FILES,
     * hasRootManagerFiles like ROOT_MANAGER_FILES, and so on.
     */
    @SerializedName("hasRootFiles")
    public boolean hasRootFiles;

    @SerializedName("hasRootManagerFiles")
    public boolean hasRootManagerFiles;

    @SerializedName("hasSystemRootFiles")
    public boolean hasSystemRootFiles;

    @SerializedName("hasEmulatorDrivers")
    public boolean hasEmulatorDrivers;

    @SerializedName("hasDangerousFiles")
    public boolean hasDangerousFiles;

    @SerializedName("hasRootPackages")
    public boolean hasRootPackages;

    /**
     * The last three flags have no matching array in TamperSignatures. They take only the
     * constructor's values.
     */
    @SerializedName("isHooked")
    public boolean isHooked;

    @SerializedName("isDebuggerAttached")
    public boolean isDebuggerAttached;

    @SerializedName("isTracerAttached")
    public boolean isTracerAttached;

    /**
     * Arguments are positional in field order, with nine booleans in a row. Swapping two still
     * compiles, but it reports one flag's value under the other's key.
     */
    public SystemInfo(String model, String deviceCode, String brand, String product, String hardware,
                      String fingerprint, String manufacturer, boolean hasRootFiles,
                      boolean hasRootManagerFiles, boolean hasSystemRootFiles, boolean hasEmulatorDrivers,
                      boolean hasDangerousFiles, boolean hasRootPackages, boolean isHooked,
                      boolean isDebuggerAttached, boolean isTracerAttached) {
        this.model = model;
        this.deviceCode = deviceCode;
        this.brand = brand;
        this.product = product;
        this.hardware = hardware;
        this.fingerprint = fingerprint;
        this.manufacturer = manufacturer;
        this.hasRootFiles = hasRootFiles;
        this.hasRootManagerFiles = hasRootManagerFiles;
        this.hasSystemRootFiles = hasSystemRootFiles;
        this.hasEmulatorDrivers = hasEmulatorDrivers;
        this.hasDangerousFiles = hasDangerousFiles;
        this.hasRootPackages = hasRootPackages;
        this.isHooked = isHooked;
        this.isDebuggerAttached = isDebuggerAttached;
        this.isTracerAttached = isTracerAttached;
    }
}
