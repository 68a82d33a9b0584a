/*
 * Each getter reads device, app or network facts on its own from Android system services, Build
 * constants or the app's private preferences, and no state is cached between calls. The
 * SessionHelper install id is the shared fallback: getDeviceId uses it when the platform gives no
 * ANDROID_ID, and getDeviceUpiId returns it directly, so both can return the same value.
 * Telephony, network and location readings that are refused or absent come back as null.
 */
package com.valdano.android.sdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Device, app and network details for request headers, the debit context and the JS bridges.
 * Values that need a permission the app does not hold come back null.
 */
public class CellDetails {

    private SessionHelper sessionHelper;
    private Context context;

    public CellDetails(CryptoUtils cryptoUtil, SessionHelper sessionHelper, Context context, Gson gson) {
        this.sessionHelper = sessionHelper;
        this.context = context;
    }

    public String getDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // ANDROID_ID can be null; the install id then takes its place, and it is created and saved
        // on first use.
        return androidId != null ? androidId : sessionHelper.getInstallId(context);
    }

    public String getDeviceUpiId() {
        return sessionHelper.getInstallId(context);
    }

    // The merchant id stored by PhonePeBuilder
    public String getMerchantAppId() {
        // Empty string, not null, when no merchant id has been stored yet.
        return context.getSharedPreferences("networkPreferences", Context.MODE_PRIVATE)
                .getString("key_header_merchant_id", "");
    }

    public String getAppId(Context context) {
        return context.getPackageName();
    }

    public String getDeviceInfo() {
        return getDeviceId();
    }

    public String getAppVersion() {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // An unset versionName and a missing package both give an empty string.
            return versionName != null ? versionName : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public String getImeiNumber() {
        try {
            // The SecurityException thrown when the app lacks the needed permission becomes null.
            return telephony().getDeviceId();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getIccid() {
        try {
            return telephony().getSimSerialNumber();
        } catch (SecurityException e) {
            return null;
        }
    }

    public String getNetworkType() {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // Null when offline or when there is no connectivity service; otherwise the platform's
        // type name, such as WIFI or MOBILE.
        return info == null ? null : info.getTypeName();
    }

    public CellInfo getCellInfo() {
        TelephonyManager telephony = telephony();
        String operator = telephony == null ? null : telephony.getNetworkOperator();
        // The operator string is the 3-digit country code followed by the network code, so fewer
        // than 5 characters means no usable reading; "12345" gives mcc "123" and mnc "45".
        if (operator == null || operator.length() < 5) {
            return null;
        }
        return new CellInfo(operator.substring(0, 3), operator.substring(3), telephony.getNetworkOperatorName());
    }

    public DeviceLocation getLocation() {
        // Only the fine-location grant is checked, so a coarse grant alone returns null.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        android.location.LocationManager manager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager == null) {
            return null;
        }
        // Only enabled providers are asked, in the manager's order, and the first cached fix wins;
        // no fresh fix is requested, so a device with no cached fix gets null.
        for (String provider : manager.getProviders(true)) {
            android.location.Location location = manager.getLastKnownLocation(provider);
            if (location != null) {
                return new DeviceLocation(location.getLatitude(), location.getLongitude());
            }
        }
        return null;
    }

    // No advertising id provider is bundled with the SDK
    public String getAdvertisingId() {
        return null;
    }

    public String getScreenDensity() {
        int dpi = context.getResources().getDisplayMetrics().densityDpi;
        // Each bucket takes densities up to its constant (120, 160, 240, 320, 480 dpi), so values
        // in between round up: 420 dpi is past 320 and lands in xxhdpi, and anything above 480 is
        // xxxhdpi.
        if (dpi <= DisplayMetrics.DENSITY_LOW) return "ldpi";
        if (dpi <= DisplayMetrics.DENSITY_MEDIUM) return "mdpi";
        if (dpi <= DisplayMetrics.DENSITY_HIGH) return "hdpi";
        if (dpi <= DisplayMetrics.DENSITY_XHIGH) return "xhdpi";
        if (dpi <= DisplayMetrics.DENSITY_XXHIGH) return "xxhdpi";
        return "xxxhdpi";
    }

    public String getDeviceType() {
        // The smallest width in dp does not change with rotation: a 411dp phone gives PHONE, and
        // 600dp or wider gives TABLET.
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600 ? "TABLET" : "PHONE";
    }

    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public String getModel() {
        return Build.MODEL;
    }

    public String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public String getDeviceCode() {
        return Build.DEVICE;
    }

    public String getBrand() {
        return Build.BRAND;
    }

    public String getProduct() {
        return Build.PRODUCT;
    }

    public String getHardware() {
        return Build.HARDWARE;
    }

    public String getFingerprint() {
        return Build.FINGERPRINT;
    }

    private TelephonyManager telephony() {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    public static class CellInfo implements Serializable {

        @SerializedName("mcc")
        public String mcc;

        @SerializedName("mnc")
        public String mnc;

        @SerializedName("operatorName")
        public String operatorName;

        public CellInfo(String mcc, String mnc, String operatorName) {
            this.mcc = mcc;
            this.mnc = mnc;
            this.operatorName = operatorName;
        }
    }
}
