/*
 * Request body sending one OTP string under the "otp" key.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

public class OtpRequest {

    @SerializedName("otp")
    String otp;

    public OtpRequest(String otp) {
        this.otp = otp;
    }
}
