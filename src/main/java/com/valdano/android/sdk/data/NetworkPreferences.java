/*
 * Stores the referral value and request header settings in a private SharedPreferences file named
 * networkPreferences. A nested editor writes the app id, merchant id and version, applying after
 * each write.
 */
package com.valdano.android.sdk.data;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public class NetworkPreferences {

    private SharedPreferences preferences;

    public NetworkPreferences(Context context) {
        this.preferences = context.getSharedPreferences("networkPreferences", Context.MODE_PRIVATE);
    }

    public void setReferralValue(String key) {
        preferences.edit().putString("key_referral_value", key).apply();
    }

    public PreferenceEditor editHeaders() {
        return new PreferenceEditor(preferences.edit());
    }

    public String getReferralValue() {
        return preferences.getString("key_referral_value", null);
    }

    public void clearReferralValue() {
        // Putting null removes the key, so getReferralValue then returns its null default.
        preferences.edit().putString("key_referral_value", null).apply();
    }

    public String getAppId() {
        // Returns null until PreferenceEditor.setAppId has stored a value.
        return preferences.getString("key_header_app_id", null);
    }


    public static class PreferenceEditor {

        /**
         * Every setter call on this instance shares one Editor. Each setter applies straight away,
         * so any earlier puts on the same editor are written too.
         */
        SharedPreferences.Editor editor;

        PreferenceEditor(@NonNull SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public void setAppId(String appId) {
            editor.putString("key_header_app_id", appId);
            apply();
        }

        public void setMerchantId(String merchantId) {
            editor.putString("key_header_merchant_id", merchantId);
            apply();
        }

        public void setHeaderVersion(int version) {
            editor.putInt("key_header_version", version);
            apply();
        }

        public void apply() {
            editor.apply();
        }
    }
}
