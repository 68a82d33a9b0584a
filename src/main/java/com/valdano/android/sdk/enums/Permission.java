/*
 * Maps the SDK's own permission names to Android manifest permission strings and back. fromName
 * matches an enum name after trimming, and fromPermissionString matches the exact Android string.
 * Both return null on null or unmatched input. normalizeList rewrites a list of names in place
 * into Android strings.
 */
package com.valdano.android.sdk.enums;

import java.util.List;

public enum Permission {
    RECEIVE_SMS(android.Manifest.permission.READ_SMS),
    SEND_SMS(android.Manifest.permission.SEND_SMS),
    READ_PHONE_STATE(android.Manifest.permission.READ_PHONE_STATE),
    READ_LOCATION(android.Manifest.permission.ACCESS_FINE_LOCATION);

    private final String permission;

    private Permission(String permission) {
        this.permission = permission;
    }

    public static Permission fromName(String permission) {
        if (permission == null) {
            return null;
        }
        Permission[] supportedList = Permission.values();
        for (Permission supported : supportedList) {
            // Only the argument is trimmed, and matching is case-sensitive, so " SEND_SMS "
            // matches but "send_sms" does not.
            if (supported.name().equals(permission.trim())) {
                return supported;
            }
        }
        return null;
    }

    /**
     * Replaces each enum name in the list by its Android permission string,
     * removing entries that match no supported permission.
     */
    public static void normalizeList(List<String> permissionList) {
        for (int i = 0; i < permissionList.size(); i++) {
            String name = permissionList.get(i);
            Permission permission = fromName(name);
            if (permission != null) {
                permissionList.set(i, permission.getPermission());
            } else {
                // Removing an entry shifts the later ones left, so the index steps back to recheck
                // the same slot. For example, ["X", "SEND_SMS"] becomes
                // ["android.permission.SEND_SMS"]. Null entries are removed too, and the list must
                // be mutable.
                permissionList.remove(i);
                i--;
            }
        }
    }

    public static String fromPermissionString(String permission) {
        if(permission == null) return null;
        Permission[] supportedList = Permission.values();
        for (Permission supported : supportedList) {
            if (supported.getPermission().equals(permission)) {
                return supported.name();
            }
        }
        return null;
    }

    public String getPermission() {
        return this.permission;
    }
}
