/*
 * Holds one regular-expression string read from the "regex" key.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

public class RegexConfig {

    @SerializedName("regex")
    public String regex;
}
