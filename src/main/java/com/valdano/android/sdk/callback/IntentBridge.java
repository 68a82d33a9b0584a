/*
 * Launches an external app on request from the web page and reports the outcome back through the
 * bridge callback. fireIntent parses the launch request, stores it as the pending request, checks
 * that some app can handle the intent and starts a chooser for a result. onActivityResult later
 * reads that stored request to dispatch a result event and, when a callback URL was built, a
 * redirect. When the intent cannot be started, sendIntentStatus dispatches a status event instead.
 * The host must pass its activity results to onActivityResult for the round trip to finish.
 */
package com.valdano.android.sdk.callback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.google.gson.Gson;
import com.valdano.android.sdk.R;
import com.valdano.android.sdk.data.model2.DataWrapper;
import com.valdano.android.sdk.data.model2.ErrorEvent;
import com.valdano.android.sdk.data.model.bridge.IntentLaunchRequest;
import com.valdano.android.sdk.data.model.bridge.IntentResult;
import com.valdano.android.sdk.data.model2.StatusResponse;
import com.valdano.android.sdk.data.rest.NetworkConstants;

import java.io.Serializable;

/**
 * Intent Bridge to manage intent launch and reporting
 *
 */
public class IntentBridge {

    private Context context;
    /**
     * Pending request from the latest fireIntent call; a second launch before a result arrives
     * replaces it, so the result goes out with the newer request's names.
     */
    private IntentRequest intentRequest;
    /**
     * Request code for the chooser launch; onActivityResult ignores results with any other code.
     */
    public static int REQUEST_CODE = 786;
    private Gson gson;
    private BridgeCallback callback;

    public IntentBridge(Context context, IntentRequest intentRequest, Gson gson, BridgeCallback callback) {
        this.context = context;
        this.intentRequest = intentRequest;
        this.gson = gson;
        this.callback = callback;
    }

    /**
     * Builds a status event with the given message and an empty IntentResult wrapper, and
     * dispatches it only when a request exists; no redirect follows.
     */
    private void sendIntentStatus(IntentRequest intentRequest, String errorMessage) {

        ErrorEvent errorEvent = new ErrorEvent();
        errorEvent.status = errorMessage;
        String errorJson = gson.toJson(errorEvent, ErrorEvent.class);
        DataWrapper<IntentResult> intentResultDataWrapper = new DataWrapper<>();
        intentResultDataWrapper.setData(new IntentResult());
        String jsonString = gson.toJson(intentResultDataWrapper, DataWrapper.class);

        if (intentRequest != null) {
            forwardEvent(intentRequest.getCallback(), errorJson, null, intentRequest.getBridgeName(), jsonString);
        }
    }

    /**
     * On Activity Result for Intent return
     *
     * @param requestCode request code
     * @param resultCode  result code
     * @param data        return data
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            // Any result other than RESULT_OK, cancel included, gives success false, yet the event
            // below still carries the success status, so only the wrapped flag tells the outcomes
            // apart.
            boolean success = resultCode == Activity.RESULT_OK;

            DataWrapper<IntentResult> intentResultDataWrapper = new DataWrapper<>();
            IntentResult intentResult = new IntentResult();
            intentResult.setSuccess(success);
            intentResultDataWrapper.setData(intentResult);
            String jsonString = gson.toJson(intentResultDataWrapper, DataWrapper.class);
            String successJson = gson.toJson(StatusResponse.SUCCESS, StatusResponse.class);

            if (intentRequest != null) {
                forwardEvent(intentRequest.getCallback(), null, successJson, intentRequest.getBridgeName(), jsonString);
            }
            // The redirect goes out after the result event, and only when fireIntent built a
            // callback URL from a path.
            if (intentRequest != null && intentRequest.getUrl() != null) {
                callback.onRedirect(intentRequest.getUrl());
            }
        }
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
    public void forwardEvent(final String event, final String error, final String data, final String bridgeHandle, final String callback) {
        this.callback.dispatchEvent(event, error, data, bridgeHandle, callback, false);
    }


    /**
     * Method to call intent for different action
     *
     * @param event   name of event
     * @param jsData  intent launch request
     * @param callback bridge callback method
     */
    @JavascriptInterface
    public void fireIntent(String event, String jsData, String callback) {

        IntentLaunchRequest intentLaunchRequest = gson.fromJson(jsData, IntentLaunchRequest.class);

        String callbackUrl = null;

        // With a path, the callback URL is the API base URL with the path appended as is, with no
        // separator added; without a path there is no URL and so no redirect later.
        if (intentLaunchRequest.getPath() != null) {
            callbackUrl = NetworkConstants.getApiBaseUrl(context) + intentLaunchRequest.getPath();
        }

        IntentRequest intentRequest = new IntentRequest(event, callback, callbackUrl);

        // Stored before any check, so even a failed launch replaces the pending request.
        this.intentRequest = intentRequest;

        // ACTION_VIEW is the default; a supplied action replaces the whole intent before the data
        // URI is set.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (intentLaunchRequest.getAction() != null) {
            intent = new Intent(intentLaunchRequest.getAction());
        }

        intent.setData(Uri.parse(intentLaunchRequest.getUri()));

        String chooserTitle = context.getString(R.string.pay_with);
        if (intentLaunchRequest.getChooserTitle() != null) {
            chooserTitle = intentLaunchRequest.getChooserTitle();
        }


        if (context instanceof Activity) {

            // The check runs on the bare intent, not the chooser; when no installed app resolves
            // it, the failure status is sent and neither onIntentLaunch nor the launch happens.
            if (intent.resolveActivity(context.getPackageManager()) == null) {
                sendIntentStatus(intentRequest, "INTENT_INVOCATION_FAILED");
                return;
            }

            // The callback learns of the launch before the chooser starts.
            this.callback.onIntentLaunch(intentRequest);
            Intent chooser = Intent.createChooser(intent, chooserTitle);
            Activity activity = (Activity) context;
            activity.startActivityForResult(chooser, REQUEST_CODE);
        } else {
            // A plain Context has no startActivityForResult, so this path reports a failure status
            // instead of launching.
            sendIntentStatus(intentRequest, "NO_COMPATIBLE_APPS_FOUND");
        }
    }

    // Bridge name, callback name and redirect url of a launched intent
    public static class IntentRequest implements Serializable {

        private String bridgeName;

        private String callback;
        private String url;

        public IntentRequest(String event, String callback, String url) {
            this.callback = callback;
            this.bridgeName = event;
            this.url = url;
        }


        public String getCallback() {
            return callback;
        }

        public String getBridgeName() {
            return bridgeName;
        }


        public String getUrl() {
            return url;
        }
    }

}
