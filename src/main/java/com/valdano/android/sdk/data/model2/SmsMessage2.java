/*
 * Describes an SMS: the phone number, the message text, the user's SIM choice and the chosen SIM's
 * details, each under its own JSON key.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;
import com.valdano.android.sdk.util.SimUtils.SimChoice;
import com.valdano.android.sdk.util.SimUtils.SimInfo;

public class SmsMessage2 {

    @SerializedName("phoneNumber")
    public String phoneNumber;

    @SerializedName("message")
    public String message;

    @SerializedName("userSimChoice")
    public SimChoice userSimChoice;

    @SerializedName("simOfChoice")
    public SimInfo simOfChoice;

}
