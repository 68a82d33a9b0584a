/*
 * Pairs a token with a mobile number as two public JSON fields.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

public class MobileToken {

    @SerializedName("token")
    public String token;

    @SerializedName("mobile")
    public String mobile;

}
