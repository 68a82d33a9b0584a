/*
 * OkHttp interceptor that stamps every outgoing request with a fixed set of headers. These cover
 * content type and channel id, device and app identifiers from CellDetails and NetworkPreferences,
 * device model and OS details, and two fixed version strings. It changes nothing else about the
 * request or the response.
 */
package com.valdano.android.sdk.data.rest;

import java.io.IOException;

import com.valdano.android.sdk.data.NetworkPreferences;
import com.valdano.android.sdk.util.CellDetails;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {

    private NetworkPreferences appConfig;
    private CellDetails deviceInfo;

    public HeaderInterceptor(NetworkPreferences appConfig, CellDetails deviceInfo) {
        this.appConfig = appConfig;
        this.deviceInfo = deviceInfo;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Header values are read from the two collaborators on every request, so changes to them
        // show up in the next call. addHeader appends rather than replaces, so a header the
        // request already carries is kept and this value is added alongside it. OkHttp rejects
        // null header values, so each getter must return non-null.
        Request.Builder newRequestBuilder = request.newBuilder()
                .addHeader(NetworkConstants.KEY_CONTENT_TYPE, NetworkConstants.KEY_CONTENT_TYPE_VALUE)
                .addHeader(NetworkConstants.KEY_SOURCE_HEADER, NetworkConstants.KEY_SOURCE_HEADER_VALUE)
                .addHeader(NetworkConstants.KEY_DEVICE_ID, deviceInfo.getDeviceId())
                .addHeader(NetworkConstants.KEY_DEVICE_UPI_ID, deviceInfo.getDeviceUpiId())
                .addHeader(NetworkConstants.KEY_MERCHANT_APP_ID, deviceInfo.getMerchantAppId())
                .addHeader(NetworkConstants.KEY_APP_ID, appConfig.getAppId())
                .addHeader(NetworkConstants.KEY_DEVICE_MANUFACTURER, deviceInfo.getManufacturer())
                .addHeader(NetworkConstants.KEY_DEVICE_MODEL, deviceInfo.getModel())
                .addHeader(NetworkConstants.KEY_OS_VERSION, deviceInfo.getOsVersion())
                .addHeader(NetworkConstants.KEY_APP_VERSION, deviceInfo.getAppVersion())
                .addHeader(NetworkConstants.KEY_SOURCE_VERSION, "0.1.8")
                .addHeader(NetworkConstants.KEY_NPCI_LIBRARY_VERSION, "1.5.0");

        // Hands the rebuilt request on down the chain and returns whatever response the later
        // interceptors and the network give back.
        return chain.proceed(newRequestBuilder.build());
    }
}
