/*
 * Sends one HTTP GET to the backend on a background thread for the payment flow and passes the
 * result to a Handler.Callback. The Operation passed in picks the server path. For PROCESS_CHARGE
 * and GET_CHARGE_STATUS the reply is read as a query string and split into payload, key and iv.
 * For VALIDATE the raw reply goes back under "response". createUrl adds the parameters as
 * query-string entries on the backend base URL. The callback runs directly on the background
 * thread, so callers must move any UI work to the main thread themselves.
 */
package com.dravivo.amazonPay;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.dravivo.base.AppController;
import com.dravivo.network.RequestQueueSingelton;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EncryptionTask extends AsyncTask<Object, Void, Void> {

    private static final String LOG_TAG = "EncryptionTask";
    /**
     * These relative paths replace the path of the backend base URL in createUrl.
     */
    private static final String VALIDATION_PATH_EATNOW = "mobileapi/AmazonPay/verifySignature.php";
    private static final String VALIDATION_PATH_PASS = "mobileapi/AmazonPay/verifySignaturePass.php";
    private static final String PROCESS_CHARGE_PATH = "mobileapi/AmazonPay/signAndEncrypt.php";
    private static final String GET_CHARGE_STATUS_PATH = "mobileapi/AmazonPay/signAndEncryptForOperation.php";

    public enum Operation {
        PROCESS_CHARGE, GET_CHARGE_STATUS, VALIDATE;
    }

    /**
     * Both fields are set at the start of each run. One instance serves a single execute call.
     */
    private Operation operation = null;
    private Map<String, String> paramMap = null;

    @Override
    protected Void doInBackground(Object... params) {
        // params must be given in the order callback, operation, map. A different order or type
        // throws ClassCastException here.
        Handler.Callback callback = (Handler.Callback) params[0];
        operation = (EncryptionTask.Operation) params[1];
        paramMap = (HashMap<String, String>) params[2];
        URL url = null;

        try {
            if (operation == EncryptionTask.Operation.PROCESS_CHARGE) {
                //create process charge url
                url = createUrl(new URL(RequestQueueSingelton.backendUrl("https://api.mealbox.example/")), paramMap, PROCESS_CHARGE_PATH);
                Log.d(LOG_TAG, "Url =" + url.toString());
            } else if(operation == EncryptionTask.Operation.GET_CHARGE_STATUS) {
                //create status url
                url = createUrl(new URL(RequestQueueSingelton.backendUrl("https://api.mealbox.example/")), paramMap, GET_CHARGE_STATUS_PATH);
                Log.d(LOG_TAG, "Url =" + url.toString());
            }
            else if(operation == EncryptionTask.Operation.VALIDATE) {
                //create validation url
                if(AppController.getInstance().paymentforWhich.equalsIgnoreCase(AppController.getInstance().paymentEatnow)){
                    // The validation path depends on AppController's paymentforWhich. If it
                    // matches neither marker, url stays null, no request is sent and the callback
                    // is never called.
                    url = createUrl(new URL(RequestQueueSingelton.backendUrl("https://api.mealbox.example/")), paramMap,VALIDATION_PATH_EATNOW);
                }else if(AppController.getInstance().paymentforWhich.equalsIgnoreCase(AppController.getInstance().paymentPass)){
                    url = createUrl(new URL(RequestQueueSingelton.backendUrl("https://api.mealbox.example/")), paramMap,VALIDATION_PATH_PASS);
                }

                Log.d(LOG_TAG, "Url =" + url);
            }

            if (url != null) {
                Log.d(LOG_TAG, "Url =" + url.toString());
                // openConnection makes no explicit method choice, so the request is a plain GET
                // carrying all data in the query string.
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                try {
                int responseCode = connection.getResponseCode();
                // Other codes and IO errors call back with an empty message, so the caller hears
                // of the failure.
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    String responseString = readStream(connection.getInputStream());
                    // The first match of the fixed charge-status address and its escaped "?" is
                    // removed, leaving only the query part. For example,
                    // "<address>?payload=P&key=K&iv=I" becomes "payload=P&key=K&iv=I".
                    responseString = responseString.replaceFirst("https://amazonpay.amazon.in/api/chargeStatus\\?","");

                    Log.d(LOG_TAG,"response length:"+responseString.length());
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    // The VALIDATE body is passed through as it is. CompletionActivity treats a
                    // case-insensitive "true" as a pass.
                    if (operation == EncryptionTask.Operation.VALIDATE){
                        bundle.putString("response", responseString);
                    }else if (operation == EncryptionTask.Operation.GET_CHARGE_STATUS || operation == EncryptionTask.Operation.PROCESS_CHARGE){
                        Map<String, String> responseMap = getDecodedQueryParameters(responseString);
                        // A blank body gives a null map, and then the bundle is sent with no
                        // payload, key or iv.
                        if (null != responseMap) {
                            for(String key: responseMap.keySet()){
                                Log.d(LOG_TAG, "key:"+key);
                                Log.d(LOG_TAG, "value present:"+(responseMap.get(key) != null));
                            }
                            String payload= responseMap.get("payload");
                            String key=responseMap.get("key");
                            String iv = responseMap.get("iv");
                            bundle.putString("payload", payload);
                            bundle.putString("key", key);
                            bundle.putString("iv", iv);
                        }
                    }
                    message.setData(bundle);
                    // The handler runs on this background thread, not on a Looper, so it returns
                    // before doInBackground ends.
                    callback.handleMessage(message);

                } else {
                    Log.e(LOG_TAG, String.format("Unable to sign payload. Received following status code: %d", responseCode));
                    callback.handleMessage(new Message());
                }
                } finally {
                    connection.disconnect();
                }
            }
        } catch (MalformedURLException e) {
            // A malformed URL is only logged and the callback is not called, unlike the
            // IOException case below.
            Log.e(LOG_TAG, "malformed url error", e);
        } catch (IOException e) {
            Log.e(LOG_TAG, "io error", e);
            callback.handleMessage(new Message());
        }
        return null;
    }

    /**
     * Any existing path on mUrl is replaced by paramPath, and each map entry is then appended as
     * an encoded query parameter. For example, the map {transactionId=T1,
     * transactionIdType=TRANSACTION_ID} with GET_CHARGE_STATUS_PATH gives
     * ".../signAndEncryptForOperation.php?transactionId=T1&transactionIdType=TRANSACTION_ID".
     */
    private URL createUrl(URL mUrl, Map<String, String> paramMap, String paramPath) throws MalformedURLException {

        Uri uri = Uri.parse(mUrl.toString());

        if ((paramPath != null) && !paramPath.isEmpty()) {
            uri = uri.buildUpon().path(paramPath).build();
        }
        // A null or empty map adds no query string at all.
        if (paramMap != null && paramMap.size() > 0) {
            uri = addQueryParameters(uri, paramMap);
        }
        return new URL(uri.toString());
    }

    /**
     * Lines are joined with no separator, then trimmed and stripped of "<br/>", e.g. "a=1<br/>"
     * and "&b=2 " become "a=1&b=2". An IOException while reading returns an empty string.
     */
    private String readStream(InputStream in) {
        BufferedReader reader = null;
        StringBuilder responseBuilder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(in));

            String line = "";
            while ((line = reader.readLine()) != null) {
                responseBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            responseBuilder.setLength(0);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        String response = responseBuilder.toString();
        return response.trim().replaceAll("<br/>","");
    }

    /**
     * Parameters are appended in the map's iteration order. For a HashMap that order is
     * unspecified, so parameter order in the URL can vary.
     */
    private Uri addQueryParameters(Uri uri, Map<String, String> queryParams) {
        Set<String> keys = queryParams.keySet();
        for (String key : keys) {
            uri = uri.buildUpon()
                    .appendQueryParameter(key, queryParams.get(key))
                    .build();
        }
        return uri;
    }

    /**
     * Each pair splits at its first '=', and later '=' stay in the value, e.g. "iv=ab==" gives iv
     * -> "ab==". A pair without '=' is skipped. A repeated name keeps its last value, and blank
     * input returns null.
     */
    Map<String, String> getDecodedQueryParameters(String query) throws UnsupportedEncodingException {
        if (query != null && query.trim().length()>=1) {
            Map<String, String> queryMap = new HashMap<>();
            String[] nameValuePairs = query.split("&");
            for (String nameValue : nameValuePairs) {
                int pos = nameValue.indexOf("=");
                if (pos < 0) continue;
                queryMap.put(URLDecoder.decode(nameValue.substring(0, pos), "UTF-8").trim(),
                        URLDecoder.decode(nameValue.substring(pos + 1), "UTF-8").trim());
            }
            return queryMap;
        }
        return null;
    }
}
