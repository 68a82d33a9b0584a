/*
 * Generic envelope that puts any payload under a single "data" key in JSON. toString prints the
 * payload's own toString after "data: ".
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

public class DataWrapper<T> {

    @SerializedName("data")
    private T data;

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "data: " + data;
    }
}
