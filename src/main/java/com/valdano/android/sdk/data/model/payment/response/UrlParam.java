/*
 * Holds one key/value pair filled from "key" and "value". The package-private fields let
 * RedirectParam set them directly from a Parcel.
 */
package com.valdano.android.sdk.data.model.payment.response;

import com.google.gson.annotations.SerializedName;

public class UrlParam {

    @SerializedName("key")
    String key;

    @SerializedName("value")
    String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
