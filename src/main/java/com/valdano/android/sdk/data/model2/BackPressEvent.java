/*
 * Builds back-press JSON with eventType and a string map under "data". The class has setters only,
 * so it is built and then serialized, never read back.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

import java.util.HashMap;

public class BackPressEvent {

    @SerializedName("eventType")
    private String eventType;

    @SerializedName("data")
    private HashMap<String, String> data;

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setData(HashMap<String, String> data) {
        this.data = data;
    }
}
