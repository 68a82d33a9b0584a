/*
 * Called by MarshMallowPermissionsUtils with the request code when a storage request is granted.
 */
package com.dravivo.common.listeners;

public interface onPermissionGrantedListener {
    void onPermissionGranted(int requestCode);
}
