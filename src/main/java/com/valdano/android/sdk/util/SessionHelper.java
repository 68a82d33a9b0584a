/*
 * The first call stores a random UUID under key_install_id, and every later call reads it back.
 * Because apply() writes in the background, the value is returned before the write finishes.
 */
package com.valdano.android.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * Keeps an id made once per install in the "networkPreferences" file.
 */
public class SessionHelper {

    public String getInstallId(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("networkPreferences", Context.MODE_PRIVATE);
        String installId = preferences.getString("key_install_id", null);
        if (installId == null) {
            installId = UUID.randomUUID().toString();
            preferences.edit().putString("key_install_id", installId).apply();
        }
        return installId;
    }
}
