package com.valdano.android.sdk.util;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.valdano.android.sdk.enums.Permission;

public class PermissionUtils {

    public static boolean hasPermission(Activity activity, String androidPermission) {
        return ContextCompat.checkSelfPermission(activity, androidPermission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Maps an Android permission string to its Permission, or null when none matches.
     */
    public static Permission toPermission(String androidPermission) {
        return Permission.fromName(Permission.fromPermissionString(androidPermission));
    }
}
