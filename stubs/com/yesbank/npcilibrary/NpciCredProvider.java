// Stand-in for the YES Bank NPCI credential library (the payment service is not rebuilt): it keeps
// the app registration and hands out challenges, but has no PIN pad, so a credential request is
// answered "user aborted" unless a test gives the PIN with setPin.
package com.yesbank.npcilibrary;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;

public class NpciCredProvider {
    private static String pin;

    private final SharedPreferences registration;

    private NpciCredProvider(Context context) {
        registration = context.getApplicationContext().getSharedPreferences("npcilibrary", Context.MODE_PRIVATE);
    }

    public static void setPin(String pin) {
        NpciCredProvider.pin = pin;
    }

    public static void getNpciCredProvider(Context context, final NpciProviderListener listener) {
        final NpciCredProvider provider = new NpciCredProvider(context);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onNpciCredProviderAvailable(provider);
            }
        });
    }

    /**
     * Both arguments are ignored; the challenge is only 32 random bytes, Base64-encoded without
     * line breaks.
     */
    public String getChallenge(String type, String deviceInfo) {
        byte[] challenge = new byte[32];
        new SecureRandom().nextBytes(challenge);
        return Base64.encodeToString(challenge, Base64.NO_WRAP);
    }

    /**
     * Only checks that all four values are non-empty and stores three of them; the hmac is never
     * checked.
     */
    public boolean registerApp(String appId, String mobileNumber, String deviceId, String hmac) {
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(mobileNumber) || TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(hmac)) {
            return false;
        }
        return registration.edit().putString("app", appId).putString("mobile", mobileNumber).putString("device", deviceId).commit();
    }

    /**
     * Of the arguments, only credAllowed and receiver are read.
     */
    public void getCredential(String keyCode, String xmlPayload, String credAllowed, String configuration, String salt,
                              String payInfo, String hmac, String languagePref, NpciRemoteResultReceiver receiver) {
        Bundle result = new Bundle();
        try {
            if (!registration.contains("app")) {
                result.putString("error", error("NOT_REGISTERED", "App is not registered"));
            } else if (pin == null) {
                result.putString("error", error("USER_ABORTED", "User aborted the transaction"));
            } else {
                HashMap<String, String> blocks = new HashMap<>();
                collect(new JSONObject(credAllowed), blocks);
                if (blocks.isEmpty()) {
                    blocks.put("MPIN", block("PIN", "MPIN"));
                }
                result.putSerializable("credBlocks", blocks);
            }
        } catch (JSONException e) {
            result.putString("error", "{\"errorCode\":\"INVALID_INPUT\",\"errorText\":" + JSONObject.quote(e.getMessage()) + "}");
        }
        receiver.send(0, result);
    }

    /** Each object in credAllowed with a "type" asks for one credential of that type and subtype. */
    private static void collect(Object node, HashMap<String, String> blocks) throws JSONException {
        if (node instanceof JSONArray) {
            for (int i = 0; i < ((JSONArray) node).length(); i++) {
                collect(((JSONArray) node).get(i), blocks);
            }
        } else if (node instanceof JSONObject) {
            JSONObject object = (JSONObject) node;
            if (object.has("type")) {
                String subType = object.optString("subtype", object.optString("subType", object.getString("type")));
                blocks.put(subType, block(object.getString("type"), subType));
            }
            for (java.util.Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                collect(object.get(keys.next()), blocks);
            }
        }
    }

    /**
     * The block's data is only the Base64 of the PIN, not an encrypted credential.
     */
    private static String block(String type, String subType) throws JSONException {
        JSONObject data = new JSONObject().put("encryptedBase64String",
                Base64.encodeToString(pin.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
        return new JSONObject().put("type", type).put("subType", subType).put("data", data).toString();
    }

    private static String error(String code, String text) throws JSONException {
        return new JSONObject().put("errorCode", code).put("errorText", text).toString();
    }
}
