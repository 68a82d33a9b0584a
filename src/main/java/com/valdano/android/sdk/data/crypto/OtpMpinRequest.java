/*
 * Request body for SET_RESET_MPIN, holding the OTP and the PIN credential.
 */
package com.valdano.android.sdk.data.crypto;

import com.google.gson.annotations.SerializedName;

public class OtpMpinRequest extends BaseRequest {

    @SerializedName("otp")
    public String otp;

    @SerializedName("mpin")
    public String mpin;
}
