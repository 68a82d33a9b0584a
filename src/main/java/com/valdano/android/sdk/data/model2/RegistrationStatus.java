/*
 * Carries a single registered flag under the "registered" key. It defaults to false until set.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

public class RegistrationStatus {

    @SerializedName("registered")
    public boolean registered;

    public void setRegistered(boolean registered) {
        this.registered = registered;
    }
}
