/*
 * Holds one type string from the "type" key, which toString prints as "type: " followed by the
 * value.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

public class TypeInfo {

    @SerializedName("type")
    public String type;

    @Override
    public String toString() {
        return "type: " + type;
    }
}
