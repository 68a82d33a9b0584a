/*
 * Holds the header names and values, connection limits and backend URLs used by the REST layer.
 * Base URLs are chosen at call time: a JVM system property overrides everything, and otherwise the
 * SERVER environment decides. Outside production, a non-empty value from getIP may replace the
 * environment URL. The versioned form adds a version path ending in '/', so relative endpoint
 * paths resolve beneath it.
 */
package com.valdano.android.sdk.data.rest;

import android.content.Context;
import android.preference.PreferenceManager;
import android.text.TextUtils;

public class NetworkConstants {
    private static final int API_VERSION = 3;

    public static final String HTTPS = "https://";

    public static final String PHONEPE_COM = "pay.example";

    public static final String KEY_APP_VERSION = "X-APP-VERSION";
    public static final String KEY_SOURCE_HEADER = "X-CHANNEL-ID";
    public static final String KEY_SOURCE_HEADER_VALUE = "phonepe_android_sdk";
    public static final String KEY_DEVICE_ID = "X-DEVICE-ID";
    public static final String KEY_DEVICE_UPI_ID = "X-DEVICE-UPI-ID";
    public static final String KEY_MERCHANT_APP_ID = "X-MERCHANT-APP-ID";
    public static final String KEY_APP_ID = "X-APP-ID";
    public static final String KEY_DEVICE_MANUFACTURER = "X-DEVICE-MANUFACTURER";
    public static final String KEY_DEVICE_MODEL = "X-DEVICE-MODEL";
    public static final String KEY_OS_VERSION = "X-OS-VERSION";
    public static final String KEY_SOURCE_VERSION = "X-SOURCE-VERSION";
    public static final String KEY_NPCI_LIBRARY_VERSION = "X-NPCI-LIBRARY-VERSION";

    public static final String KEY_CONTENT_TYPE = "Content-Type";
    public static final String KEY_CONTENT_TYPE_VALUE = "application/json";

    public static final String KEY_X_VERIFY = "X-VERIFY";
    public static final long MAX_KEEP_ALIVE = 60;
    public static final int MAX_IDLE_CONNECTIONS = 2;
    public static final long CONNECTION_TIMEOUT_SEC = 45;

    private enum Environment {
        LOCAL("http://172.20.252.171:8080", 3),
        STAGE("https://api-stg.pay.example", 3),
        UAT("https://api-uat.pay.example", 3),
        PRODUCTION("https://api.pay.example", 3);

        public final String baseUrl;
        public final String versionedUrl;

        /**
         * Derives the versioned URL once: base "B" with version 3 gives "B/v3/". The trailing
         * slash matters because Retrofit requires base URLs to end in '/'.
         */
        Environment(String baseUrl, int version) {
            this.versionedUrl = baseUrl + "/v" + version + "/";
            this.baseUrl = baseUrl;
        }
    }

    /**
     * Set to PRODUCTION and never reassigned in this class, so both URL getters return the
     * environment URL unless the system property is set.
     */
    private static Environment SERVER = Environment.PRODUCTION;
    private static String KEY_IP = "pp_key_ip";

    public static String getApiBaseUrl(Context context) {
        String ip = NetworkConstants.getIP(context);
        if (System.getProperty("dravivo.backend") != null) {
            return System.getProperty("dravivo.backend");
        }
        if (SERVER.equals(Environment.PRODUCTION)) {
            return SERVER.baseUrl;
        } else {
            if (ip == null || TextUtils.isEmpty(ip)) {
                return SERVER.baseUrl;
            } else {
                return "http://" + ip;
            }
        }
    }

    /**
     * Follows the same decision order as getApiBaseUrl, but every result ends in a version path.
     * The property value gets its version from API_VERSION, while the IP branch writes "/v3/" as a
     * literal, so changing API_VERSION alone leaves that branch at version 3.
     */
    public static String getApiBaseUrlWithVersion(Context context) {
        String ip = getIP(context);
        if (System.getProperty("dravivo.backend") != null) {
            return System.getProperty("dravivo.backend") + "/v" + API_VERSION + "/";
        }
        if (SERVER.equals(Environment.PRODUCTION)) {
            return SERVER.versionedUrl;
        } else {
            if (ip == null || TextUtils.isEmpty(ip)) {
                return SERVER.versionedUrl;
            } else {
                return "http://" + ip + "/v3/";
            }
        }
    }

    public static String getIP(Context context) {
        return null;
    }

    /**
     * Empty input is normalised to null before being written under KEY_IP to the default shared
     * preferences, and a null value removes the key. apply() saves asynchronously, so the write
     * may not be on disk when this returns.
     */
    public static void saveIP(Context context, String value) {
        if (value == null || TextUtils.isEmpty(value)) {
            value = null;
        }
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY_IP, value).apply();
    }

}
