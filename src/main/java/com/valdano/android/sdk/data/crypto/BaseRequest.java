/*
 * Common base of the credential request bodies, giving them a JSON type field.
 */
package com.valdano.android.sdk.data.crypto;

import com.google.gson.annotations.SerializedName;

public class BaseRequest {

    @SerializedName("type")
    public String type;

}
