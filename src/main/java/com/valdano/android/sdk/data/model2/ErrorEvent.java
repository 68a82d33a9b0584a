package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

/**
 * Error JSON for JS. Each bridge fills the field it reports under; unset fields are omitted.
 */
public class ErrorEvent {

    @SerializedName("code")
    public String code;

    @SerializedName("message")
    public String message;

    @SerializedName("error")
    public String error;

    @SerializedName("errorCode")
    public String errorCode;

    @SerializedName("status")
    public String status;
}
