// Stand-in for the Facebook SDK core (not served by any registry): the "me" request answers from
// the profile fields the login handed back; no network.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public final class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final JSONObject me = new JSONObject();
        String fields = parameters.getString("fields");
        Bundle profile = token.profile == null ? new Bundle() : token.profile;
        try {
            for (String key : profile.keySet()) {
                if (fields == null || ("," + fields + ",").contains("," + key + ",")) {
                    me.put(key, profile.get(key));
                }
            }
        } catch (JSONException e) {
            // A JSON failure throws on the calling thread in this stub, whereas the SDK's
            // executeAsync reports request failures through the GraphResponse given to the
            // callback.
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onCompleted(me, new GraphResponse(me));
            }
        });
    }
}
