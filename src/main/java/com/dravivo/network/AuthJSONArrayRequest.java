/*
 * Sends a JSON body through Volley and expects a JSON array back, decoding the reply with the
 * charset named in its headers. The convenience constructor picks GET when there is no body and
 * POST otherwise, adds an appid field to the body and turns caching off. getHeaders adds the auth
 * token, app version, platform and device id headers, and a reply that is not a JSON array reaches
 * the error listener as a ParseError.
 */
package com.dravivo.network;

import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AuthJSONArrayRequest extends JsonRequest<JSONArray> {
    public static String cookie;
    JSONObject mRequestObject;
    private String jsonString;

    public AuthJSONArrayRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) {
        // A null body is sent as no body; otherwise the object is serialised once here, so later
        // changes to it are not sent.
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);

    }

    public AuthJSONArrayRequest(String url, JSONObject jsonRequest,
                                Response.Listener<JSONArray> listener, Response.ErrorListener errorListener) throws JSONException {

        // put changes the caller's JSONObject and returns it, so the caller's object also gains
        // the appid field.
        this(jsonRequest == null ? Request.Method.GET : Request.Method.POST, url, (jsonRequest == null) ? null : jsonRequest.put("appid", "YOUR_APP_ID"),
                listener, errorListener);
        setShouldCache(false);
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // Volley's base request returns an immutable empty map, so a fresh HashMap is needed
        // before any put.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        // If the package lookup fails, the auth token is already set but the platform and device
        // id headers are not added.
        try {
            headers.put(ApiRequestKeys.AUTH_TOKEN, "YOUR_AUTH_TOKEN");
            headers.put(ApiRequestKeys.APP_VERSION, AppController.getInstance().getPackageManager().getPackageInfo(AppController.getInstance().getPackageName(), 0).versionName);
            headers.put(ApiRequestKeys.PLATFORM, "Android");
            headers.put(ApiRequestKeys.IMEI, Utils.getSomeDeviceId(AppController.getInstance()));
            AppController.getInstance().log("Headers", "are" + headers.keySet());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return headers;
    }


    @Override
    public String getCacheKey() {
        StringBuilder hash = new StringBuilder();
        hash.append(getUrl());
        hash.append('?');

        Iterator<String> iterator = mRequestObject.keys();
        while (iterator.hasNext()) {
            String name = iterator.next();
            try {
                String value = mRequestObject.getString(name);

                hash.append(name);
                hash.append('=');
                hash.append(value);
                hash.append('&');
            } catch (JSONException e) {

                // keys without a string value are left out of the cache key
            }
        }
        return  hash.toString();

    }

    @Override
    protected Response<JSONArray> parseNetworkResponse(NetworkResponse response) {
        try {
            jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            AppController.getInstance().log("API","RES"+jsonString);
            return Response.success(new JSONArray(jsonString),
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            // A charset the runtime cannot decode fails the request instead of falling back to
            // another one.
            return Response.error(new ParseError(e));
        } catch (JSONException je) {
            // A body that is not a JSON array is reported to the error listener as a parse error.
            return Response.error(new ParseError(je));
        }
    }

    /**
     * Replaces JsonRequest's default content type, which carries a charset parameter, with a bare
     * JSON type.
     */
    @Override
    public String getBodyContentType() {
        return "application/json";
    }
}
