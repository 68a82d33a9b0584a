/*
 * Runtime-permission helpers. They check a single permission, request a permission group (showing
 * an explanation dialog first when the platform says one is due), open the app's settings page,
 * and route request results to an onPermissionGrantedListener. A request goes through the fragment
 * when one is passed, so the result returns to that fragment; otherwise it goes through the
 * activity. BaseActivity and BaseFragment forward their onRequestPermissionsResult calls to the
 * static handler here, which acts only on PERMISSION_REQUEST_CODE_STORAGE.
 */
package com.dravivo.common.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.dravivo.base.AppController;
import com.dravivo.common.fragments.BaseFragment;
import com.dravivo.common.listeners.onPermissionGrantedListener;
import com.razorpay.R;

public class MarshMallowPermissionsUtils {

    /**
     * Request code for the settings screen; its result arrives in the calling activity's
     * onActivityResult.
     */
    public static final int REQUEST_PERMISSION_SETTING = 313;
    public static final String[] PermissionsContacts = {Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS};
    public static final String[] PermissionsLocation = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    public static final String[] PermissionsStorage = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Evaluated when the class is first loaded, so AppController.getInstance() must already return
     * an instance by then.
     */
    private static final String APP_NAME = AppController.getInstance().getString(R.string.app_name);
    public static final int PERMISSION_REQUEST_CODE_STORAGE = 4;


    //**************************************************************************
    //*
    //******  Check Permissions
    //*
    //**************************************************************************
    public static boolean checkPermission(Context pContext, String pPermission) {
        // True only for PERMISSION_GRANTED; any other result gives false.
        int result = ContextCompat.checkSelfPermission(pContext, pPermission);
        if (result == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    //**************************************************************************
    //*
    //******  Request Permissions
    //*
    //**************************************************************************
    public static void requestPermission(final Activity pActivity,
                                         final BaseFragment mFragment,
                                         final int pPermissionRequestCode,
                                         final String[] pPermissionGroup,
                                         final String pPermission,
                                         final String pPermissionRequestMessage,
                                         final String pPermissionRequestDenyMessage) {
        // The rationale check uses the single pPermission, but both the dialog path and the direct
        // path request the whole pPermissionGroup under pPermissionRequestCode. The platform
        // returns true here only after an earlier denial.
        if (ActivityCompat.shouldShowRequestPermissionRationale(pActivity, pPermission)) {
            AlertDialog.Builder alertBuilder = new AlertDialog.Builder(pActivity);
            // The dialog is cancelable: back or an outside tap closes it with no request and no
            // deny toast.
            alertBuilder.setMessage(pPermissionRequestMessage).
                    setCancelable(true).setTitle("Permission needed").
                    setPositiveButton("ALLOW",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (mFragment != null)
                                        mFragment.requestPermissions(pPermissionGroup, pPermissionRequestCode);
                                    else
                                        ActivityCompat.requestPermissions(pActivity, pPermissionGroup, pPermissionRequestCode);

                                }
                            });
            // The deny toast is skipped by ToastUtils when pPermissionRequestDenyMessage is null
            // or empty.
            alertBuilder.setNegativeButton("DENY", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    dialog.dismiss();
                    ToastUtils.showToast(pActivity, pPermissionRequestDenyMessage);
                }
            });
            final AlertDialog alert = alertBuilder.create();
            // The dialog buttons exist only once it is shown, so their colours are set in the show
            // listener rather than before show().
            alert.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface arg0) {
                    alert.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                    alert.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLUE);
                }
            });
            alert.show();
        } else
            // no rationale to show: first request, or the user turned on "Do not show again"
            if (mFragment != null)

                mFragment.requestPermissions(pPermissionGroup, pPermissionRequestCode);

            else
                ActivityCompat.requestPermissions(pActivity, pPermissionGroup, pPermissionRequestCode);
    }

    //**************************************************************************
    //*
    //******  Open App Settings Screen
    //*
    //**************************************************************************
    public static void sendToAppSettingsScreen(final Activity pActivity) {
        // Opens this app's details page in system settings, where the user can grant permissions
        // that can no longer be requested by dialog.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", pActivity.getPackageName(), null);
        intent.setData(uri);
        pActivity.startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
    }


    public static void onRequestPermissionsResult(int requestCode, String permissions[],
                                                  int[] grantResults, onPermissionGrantedListener pOnPermissionGrantedListener, Activity pActivity) {
        // Only PERMISSION_REQUEST_CODE_STORAGE (4) is handled; results for any other request code
        // are ignored.
        switch (requestCode) {

            case PERMISSION_REQUEST_CODE_STORAGE:
                // Only the first result is checked: for PermissionsStorage, a granted WRITE
                // permission calls back even if READ was denied. An empty grantResults, as after a
                // cancelled request, or a denial gives no callback.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                    pOnPermissionGrantedListener.onPermissionGranted(PERMISSION_REQUEST_CODE_STORAGE);
                break;
        }
    }
}
