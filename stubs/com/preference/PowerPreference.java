// Stand-in for the PowerPreference library (not served by any registry): objects kept as JSON in a
// SharedPreferences file of the running application.
package com.preference;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public final class PowerPreference {
    private static final PowerPreference DEFAULT_FILE = new PowerPreference("PowerPreference");
    private static final Gson GSON = new Gson();

    private final String fileName;

    private PowerPreference(String fileName) {
        this.fileName = fileName;
    }

    public static PowerPreference getDefaultFile() {
        return DEFAULT_FILE;
    }

    public PowerPreference set(String key, Object value) {
        SharedPreferences.Editor editor = preferences().edit();
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putString(key, GSON.toJson(value));
        }
        editor.apply();
        return this;
    }

    public <T> T getObject(String key, Class<T> type) {
        String json = preferences().getString(key, null);
        return json == null ? null : GSON.fromJson(json, type);
    }

    /** Nothing in the app hands over a Context, so the running application is asked for. */
    private SharedPreferences preferences() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            return app.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
