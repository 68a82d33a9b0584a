/*
 * Parses a JSON config string sent from the web page and hands its URL config to the bridge
 * callback. The raw data and the built URL are logged only when the SDK's debug flag is on.
 */
package com.valdano.android.sdk.callback;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.data.model.ConfigResponse;
import com.valdano.android.sdk.data.rest.NetworkConstants;

/**
 * Base for the JavaScript bridge handlers. Parses the URL config sent from JS
 * and passes it on to the bridge callback.
 */
public class BaseBridgeHandler {

    public void handleJsData(Context context, String jsData, final BridgeCallback callback, Gson gson) {

        // Null or empty data, or a missing callback or Gson, ends the call silently, so no
        // callback fires.
        if (jsData == null || jsData.length() <= 0 || callback == null || gson == null) {
            return;
        }

        if (PhonePe.isDebuggable()) {
            Log.d("BaseBridgeHandler", "mJsData: " + jsData);
        }

        ConfigResponse configResponse = gson.fromJson(jsData, ConfigResponse.class);


        if (PhonePe.isDebuggable() && configResponse != null && configResponse.getUrlConfig() != null) {
            Log.d("BaseBridgeHandler", "final Url: " + configResponse.getUrlConfig().
                    buildUrl(NetworkConstants.getApiBaseUrl(context)));
        }

        // The callback fires only when parsing produced a response that carries a URL config.
        if (configResponse != null && configResponse.getUrlConfig() != null ) {
            callback.onUrlConfig(configResponse.getUrlConfig());
        }
    }

}
