package com.valdano.android.sdk.callback;

import android.content.Context;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.data.model2.CredentialsResponse;
import com.valdano.android.sdk.data.model2.MobileToken;
import com.valdano.android.sdk.data.model2.PaymentRequest;
import com.valdano.android.sdk.data.model2.TypeInfo;
import com.valdano.android.sdk.util.CryptoUtils;

/**
 * Java Script Bridge Handler. Exposes native function to web component
 *
 */
public class BridgeHandler extends BaseBridgeHandler{

    private BridgeCallback callback;
    private Gson gson;
    private Context context;

    public BridgeHandler(Context context, Gson gson, BridgeCallback callback) {
        super();
        this.context = context;
        this.gson = gson;
        this.callback = callback;
    }

    @JavascriptInterface
    public void generateCredBlock(String event, String credBlockRequest, String callback) {

        CredentialsResponse credentialsResponse = gson.fromJson(credBlockRequest, CredentialsResponse.class);
        String credsJson = null;
        try {
            credsJson = CryptoUtils.decryptMessage(context, credentialsResponse.getCredentials());
        } catch (Exception e) {
            e.printStackTrace();
        }

        PaymentRequest paymentRequest = gson.fromJson(credsJson, PaymentRequest.class);
        this.callback.onCredBlockRequest(paymentRequest, event, callback);
    }

    /**
     * Parses the challenge request from JS and passes it to the bridge callback
     * @param event event name
     * @param mobileNumberRequest challenge request JSON
     * @param callback call back method that shall be called on callback
     */
    @JavascriptInterface
    public void getChallenge(String event, String mobileNumberRequest, String callback) {

        TypeInfo mobileNumberRequestModel = gson.fromJson(mobileNumberRequest, TypeInfo.class);
        this.callback.onChallengeRequest(mobileNumberRequestModel, event, callback);
    }

    @JavascriptInterface
    public void onTransactionComplete(String event) {
        if (PhonePe.isDebuggable()) Log.d("BridgeHandler", "onTransactionComplete: " + event);
        callback.onEvent(event);
    }

    /**
     * Parses the register request from JS and passes it to the bridge callback
     * @param event   name of event
     * @param registerRequest register request JSON
     * @param callback call back method name that shall be invoked
     */
    @JavascriptInterface
    public void registerApp(String event, String registerRequest, String callback) {

        if (PhonePe.isDebuggable())
            Log.d("BridgeHandler", "registerApp: called");

        MobileToken mobileToken = gson.fromJson(registerRequest, MobileToken.class);
        this.callback.onRegisterRequest(mobileToken, event, callback);
    }


    /**
     * Bridge method that sets the url config
     * @param jsData url config JSON sent from JS
     */
    @JavascriptInterface
    public void setUrlConfig(String jsData) {

        handleJsData(context, jsData, callback, gson);
    }


}
