/*
 * Request body wrapping a BaseRequest under the "credentials" key, so the inner object's fields
 * appear nested one level down in the JSON. The empty constructor leaves it null.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.data.crypto.BaseRequest;

public class CredentialsRequest {

    @SerializedName("credentials")
    private BaseRequest credentials;

    public CredentialsRequest(BaseRequest credentials) {
        this.credentials = credentials;
    }

    public CredentialsRequest() {

    }
}
