package com.valdano.android.sdk.callback;

import com.valdano.android.sdk.data.model.ConfigResponse;
import com.valdano.android.sdk.data.model2.MobileToken;
import com.valdano.android.sdk.data.model2.PaymentRequest;
import com.valdano.android.sdk.data.model2.TypeInfo;

/**
 * Call back method used for Java Script bridge-
 * On Callback some events will notify the handler
 *
 */
public interface BridgeCallback {

    /**
     * Called with the url config received from JS.
     *
     * @param urlConfig url config data sent by js
     */
    void onUrlConfig(ConfigResponse.UrlConfig urlConfig);

    /**
     * @param credBlockRequest   decrypted cred block request
     * @param event    event name
     * @param callback - Name of the callback passed by JS app as parameter
     */
    void onCredBlockRequest(PaymentRequest credBlockRequest, String event, String callback);


    /**
     * @param mobileNumberRequestModel - challenge request obtained from JS
     * @param event    event name
     * @param callback - Name of the callback passed by JS app as parameter
     */
    void onChallengeRequest(TypeInfo mobileNumberRequestModel, String event, String callback);


    /**
     * Forward event to respective callback
     *
     * @param event        event name
     * @param error        error message
     * @param data         returned data
     * @param bridgeHandle bridge identifier
     * @param callback     bridge callback name
     */
    void dispatchEvent(String event, String error, String data, String bridgeHandle, String callback, boolean processingState);

    void onIntentLaunch(IntentBridge.IntentRequest intentRequest);

    void onRegisterRequest(MobileToken registerRequestModel, String event, String callback);

    void onEvent(String data);

    void onRedirect(String url);
}
