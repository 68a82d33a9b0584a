/*
 * Holds an intent launch request read from JSON with four string keys, exposed only through
 * getters. Any key absent from the JSON leaves its field null, so a caller must check each value
 * it needs.
 */
package com.valdano.android.sdk.data.model.bridge;

import com.google.gson.annotations.SerializedName;

public class IntentLaunchRequest {

    @SerializedName("path")
    private String path;

    @SerializedName("action")
    private String action;

    @SerializedName("uri")
    private String uri;

    @SerializedName("chooserTitle")
    private String chooserTitle;

    public String getPath() {
        return path;
    }

    public String getAction() {
        return action;
    }

    public String getUri() {
        return uri;
    }

    public String getChooserTitle() {
        return chooserTitle;
    }
}
