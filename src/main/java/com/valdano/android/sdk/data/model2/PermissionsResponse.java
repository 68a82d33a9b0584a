/*
 * Response model with a list of permission names read from the "permissions" key, exposed through
 * one getter.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PermissionsResponse {

    @SerializedName("permissions")
    private List<String> permissions;

    public List<String> getPermissions() {
        return permissions;
    }
}
