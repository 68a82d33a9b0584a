/*
 * Builds the result receiver handed to the credential provider and turns its reply into a single
 * listener callback. Each reply is moved off the main thread. Then either an "error" JSON string
 * is reported with code 3, or a "credBlocks" map is converted into CredBlocks JSON and reported
 * with code 2. The Gson, listener and session id are fixed per instance, while the mobile number
 * and challenge are captured per receiver and echoed back in each callback. Replies with no
 * bundle, an unparsable error or no blocks produce no callback.
 */
package com.valdano.android.sdk.credential;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.callback.BridgeResultCallback;
import com.valdano.android.sdk.util.logging.Logger;
import com.valdano.android.sdk.util.logging.LoggerFactory;
import com.yesbank.npcilibrary.NpciRemoteResultReceiver;

import java.util.HashMap;
import java.util.Set;

public class UpiCredentialReceiver {

    private Gson gson;

    private BridgeResultCallback listener;

    private String sessionId;

    private Logger logger = LoggerFactory.getLogger(UpiCredentialReceiver.class);


    public UpiCredentialReceiver(Gson gson, BridgeResultCallback listener, String sessionId) {
        this.gson = gson;
        this.listener = listener;
        this.sessionId = sessionId;
    }

    /**
     * Must be called on a thread that has a Looper, since new Handler() binds to the calling
     * thread's Looper and onReceiveResult is delivered there.
     */
    public NpciRemoteResultReceiver createResultReceiver(final String mobileNumber, final String challenge) {
        return new NpciRemoteResultReceiver(new ResultReceiver(new Handler()) {

            @Override
            protected void onReceiveResult(final int resultCode, final Bundle resultData) {
                super.onReceiveResult(resultCode, resultData);


                if (PhonePe.isDebuggable()) {
                    Log.d("UpiRemoteResultReceiver", "OnReceiveResult [resultCode]:" + resultCode + ", [resultData]" + resultData);
                }
                // When delivered on the main thread, the method re-enters itself from an AsyncTask
                // worker, which has no Looper, so the second pass takes the else branch. The super
                // call and the debug log therefore run on both passes.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    //Do in background
                    new AsyncTask<Void, Void, Void>() {
                        @Override
                        protected Void doInBackground(Void... params) {
                            onReceiveResult(resultCode, resultData);
                            return null;
                        }
                    }.execute();
                } else {

                    if (resultData != null) {

                        String errorResponse = resultData.getString("error");
                        // An empty "error" string counts as no error and falls through to block
                        // parsing.
                        if (errorResponse != null && !errorResponse.isEmpty()) {
                            try {
                                ErrorResponse error = gson.fromJson(errorResponse, ErrorResponse.class);
                                if (logger.isDebugEnabled()) {
                                    logger.debug("Error occurred with " + error.getErrorCode() + ", " + error.getErrorText());
                                }
                                if (listener != null) {
                                    // The raw JSON string is forwarded, not the parsed
                                    // ErrorResponse, and the callback runs on the worker thread.
                                    listener.onPaymentResult(3,"GET_CREDENTIAL_ERROR",errorResponse,sessionId,mobileNumber,challenge);
                                }
                            } catch (JsonSyntaxException e) {
                                // A malformed error string is only logged, so the listener gets no
                                // callback for this reply.
                                logger.error("Error occurred while parsing json" + errorResponse);
                            }
                        } else {
                            //parse cred blocks,
                            HashMap<String, String> credBlocksHashMap = (HashMap<String, String>) resultData.getSerializable("credBlocks");
                            if (credBlocksHashMap != null) {
                                Set<String> keySet = credBlocksHashMap.keySet();

                                if (logger.isDebugEnabled()) {
                                    logger.debug("Size cred blocks fetched:" + keySet.size());
                                }
                                CredBlocks credBlocks = new CredBlocks();
                                for (String key : keySet) {
                                    CredBlocks.CredBlock credBlock = gson.fromJson(credBlocksHashMap.get(key), CredBlocks.CredBlock.class);
                                    if (logger.isDebugEnabled()) {
                                        logger.debug("Success. [type]: " + credBlock.type + " [data]:" + credBlock.data.encryptedBase64String);
                                    }
                                    credBlocks.addCredBlock(credBlock);
                                }

                                //Cred blocks found
                                if (keySet.size() > 0) {
                                    String credBlocksString = gson.toJson(credBlocks);
                                    if (listener != null) {
                                        listener.onPaymentResult(2,
                                                Integer.toString(7000),
                                                credBlocksString, sessionId,
                                                mobileNumber,
                                                challenge);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
