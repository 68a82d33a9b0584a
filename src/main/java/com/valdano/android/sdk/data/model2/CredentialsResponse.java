/*
 * Response model holding a credentials string and a URL configuration parsed from JSON. Only the
 * credentials have a getter, while toString prints both fields.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.data.model.ConfigResponse.UrlConfig;

public class CredentialsResponse {

    @SerializedName("credentials")
    private String credentials;

    @SerializedName("urlConfig")
    private UrlConfig urlConfig;

    public String getCredentials() { return credentials; }

    @Override
    public String toString() {
        return "ClassPojo [credentials = " + credentials + ", urlConfig = " + urlConfig + "]";
    }
}
