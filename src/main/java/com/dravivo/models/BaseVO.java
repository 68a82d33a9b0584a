package com.dravivo.models;

import com.google.gson.annotations.SerializedName;

/**
 * Fields every reply carries. Also the shape an HTTP error body is parsed into.
 */
public class BaseVO {

    /**
     * "1" means success.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Failure callbacks that take text receive the reply as "" + vo, so it reads as the message.
     */
    @Override
    public String toString() {
        return message;
    }
}
