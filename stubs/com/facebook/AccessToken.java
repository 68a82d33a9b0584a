// Stand-in for the Facebook SDK core (not served by any registry): the logged-in token, kept in
// memory with the profile fields the login handed back.
package com.facebook;

import android.os.Bundle;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    final Bundle profile;

    public AccessToken(String token, Bundle profile) {
        this.token = token;
        this.profile = profile;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken token) {
        current = token;
    }

    public static boolean isCurrentAccessTokenActive() {
        return current != null;
    }
}
