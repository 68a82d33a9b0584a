/*
 * Abstract base activity that gives subclasses one request method for each group of Android
 * runtime permissions, and reports outcomes through onPermissionResult. Each request method first
 * checks every permission in its group: if all are granted, it calls onPermissionResult with the
 * group's code at once. If the system says a rationale should be shown for any permission, it
 * takes the warning path instead (location reports a separate denied code). Otherwise it asks the
 * system with the group's array and code. The system answer arrives in onRequestPermissionsResult,
 * which pairs the code with its warning text and hands off to a private helper. That helper calls
 * onPermissionResult on a full grant, or the denied code for location, or the warning path. A
 * subclass therefore sees the same code whether the group was already granted or was just granted.
 */
package com.dravivo.baseActivity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.snackbar.Snackbar;

/**
 * Subclasses must implement onPermissionResult and call the protected request methods; grants for
 * the requests made here come back through this class's override of onRequestPermissionsResult.
 */
public abstract class PermissionBaseActivity extends FragmentActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    private static final String TAG = LocalBroadcastManager.class.getSimpleName();

    /**
     * One message per permission group, paired with its request code in onRequestPermissionsResult
     * and passed to the warning path when a rationale applies or the user denies the request.
     */
    private static final String PERMISSION_WARNING_CALENDER = "Calender access permission is denied by you, As now you won't be able to access and update calender.";
    private static final String PERMISSION_WARNING_CAMERA = "Camera access permission is denied by you, As now you won't be able to access camera and click images.";
    private static final String PERMISSION_WARNING_CONTACTS = "Contact update and access permission is denied by you, As now you won't be able to access or update contact details.";
    private static final String PERMISSION_WARNING_LOCATIONS = "Location access permission is denied by you, As now you won't be able to access fine and course locations.";
    private static final String PERMISSION_WARNING_MICROPHONE = "Microphone access permission is denied by you, As now you won't be able to access microphone";
    private static final String PERMISSION_WARNING_PHONE = "Phone state permission is denied by you, As now you won't be able to read, update or access phone state.";
    private static final String PERMISSION_WARNING_SENSORS = "Sensors access permission is denied by you, As now you won't be able to access Sensors.";
    private static final String PERMISSION_WARNING_SMS = "SMS read and update permission is denied by you, As now you won't be able to access or update SMS.";
    private static final String PERMISSION_WARNING_STORAGE = "External Storage access permission is denied by you, As now you won't be able to access Storage.";

    /**
     * Distinct codes, one for each group, used both as the requestPermissions code and as the
     * value given to onPermissionResult. 1247 is never sent to requestPermissions; it only tells
     * the subclass that location was refused.
     */
    protected static final int REQUEST_PERMISSION_CALENDER_RESULT_CODE = 1144;
    protected static final int REQUEST_PERMISSION_CAMERA_RESULT_CODE = 1145;
    protected static final int REQUEST_PERMISSION_CONTACTS_RESULT_CODE = 1146;
    protected static final int REQUEST_PERMISSION_LOCATIONS_RESULT_CODE = 1147;
    protected static final int REQUEST_PERMISSION_LOCATIONS_DENIED_RESULT_CODE = 1247;
    protected static final int REQUEST_PERMISSION_MICROPHONE_RESULT_CODE = 1148;
    protected static final int REQUEST_PERMISSION_PHONE_RESULT_CODE = 1149;
    protected static final int REQUEST_PERMISSION_SENSORS_RESULT_CODE = 1150;
    protected static final int REQUEST_PERMISSION_SMS_RESULT_CODE = 1151;
    protected static final int REQUEST_PERMISSION_STORAGE_RESULT_CODE = 1152;

    /**
     * These arrays are what gets requested, while the request methods check each permission by
     * name, so a group's array and its explicit checks must list the same permissions.
     */
    private static String[] PERMISSION_CALENDER = new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    private static String[] PERMISSION_CAMERA = new String[]{Manifest.permission.CAMERA};
    private static String[] PERMISSIONS_CONTACTS = new String[]{Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS, Manifest.permission.GET_ACCOUNTS};
    private static String[] PERMISSIONS_LOCATION = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
    private static String[] PERMISSIONS_MICROPHONE = new String[]{Manifest.permission.RECORD_AUDIO};
    private static String[] PERMISSIONS_PHONE = new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
            Manifest.permission.ADD_VOICEMAIL, Manifest.permission.USE_SIP, Manifest.permission.PROCESS_OUTGOING_CALLS};
    private static String[] PERMISSIONS_SENSORS = new String[]{Manifest.permission.BODY_SENSORS};
    private static String[] PERMISSIONS_SMS = new String[]{Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_WAP_PUSH,
            Manifest.permission.RECEIVE_MMS};
    private static String[] PERMISSIONS_STORAGE = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    protected void requestCalenderPermission() {
        // Both calendar permissions must be granted to take the shortcut; granting only one of
        // them still leads to a request or a warning.
        if (ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(REQUEST_PERMISSION_CALENDER_RESULT_CODE);
            return;
        }
        // shouldShowRequestPermissionRationale is true when the user has denied this permission
        // before, so a single earlier refusal of either permission sends the flow to the warning
        // instead of asking again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.READ_CALENDAR)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.WRITE_CALENDAR)) {
            warningRegardingPermission(PERMISSION_WARNING_CALENDER, Snackbar.LENGTH_INDEFINITE);
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_CALENDER, REQUEST_PERMISSION_CALENDER_RESULT_CODE);
        }
    }

    protected void requestCameraPermission() {
        // Same flow as the multi-permission groups, with the branches reversed: not granted leads
        // to a rationale check or a request, and granted leads to onPermissionResult with 1145.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                warningRegardingPermission(PERMISSION_WARNING_CAMERA, Snackbar.LENGTH_INDEFINITE);
            } else {
                ActivityCompat.requestPermissions(this, PERMISSION_CAMERA, REQUEST_PERMISSION_CAMERA_RESULT_CODE);
            }
        } else {
            onPermissionResult(REQUEST_PERMISSION_CAMERA_RESULT_CODE);
        }
    }

    protected void requestContactPermission() {
        // All three contact permissions must be granted; a rationale for any one of them selects
        // the warning path.
        if (ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.WRITE_CONTACTS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(REQUEST_PERMISSION_CONTACTS_RESULT_CODE);
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.READ_CONTACTS)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.WRITE_CONTACTS)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.GET_ACCOUNTS)) {
            warningRegardingPermission(PERMISSION_WARNING_CONTACTS, Snackbar.LENGTH_INDEFINITE);
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_CONTACTS, REQUEST_PERMISSION_CONTACTS_RESULT_CODE);
        }
    }

    protected void requestLocationPermission() {
        // Location needs both coarse and fine access granted before it reports 1147 straight away.
        if (ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(REQUEST_PERMISSION_LOCATIONS_RESULT_CODE);
            return;
        }
        // Unlike the other groups, a location rationale does not go to the warning path. It
        // reports REQUEST_PERMISSION_LOCATIONS_DENIED_RESULT_CODE so the subclass can handle the
        // refusal itself.
        if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
            onPermissionResult(REQUEST_PERMISSION_LOCATIONS_DENIED_RESULT_CODE);
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_LOCATION, REQUEST_PERMISSION_LOCATIONS_RESULT_CODE);
        }
    }

    protected void requestMicroPhonePermission() {
        // Single-permission group, structured like the camera request; success reports 1148.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.RECORD_AUDIO)) {
                warningRegardingPermission(PERMISSION_WARNING_MICROPHONE, Snackbar.LENGTH_INDEFINITE);
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS_MICROPHONE, REQUEST_PERMISSION_MICROPHONE_RESULT_CODE);
            }
        } else {
            onPermissionResult(REQUEST_PERMISSION_MICROPHONE_RESULT_CODE);
        }
    }

    protected void requestPhonePermission() {
        // All seven phone-related permissions must be granted for the shortcut; if even one is
        // missing, the whole group is checked for a rationale and then requested together.
        if (ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.WRITE_CALL_LOG) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.ADD_VOICEMAIL) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.USE_SIP) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.PROCESS_OUTGOING_CALLS) == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(REQUEST_PERMISSION_PHONE_RESULT_CODE);
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.READ_PHONE_STATE)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.CALL_PHONE)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.READ_CALL_LOG)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.WRITE_CALL_LOG)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.ADD_VOICEMAIL)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.USE_SIP)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.PROCESS_OUTGOING_CALLS)) {
            warningRegardingPermission(PERMISSION_WARNING_PHONE, Snackbar.LENGTH_INDEFINITE);
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_PHONE, REQUEST_PERMISSION_PHONE_RESULT_CODE);
        }
    }

    protected void requestSensorsPermission() {
        // Single-permission group for body sensors; success reports 1150.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.BODY_SENSORS) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.BODY_SENSORS)) {
                warningRegardingPermission(PERMISSION_WARNING_SENSORS, Snackbar.LENGTH_INDEFINITE);
            } else {
                ActivityCompat.requestPermissions(this, PERMISSIONS_SENSORS, REQUEST_PERMISSION_SENSORS_RESULT_CODE);
            }
        } else {
            onPermissionResult(REQUEST_PERMISSION_SENSORS_RESULT_CODE);
        }
    }

    protected void requestSMSPermission() {
        // All five SMS/MMS permissions must be granted; otherwise the whole array is requested or
        // the warning path is taken.
        if (ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.RECEIVE_WAP_PUSH) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.RECEIVE_MMS) == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(REQUEST_PERMISSION_SMS_RESULT_CODE);
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.SEND_SMS)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.RECEIVE_SMS)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.READ_SMS)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.RECEIVE_WAP_PUSH)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.RECEIVE_MMS)) {
            warningRegardingPermission(PERMISSION_WARNING_SMS, Snackbar.LENGTH_INDEFINITE);
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_SMS, REQUEST_PERMISSION_SMS_RESULT_CODE);
        }
    }

    protected void requestSroragePermission() {
        // Read and write external storage must both be granted before 1152 is reported straight
        // away.
        if (ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(PermissionBaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            onPermissionResult(REQUEST_PERMISSION_STORAGE_RESULT_CODE);
            return;
        }
        if (ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale(PermissionBaseActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            warningRegardingPermission(PERMISSION_WARNING_STORAGE, Snackbar.LENGTH_INDEFINITE);
        } else {
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_PERMISSION_STORAGE_RESULT_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Routes each known code to the shared helper with that group's message. Any other code,
        // including 1247 (which is never requested), only reaches the super call.
        switch (requestCode) {
            case REQUEST_PERMISSION_CALENDER_RESULT_CODE:
                onRequestPermissionsResult(requestCode, grantResults, PERMISSION_WARNING_CALENDER);
                break;
            case REQUEST_PERMISSION_CAMERA_RESULT_CODE:
                onRequestPermissionsResult(requestCode, grantResults, PERMISSION_WARNING_CAMERA);
                break;
            case REQUEST_PERMISSION_CONTACTS_RESULT_CODE:
                onRequestPermissionsResult(requestCode, grantResults, PERMISSION_WARNING_CONTACTS);
                break;
            case REQUEST_PERMISSION_LOCATIONS_RESULT_CODE:
                onRequestPermissionsResult(requestCode, grantResults, PERMISSION_WARNING_LOCATIONS);
                break;
            case REQUEST_PERMISSION_MICROPHONE_RESULT_CODE:
                onRequestPermissionsResult(requestCode, grantResults, PERMISSION_WARNING_MICROPHONE);
                break;
            case REQUEST_PERMISSION_PHONE_RESULT_CODE:
                onRequestPermissionsResult(requestCode, grantResults, PERMISSION_WARNING_PHONE);
                break;
            case REQUEST_PERMISSION_SENSORS_RESULT_CODE:
                onRequestPermissionsResult(requestCode, grantResults, PERMISSION_WARNING_SENSORS);
                break;
            case REQUEST_PERMISSION_SMS_RESULT_CODE:
                onRequestPermissionsResult(requestCode, grantResults, PERMISSION_WARNING_SMS);
                break;
            case REQUEST_PERMISSION_STORAGE_RESULT_CODE:
                onRequestPermissionsResult(requestCode, grantResults, PERMISSION_WARNING_STORAGE);
                break;
        }
        // Runs after the switch for every code, so the FragmentActivity can still deliver results
        // for requests made by its fragments.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * For example, a location request answered with grantResults {GRANTED, DENIED} fails
     * verifyPermissions and reports 1247. The same answer for calendar goes to the warning path
     * with the calendar message.
     */
    private void onRequestPermissionsResult(int requestCode, int[] grantResults, String message) {
        if (verifyPermissions(grantResults)) {
            onPermissionResult(requestCode);
        } else {
            // This keeps the location outcome the same whether the refusal came from an earlier
            // denial (the rationale branch) or from the dialog that was just answered.
            if (requestCode == REQUEST_PERMISSION_LOCATIONS_RESULT_CODE) {
                onPermissionResult(REQUEST_PERMISSION_LOCATIONS_DENIED_RESULT_CODE);
            } else {
                warningRegardingPermission(message, Snackbar.LENGTH_INDEFINITE);
            }
        }
    }

    /**
     * Receives a group's request code when all of its permissions are granted, whether before the
     * request or in response to it, and receives 1247 when location is refused; other denials
     * never reach this method.
     */
    protected abstract void onPermissionResult(int requestCode);

    private boolean verifyPermissions(int[] grantResults) {
        // At least one result must be checked.
        if (grantResults.length < 1) {
            return false;
        }
        // Verify that each required permission has been granted, otherwise return false.
        for (int result : grantResults) {
            // A single non-granted entry fails the whole group: {0, 0} passes, but {0, -1} returns
            // false because -1 is PERMISSION_DENIED.
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void warningRegardingPermission(final String info, final int snackBarTime) {
        // Looks up the activity's content root (android.R.id.content) from the decor view and
        // passes it on with the message and duration.
        warnRegardingPermission(getWindow().getDecorView().findViewById(android.R.id.content), info, snackBarTime);
    }

    // Only checks the platform version; no warning is shown.
    private void warnRegardingPermission(final View contentView, final String info, final int snackBarTime) {
        if (!isAndroidM()) {
            return;
        }
    }

    public boolean isAndroidM() {
        // True on API level 23 (Marshmallow) and above, the levels where permissions are granted
        // at runtime rather than at install time.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }
}
