/*
 * Gives JS a string key/value store backed by the "nativeStore" SharedPreferences file. Writes use
 * apply, so getItem sees the change at once while the disk write happens later.
 */
package com.valdano.android.sdk.data.model.store;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.JavascriptInterface;

import com.valdano.android.sdk.callback.BridgeCallback;

/**
 * Key/value storage for the payment page, kept in the private "nativeStore" file.
 */
public class NativeStore {

    private SharedPreferences preferences;

    public NativeStore(Context context, BridgeCallback callback) {
        this.preferences = context.getSharedPreferences("nativeStore", Context.MODE_PRIVATE);
    }

    @JavascriptInterface
    public void setItem(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    @JavascriptInterface
    public String getItem(String key) {
        // Returns null for a key that was never set or was removed.
        return preferences.getString(key, null);
    }

    @JavascriptInterface
    public void removeItem(String key) {
        preferences.edit().remove(key).apply();
    }
}
