package com.valdano.android.sdk.callback;

import android.app.Activity;

import com.google.gson.Gson;
import com.valdano.android.sdk.data.model2.StatusResponse;

/**
 * Event Bridge used to fire events back to JS
 *
 */
public class ActivityEventBridge {

    private Activity activity;
    private Gson gson;
    private BridgeCallback callback;

    public ActivityEventBridge(Activity activity, Gson gson, BridgeCallback callback) {

        this.activity = activity;
        this.gson = gson;
        this.callback = callback;
    }

    public void sendTransactionEvent(String callback) {

        forwardToCallback("eventBridge", null, gson.toJson(StatusResponse.SUCCESS, StatusResponse.class), null, callback);

    }

    /**
     * Forward event to respective call back
     *
     * @param event        event name
     * @param error        error message
     * @param data         returned data
     * @param bridgeHandle bridge identifier
     * @param callback     bridge callback name
     */
    public void forwardToCallback(final String event, final String error, final String data, final String bridgeHandle, final String callback) {
        this.callback.dispatchEvent(event, error, data, bridgeHandle, callback, false);
    }
}
