package com.valdano.android.sdk.credential.model;

import com.google.gson.annotations.SerializedName;

/**
 * One name/value entry of the payInfo list handed to NPCI.
 */
public class NpciPayInfo {

    @SerializedName("name")
    public String name;

    @SerializedName("value")
    public String value;

    public NpciPayInfo(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
