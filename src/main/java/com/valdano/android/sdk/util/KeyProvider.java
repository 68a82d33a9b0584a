package com.valdano.android.sdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The passphrase for credentials sent by the payment page, read from the application meta-data
 * "com.valdano.android.sdk.CredentialKey". Null when it is not set.
 */
public class KeyProvider {

    public static String getKey(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("com.valdano.android.sdk.CredentialKey");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
