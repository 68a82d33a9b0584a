/*
 * Reads the app's version name from the package manager; an empty string is returned if the lookup
 * throws.
 */
package com.dravivo.Utils;

import android.content.pm.PackageInfo;

import com.dravivo.base.AppController;

public class AppUtil {
    public static String getAppVersionCode() {
        String versionName = "";
        try {
            // Flags of 0 request no optional details.
            PackageInfo pInfo = AppController.getInstance().getPackageManager().getPackageInfo(AppController.getInstance().getPackageName(), 0);
            versionName = pInfo.versionName;
        } catch (Exception e) {
            ExceptionUtils.logException(e);
        }
        return versionName;
    }
}
