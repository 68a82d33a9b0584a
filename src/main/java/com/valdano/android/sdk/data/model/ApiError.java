/*
 * Holds one API failure. code comes from the JSON "code" key or is replaced by one of the fixed
 * setters. Each setter overwrites the previous code, so calling setServerError and then
 * setUnauthenticated leaves "UNAUTHENTICATED".
 */
package com.valdano.android.sdk.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * Parsed from an error body, or built by the call adapter; code is what reaches the caller.
 */
public class ApiError {

    @SerializedName("code")
    private String code;

    @SerializedName("message")
    private String message;

    private int httpCode;

    /**
     * Defaults to true and changes only through setRetryable.
     */
    private boolean retryable = true;

    public String getCode() {
        return code;
    }

    public void setHttpCode(int httpCode) {
        this.httpCode = httpCode;
    }

    /**
     * The code setters change only code. message, httpCode and retryable keep their values.
     */
    public void setUnauthenticated() {
        this.code = "UNAUTHENTICATED";
    }

    public void setRetryable(boolean retryable) {
        this.retryable = retryable;
    }

    public void setBadRequest() {
        this.code = "BAD_REQUEST";
    }

    public void setServerError() {
        this.code = "SERVER_ERROR";
    }

    public void setNetworkError() {
        this.code = "NETWORK_ERROR";
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setUnknownError() {
        this.code = "UNKNOWN_ERROR";
    }
}
