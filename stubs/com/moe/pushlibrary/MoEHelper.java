// Stand-in for the MoEngage SDK (not served by any registry): user attributes and events go to
// Android's Log.
package com.moe.pushlibrary;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class MoEHelper {
    private static final String TAG = "MoEngage";
    private static MoEHelper instance;

    /**
     * The context is ignored, unlike the MoEngage SDK, which uses it; the one shared helper is
     * made on the first call.
     */
    public static synchronized MoEHelper getInstance(Context context) {
        if (instance == null) {
            instance = new MoEHelper();
        }
        return instance;
    }

    public void setExistingUser(boolean existing) {
        Log.i(TAG, "existing user " + existing);
    }

    public void setUniqueId(String id) {
        Log.i(TAG, "unique id " + id);
    }

    public void setFirstName(String name) {
        Log.i(TAG, "first name " + name);
    }

    public void setLastName(String name) {
        Log.i(TAG, "last name " + name);
    }

    public void setEmail(String email) {
        Log.i(TAG, "email " + email);
    }

    public void setNumber(String number) {
        Log.i(TAG, "number " + number);
    }

    public void trackEvent(String action, JSONObject attributes) {
        Log.i(TAG, action + " " + attributes);
    }
}
