/*
 * Exposes requestPermissions to JS. It parses the permission names, normalizes them, asks the
 * system through the host activity and later sends a per-permission result back through
 * BridgeCallback. The event and callback name are kept in fields between the request and its
 * asynchronous result, so only the most recent request's names are used when a result arrives.
 */
package com.valdano.android.sdk.callback;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.JavascriptInterface;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.valdano.android.sdk.data.model2.DataWrapper;
import com.valdano.android.sdk.data.model2.PermissionsListResponse;
import com.valdano.android.sdk.data.model2.PermissionsResponse;
import com.valdano.android.sdk.data.model2.StatusResponse;
import com.valdano.android.sdk.enums.Permission;

import java.util.ArrayList;
import java.util.List;

/**
 * Asks the user for the permissions the payment page names and reports each outcome back to JS.
 */
public class PermissionManager {

    /**
     * Results arrive on the host activity, which must pass them to onRequestPermissionsResult when
     * they carry this code.
     */
    public static final int REQUEST_CODE = 1011;

    private Activity activity;
    private Gson gson;
    private BridgeCallback callback;
    /**
     * Set by requestPermissions and read in onRequestPermissionsResult. A second request before
     * the first result replaces them.
     */
    private String event, callbackName;

    public PermissionManager(Activity activity, Gson gson, BridgeCallback callback) {
        this.activity = activity;
        this.gson = gson;
        this.callback = callback;
    }

    /**
     * @param jsData {"permissions":[names of {@link Permission}]}
     */
    @JavascriptInterface
    public void requestPermissions(String event, String jsData, String callback) {
        this.event = event;
        this.callbackName = callback;
        List<String> permissions = gson.fromJson(jsData, PermissionsResponse.class).getPermissions();
        // A payload without "permissions" is treated as an empty list.
        if (permissions == null) {
            permissions = new ArrayList<>();
        }
        // Normalization runs before the emptiness check. A list it leaves empty skips the system
        // dialog.
        Permission.normalizeList(permissions);
        if (permissions.isEmpty()) {
            // With nothing to ask, an empty result is sent at once, so JS still gets exactly one
            // reply.
            onRequestPermissionsResult(new String[0], new int[0]);
            return;
        }
        ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), REQUEST_CODE);
    }

    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        PermissionsListResponse response = new PermissionsListResponse();
        response.permission = new ArrayList<>();
        // Stops at the shorter array, so lengths of 2 and 1 yield a single item.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            PermissionsListResponse.PermissionItem item = new PermissionsListResponse.PermissionItem();
            item.permissionType = Permission.fromPermissionString(permissions[i]);
            item.permissionGranted = grantResults[i] == PackageManager.PERMISSION_GRANTED;
            // Read after the dialog. For a denied permission, true means the app may explain and
            // ask again.
            item.shouldShowRationale = ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[i]);
            response.permission.add(item);
        }
        DataWrapper<PermissionsListResponse> data = new DataWrapper<>();
        data.setData(response);
        // The status is always SUCCESS. Each permission's individual outcome is in the data
        // payload.
        callback.dispatchEvent(callbackName, null, gson.toJson(StatusResponse.SUCCESS, StatusResponse.class), event,
                gson.toJson(data, DataWrapper.class), false);
    }
}
