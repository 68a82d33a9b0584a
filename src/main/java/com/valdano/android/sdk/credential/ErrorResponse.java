/*
 * Gson model for the JSON error string the credential provider returns; UpiCredentialReceiver
 * parses it only to log its code and text, and forwards the raw string instead.
 */
package com.valdano.android.sdk.credential;

import com.google.gson.annotations.SerializedName;

public class ErrorResponse {

    @SerializedName("errorCode")
    private String errorCode;

    @SerializedName("errorText")
    private String errorText;

    public ErrorResponse(String errorCode, String errorText) {
        this.errorCode = errorCode;
        this.errorText = errorText;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public String getErrorText() {
        return errorText;
    }
}
