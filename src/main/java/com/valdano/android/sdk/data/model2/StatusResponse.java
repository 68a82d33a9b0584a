/*
 * Response carrying one status code string. SUCCESS is a shared ready-made instance whose code is
 * "SUCCESS".
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

public class StatusResponse {

    public static final StatusResponse SUCCESS = new StatusResponse("SUCCESS");

    @SerializedName("statusCode")
    public String statusCode;

    public StatusResponse(String statusCode) {
        this.statusCode = statusCode;
    }
}
