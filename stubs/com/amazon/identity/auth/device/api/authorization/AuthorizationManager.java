// Stand-in for Login with Amazon (the sign-in service is not rebuilt): the stand-in keeps no Amazon
// session, so signing out always succeeds.
package com.amazon.identity.auth.device.api.authorization;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amazon.identity.auth.device.AuthError;
import com.amazon.identity.auth.device.api.Listener;

public final class AuthorizationManager {
    public static void signOut(Context context, final Listener<Void, AuthError> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onSuccess(null);
            }
        });
    }
}
