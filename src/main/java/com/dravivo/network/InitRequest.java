/*
 * Creates the authenticated object or array request, logs it, sets a ten-second timeout with no
 * retries and adds it to the queue from RequestQueueSingelton.
 */
package com.dravivo.network;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.dravivo.base.AppController;

import org.json.JSONObject;

public class InitRequest {


    /**
     * A null body makes a GET, otherwise a POST; this constructor passes the body on without
     * adding the appid field.
     */
    public void getJsonObject(Context context, String url, JSONObject jsonObject, Response.Listener listener, Response.ErrorListener errorListner) {

        AuthJsonObjectRequest jsonObjReq = new AuthJsonObjectRequest(
                (jsonObject == null) ? Request.Method.GET : Request.Method.POST, url, jsonObject,
                listener, errorListner);

        AppController.getInstance().log("final", "request more" + jsonObjReq.getMethod() + "parms are" + jsonObject + "url is" + url);

        // 10000 ms timeout and 0 retries, so the 1.0 backoff multiplier never comes into play.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                10000,
                0,
                1.0f));
        RequestQueueSingelton.getInstance(context).addToRequestQueue(jsonObjReq);

    }

    public void getJsonArrayRequest(Context context, String url, JSONObject jsonObject, Response.Listener listener, Response.ErrorListener errorListner) {
        // Any exception, such as a JSONException from adding appid, is swallowed: nothing is
        // queued and neither listener is called.
        try {
            AuthJSONArrayRequest jsonObjReq = new AuthJSONArrayRequest(url, jsonObject, listener, errorListner);
            AppController.getInstance().log("final", "request more" + jsonObjReq.getMethod() + "parms are" + jsonObject + "url is" + url);

            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                    10000,
                    0,
                    1.0f));
            RequestQueueSingelton.getInstance(context).addToRequestQueue(jsonObjReq);
        } catch (Exception e) {

        }
    }
}
