/*
 * Sends a JSON object through Volley and expects a JSON object back, adding the same auth,
 * version, platform and device headers as the array request. The constructors keep the body in
 * mRequestObject, which getCacheKey turns into the URL plus name=value pairs. Any reply that is
 * empty or not a JSON object becomes a ParseError; a good one gets a cache entry from
 * parseIgnoreCacheHeaders with fixed expiry times instead of the server's caching headers.
 */
package com.dravivo.network;

import android.content.pm.PackageManager;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.dravivo.Utils.Utils;
import com.dravivo.base.AppController;

import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthJsonObjectRequest extends JsonObjectRequest {

    public static String cookie;
    JSONObject mRequestObject;

    public AuthJsonObjectRequest(int method, String url, JSONObject jsonRequest, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) {
        super(method, url, jsonRequest, listener,
                errorListener);

        setShouldCache(false);
        // The same object the caller passed, including the appid added by the convenience
        // constructor, which is what getCacheKey reads.
        mRequestObject = jsonRequest;

    }


    public AuthJsonObjectRequest(String url, JSONObject jsonRequest,
                                 Response.Listener<JSONObject> listener, Response.ErrorListener errorListener) throws JSONException {

        // With no body the request is a GET; with one, put adds appid to the caller's object and
        // returns it, and the request is a POST.
        this(jsonRequest == null ? Request.Method.GET : Request.Method.POST, url, (jsonRequest == null) ? null : jsonRequest.put("appid", "YOUR_APP_ID"),
                listener, errorListener);
        setShouldCache(false);
    }


    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = super.getHeaders();

        // Volley's base request returns an immutable empty map, which would reject the puts below.
        if (headers == null
                || headers.equals(Collections.emptyMap())) {
            headers = new HashMap<String, String>();
        }

        // A failed package lookup leaves the auth token set but skips the platform and device id
        // headers.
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


    /**
     * Reads mRequestObject, so it needs a request body; e.g. URL U with body {"a":"1","b":"2"}
     * gives "U?a=1&b=2&", with a trailing & and pairs in the JSON object's key order.
     */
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
        return hash.toString();

    }

    @Override
    protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        String jsonString = "";

        try {
            jsonString = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers));
            // This local cookie hides the static field and is only used to log whether a
            // Set-Cookie header came back.
            String cookie=response.headers.get("Set-Cookie");
            AppController.getInstance().log("cokie","is"+(cookie != null));
        } catch (UnsupportedEncodingException e) {
            // When the named charset is unknown, the bytes are decoded with the platform default
            // charset.
            jsonString = new String(response.data);
        } catch (Exception e) {
        }

        // Any other decoding failure leaves jsonString empty, which ends in a ParseError below.
        AppController.getInstance().log("API","RES"+jsonString);

        if (jsonString.length() > 0) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(jsonString);
            } catch (JSONException je) {

            }

            // A body that is not a JSON object, such as an array, leaves jsonObject null and fails
            // the request.
            if (jsonObject != null) {
                return Response.success(jsonObject,
                        parseIgnoreCacheHeaders(response));
            } else {
                return Response.error(new ParseError(response));
            }
        } else {
            return Response.error(new ParseError(response));
        }
    }

    /**
     * Builds a cache entry that ignores the server's cache headers: soft expiry five minutes from
     * now and hard expiry after ttl milliseconds, e.g. ttl 3600000 gives one hour.
     */
    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response, long ttl) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        String headerValue = headers.get("Date");
        long serverDate = headerValue != null ? HttpHeaderParser.parseDateAsEpoch(headerValue) : 0;
        String serverEtag = headers.get("ETag");

        // cache is hit for 5 minutes, then refreshed in background
        long softExpire = now + 1000 * 60 * 5;
        long finalExpire = now + ttl;

        Cache.Entry entry = new Cache.Entry();

        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }

    /**
     * Same entry as the ttl version with the hard expiry fixed at one day; at time T, softTtl is T
     * + 300000 and ttl is T + 86400000.
     */
    public static Cache.Entry parseIgnoreCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        String headerValue = headers.get("Date");
        long serverDate = headerValue != null ? HttpHeaderParser.parseDateAsEpoch(headerValue) : 0;
        String serverEtag = headers.get("ETag");

        // cache is hit for 5 minutes, then refreshed in background
        long softExpire = now + 1000 * 60 * 5;
        // entries expire after one day
        long finalExpire = now + (1000 * 60 * 60 * 24);

        Cache.Entry entry = new Cache.Entry();

        entry.data = response.data;
        entry.etag = serverEtag;
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;

        return entry;
    }


    @Override
    public String getBodyContentType() {
        return "application/json";
    }
}
