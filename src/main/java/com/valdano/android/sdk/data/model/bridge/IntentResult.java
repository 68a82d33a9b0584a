/*
 * Result JSON of the form {"success": true|false}. The success field is public and can also be set
 * through setSuccess.
 */
package com.valdano.android.sdk.data.model.bridge;

import com.google.gson.annotations.SerializedName;

public class IntentResult {

    @SerializedName("success")
    public boolean success;

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
