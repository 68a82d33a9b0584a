/*
 * Response listing permissions. Each entry gives a permission type, whether it is granted and
 * whether a rationale should be shown.
 */
package com.valdano.android.sdk.data.model2;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class PermissionsListResponse {

    @SerializedName("permission")
    public ArrayList<PermissionItem> permission;

    public static class PermissionItem {
        @SerializedName("permissionType")
        public String permissionType;
        @SerializedName("permissionGranted")
        public boolean permissionGranted;
        @SerializedName("shouldShowRationale")
        public boolean shouldShowRationale;
    }
}
