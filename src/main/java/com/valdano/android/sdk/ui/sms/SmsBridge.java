/*
 * Exposes SIM-state, outgoing-SMS and incoming-OTP operations to JavaScript in a WebView, and
 * reports each outcome as JSON built with Gson through BridgeCallback.dispatchEvent. Each
 * JavaScript entry point stores its callback name, callback URL and request JSON in fields. It
 * then either acts at once or reports PERMISSION_NOT_GRANTED. When onRequestPermissionsResult
 * later reports a grant, it resumes the matching action using those same stored fields. Sending
 * registers sentReceiver, which turns the radio result into a success or error event, and OTP
 * listening registers an SmsReceiver that calls back into onOtpMessage. The two registration flags
 * let unregisterReceivers and stopListeningToOTP undo only what was registered.
 */
package com.valdano.android.sdk.ui.sms;

import android.Manifest;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.callback.BaseBridgeHandler;
import com.valdano.android.sdk.callback.BridgeCallback;
import com.valdano.android.sdk.enums.Permission;
import com.valdano.android.sdk.data.model2.DataWrapper;
import com.valdano.android.sdk.data.model2.DeviceDetails;
import com.valdano.android.sdk.data.model2.DeviceInfoParams;
import com.valdano.android.sdk.data.model2.DeviceSimPayload;
import com.valdano.android.sdk.data.model2.ErrorEvent;
import com.valdano.android.sdk.data.model2.OtpRequest;
import com.valdano.android.sdk.data.model2.PermissionsListResponse;
import com.valdano.android.sdk.data.model2.RegexConfig;
import com.valdano.android.sdk.data.model2.SentResult;
import com.valdano.android.sdk.data.model2.SmsMessage2;
import com.valdano.android.sdk.data.model2.StatusResponse;
import com.valdano.android.sdk.data.model.bridge.SystemInfo;
import com.valdano.android.sdk.util.CellDetails;
import com.valdano.android.sdk.util.DeviceLocation;
import com.valdano.android.sdk.util.PermissionUtils;
import com.valdano.android.sdk.util.SimUtils;
import com.valdano.android.sdk.util.SimUtils.SimChoice;
import com.valdano.android.sdk.util.SimUtils.SimCountStatus;
import com.valdano.android.sdk.util.SimUtils.SimInfo;
import com.valdano.android.sdk.util.TamperDetector;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SmsBridge extends
        BaseBridgeHandler implements SmsListener {

    /**
     * Gathers the device identifiers, screen density, location, OS version, type and manufacturer
     * from the CellDetails instance into one DeviceInfoParams. The extra-info slot is always null
     * because getExtraInfo returns null.
     */
    public DeviceInfoParams buildDeviceInfo() {
        String deviceId = deviceInfo.getDeviceId();
        String devCode = deviceInfo.getDeviceCode();
        String adId = deviceInfo.getAdvertisingId();
        String mdpi = deviceInfo.getScreenDensity();
        DeviceLocation loc = deviceInfo.getLocation();
        String osVersion = deviceInfo.getOsVersion();
        String type = deviceInfo.getDeviceType();
        String manufacturer = deviceInfo.getManufacturer();
        return new DeviceInfoParams(loc, mdpi, deviceId, devCode, manufacturer, osVersion, getExtraInfo(), type, adId);
    }

    
    /**
     * Combines build properties with the result of every TamperDetector probe. The taint-class and
     * hook-framework checks are merged with ||, so either one alone sets that flag. Each call
     * reruns the file, package and /proc reads on the calling thread.
     */
    public SystemInfo buildSystemInfo() {
        SystemInfo systemInfo =  new SystemInfo(
                deviceInfo.getModel(),
                deviceInfo.getDeviceCode(),
                deviceInfo.getBrand(),
                deviceInfo.getProduct(),
                deviceInfo.getHardware(),
                deviceInfo.getFingerprint(),
                deviceInfo.getManufacturer(),
                TamperDetector.hasRootFiles(),
                TamperDetector.hasRootManagerFiles(),
                TamperDetector.hasSystemRootFiles(),
                TamperDetector.hasEmulatorDrivers(),
                TamperDetector.hasDangerousFiles(),
                TamperDetector.hasRootPackages(activity),
                TamperDetector.hasTaintClass() || TamperDetector.isHookFrameworkPresent(),
                TamperDetector.isDebuggerAttached(),
                TamperDetector.isTracerAttached()
        );


        return systemInfo;
    }

    /**
     * Host activity, used for receiver registration, permission checks and launching the SMS app.
     */
    private Activity activity;

    private SmsReceiver smsReceiver;
    /**
     * receiverRegistered tracks the incoming-SMS receiver and smsReceiverRegistered tracks
     * sentReceiver. Both are checked before unregistering, so unregisterReceiver is only called
     * for a receiver this class registered.
     */
    private boolean receiverRegistered;
    private boolean smsReceiverRegistered;
    /**
     * requestJson, callbackName and callbackUrl hold only the most recent JavaScript call. Every
     * response, including the later sent-status broadcast, uses whatever values they hold at
     * dispatch time, so a newer call redirects an older pending result.
     */
    private String requestJson;
    private String otpRegex;
    private Gson gson;
    private CellDetails deviceInfo;
    private BridgeCallback bridgeCallback;
    private String callbackName, callbackUrl;
    /**
     * Copied from the callback fields when listening starts, so OTP events keep going to the
     * listener's callback even after other bridge calls overwrite callbackName and callbackUrl.
     */
    private String otpCallbackName, otpCallbackUrl;

    /**
     * Creates the SmsReceiver up front but registers nothing; receivers are registered only when
     * sending or listening begins.
     */
    public SmsBridge(Activity activity,  CellDetails deviceInfo, Gson gson, BridgeCallback bridgeCallback) {
        this.activity = activity;
        this.smsReceiver = new SmsReceiver();
        this.gson = gson;
        this.deviceInfo = deviceInfo;
        this.bridgeCallback = bridgeCallback;
    }

    /**
     * Reports a missing permission as an error status, with a data payload that lists that one
     * permission by its enum name, sent to the current callback.
     */
    private void sendPermissionDenied(Permission permission) {
        PermissionsListResponse.PermissionItem permissionItem = new PermissionsListResponse.PermissionItem();
        permissionItem.permissionType = permission.name();
        ErrorEvent event = new ErrorEvent();
        event.error = "PERMISSION_NOT_GRANTED";
        String statusJson = gson.toJson(event, ErrorEvent.class);
        PermissionsListResponse response = new PermissionsListResponse();
        response.permission = new ArrayList<>();
        response.permission.add(permissionItem);
        DataWrapper data = new DataWrapper();
        data.setData(response);
        bridgeCallback.dispatchEvent(callbackName, statusJson, null, callbackUrl, gson.toJson(data, DataWrapper.class), false);
    }

    /**
     * Sends an error status with an empty PermissionsListResponse as data, so this error path
     * keeps the same data shape as the permission-denied event.
     */
    private void sendErrorResponse(String errorMessage) {
        ErrorEvent event = new ErrorEvent();
        event.error = errorMessage;
        String statusJson = gson.toJson(event, ErrorEvent.class);
        DataWrapper data = new DataWrapper();
        data.setData(new PermissionsListResponse());
        bridgeCallback.dispatchEvent(callbackName, statusJson, null, callbackUrl, gson.toJson(data, DataWrapper.class), false);
    }

    /**
     * The sent PendingIntent broadcasts the "Send SMS" action that sentReceiver filters on.
     * Because the intent and request code 0 are the same on every call, FLAG_UPDATE_CURRENT makes
     * repeated sends share one PendingIntent rather than create new ones.
     */
    private void dispatchSms(String phone, String message, SimChoice simType, SimInfo simOfChoice) {
        String str = "Send SMS";
        Intent intent = new Intent(str);

        PendingIntent shortMessageIntent = PendingIntent
                .getBroadcast(activity, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

        smsReceiverRegistered = true;


        // The receiver is registered before sendTextMessage so the result broadcast has a listener
        // when it arrives, and the flag is set first so unregisterReceivers can remove it.
        this.activity.registerReceiver(sentReceiver, new IntentFilter(str));

        SmsManager smsManager;
        // A null simType sends nothing and produces no event.
        if (simType != null) {
            // CHOOSER hands the message to an external SMS app instead of sending directly, so
            // this path produces no sent broadcast.
            if (simType.equals(SimChoice.CHOOSER)) {
                openSmsApp(phone, message);
            } else {
                // A per-subscription SmsManager needs API 22, so older devices and the DEFAULT
                // choice use the default SIM. Otherwise simOfChoice supplies the subscription id
                // and must be present in the request.
                if (simType.equals(SimChoice.DEFAULT) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
                    smsManager = SmsManager.getDefault();
                } else {
                    smsManager = SmsManager.getSmsManagerForSubscriptionId(simOfChoice.subscriptionId);
                }

                // No delivery intent is passed, so only the sent result is reported, never
                // delivery to the recipient.
                smsManager.sendTextMessage(phone, null, message, shortMessageIntent, null);
            }
        }

    }

    /**
     * Opens a compose screen through an smsto: URI, with the body and address as extras;
     * exit_on_sent asks the messaging app to return after sending. Request code 100 is the value
     * that handleActivityResult matches.
     */
    private void openSmsApp(String phone, String message) {
        Intent sendIntent = new Intent(Intent.ACTION_VIEW);
        sendIntent.setData(Uri.parse("smsto:" + phone));
        sendIntent.putExtra("sms_body", message);
        sendIntent.putExtra("address", phone);
        sendIntent.putExtra("exit_on_sent", true);

        try {
            activity.startActivityForResult(sendIntent, 100);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No application capable of sending SMS!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps the sent broadcast's result code to an outcome. RESULT_OK sends a SENT success event,
     * each named SmsManager error gets its own message, and any other code falls back to a generic
     * send failure.
     */
    BroadcastReceiver sentReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent intent) {
            String errorMessage = null;
            boolean sent = true;
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    sent = true;
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    errorMessage = "Sms Generic Failure";
                    sent = false;
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    errorMessage = "No Service";
                    sent = false;
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    errorMessage = "Null PDU";
                    sent = false;
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    errorMessage = "Radio Off";
                    sent = false;
                    break;
                default:
                    errorMessage = "Sms Send Failure";
                    sent = false;
                    break;
            }

            if (!sent) {
                sendErrorResponse(errorMessage);

            } else {
                sendOtpReceived();
            }
        }
    };

    /**
     * Parses the stored request JSON. Both message and phone number must be non-empty, and this is
     * checked before any receiver is registered or anything is sent.
     */
    private void sendSmsFromRequest() {
        SmsMessage2 smsMessage = gson.fromJson(requestJson, SmsMessage2.class);

        SimChoice simChoice = smsMessage.userSimChoice;
        SimInfo simOfChoice = smsMessage.simOfChoice;
        if(TextUtils.isEmpty(smsMessage.message) || TextUtils.isEmpty(smsMessage.phoneNumber)) {
            sendErrorResponse("Message or Phone Empty");
            return;
        }
        dispatchSms(smsMessage.phoneNumber, smsMessage.message, simChoice, simOfChoice);
    }

    /**
     * Builds the SIM-state payload from device details (with 3 as the third DeviceDetails
     * argument), the SIM count status, and SIM details. The details are added only when one or two
     * subscriptions are active. Success goes in the status slot, whereas the failure paths fill
     * the error slot.
     */
    private void sendSimState() {
        DeviceInfoParams deviceDetailsParams = buildDeviceInfo();
        SystemInfo systemInfo = buildSystemInfo();
        DeviceDetails deviceDetails = new DeviceDetails(deviceDetailsParams, systemInfo, 3);
        SimCountStatus simStatus = SimUtils.getSimStatus(activity);
        DeviceSimPayload payload = new DeviceSimPayload();
        payload.setDeviceDetails(deviceDetails);
        payload.setSimState(simStatus);
        if(!simStatus.equals(SimCountStatus.UNKNOWN)) {
            payload.setSimDetails(SimUtils.getActiveSimInfos(activity));
        }
        DataWrapper dataWrapper = new DataWrapper();

        String statusJson = gson.toJson(StatusResponse.SUCCESS);
        dataWrapper.setData(payload);
        String json = gson.toJson(dataWrapper, DataWrapper.class);
        this.bridgeCallback.dispatchEvent(callbackName, null, statusJson, callbackUrl, json, false);
    }

    /**
     * Reads the regex from the request JSON; a null parse result leaves otpRegex null. It then
     * snapshots the current callback into the OTP fields and registers smsReceiver for
     * SMS_RECEIVED, with this bridge as its listener.
     */
    private void startSmsReceiver() {
        RegexConfig regexConfig = gson.fromJson(requestJson, RegexConfig.class);
        otpRegex = regexConfig == null ? null : regexConfig.regex;
        otpCallbackName = callbackName;
        otpCallbackUrl = callbackUrl;
        smsReceiver.setListener(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.provider.Telephony.SMS_RECEIVED");
        receiverRegistered = true;
        activity.registerReceiver(smsReceiver, filter);
    }

    /**
     * Whatever its name suggests, this reports a successful SMS send: a SUCCESS status with
     * SentResult.SENT as data, sent to the current callback.
     */
    private void sendOtpReceived() {
        DataWrapper data = new DataWrapper();
        String statusJson = gson.toJson(StatusResponse.SUCCESS, StatusResponse.class);
        data.setData(SentResult.SENT);
        String json = gson.toJson(data, DataWrapper.class);
        this.bridgeCallback.dispatchEvent(callbackName, null, statusJson, callbackUrl, json, false);
    }

    private String getExtraInfo() {
        return null;
    }

    public void onSmsAppResult() {

    }

    /**
     * Only request code 100, used by openSmsApp, is forwarded. The codes are logged in debuggable
     * builds, and the result code is otherwise ignored.
     */
    public void handleActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PhonePe.isDebuggable()) {
            Log.i("TESTING SMS FLOW :  ", "requestCode " + " " + requestCode + " " + "resultCode " + resultCode);
        }
        if (requestCode == 100) {
            onSmsAppResult();
        }
    }


    @Override
    public void onOtpMessage(String sender, String message) {
        // Applies the stored regex to the combined message body, and only capture group 1 is sent
        // as the OTP. No match or a pattern without a group sends nothing. For example, with
        // (\d{6}) and the body "Code 482913 valid", group 1 is 482913.
        Matcher matcher = Pattern.compile(otpRegex).matcher(message);
        if (matcher.find() && matcher.groupCount() > 0) {
            String otp = matcher.group(1);
            OtpRequest otpRequest = new OtpRequest(otp);
            DataWrapper data = new DataWrapper();
            String statusJson = gson.toJson(StatusResponse.SUCCESS, StatusResponse.class);
            data.setData(otpRequest);
            String json = gson.toJson(data, DataWrapper.class);
            this.bridgeCallback.dispatchEvent(otpCallbackName, null, statusJson, otpCallbackUrl, json, false);
        }
    }

    /**
     * Only the first permission and its result are examined. A denial reports that permission, and
     * a grant resumes the action for that permission using the stored request fields. Other
     * permissions, or an empty result array, do nothing.
     */
    public void onRequestPermissionsResult(String[] permissions, int[] grantResults) {
        if (grantResults.length > 0) {
            boolean grantedResult = grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (!grantedResult) {
                sendPermissionDenied(PermissionUtils.toPermission(permissions[0]));
            } else {

                switch (permissions[0]) {
                    case Manifest.permission.SEND_SMS:
                        sendSmsFromRequest();
                        break;
                    case android.Manifest.permission.READ_PHONE_STATE:
                        sendSimState();
                        break;
                    case android.Manifest.permission.READ_SMS:
                        startSmsReceiver();
                        break;
                }
            }
        }
    }

    /**
     * Each flag is cleared as its receiver is removed, so a second call does nothing.
     */
    public void unregisterReceivers() {
        if (receiverRegistered)  {
            receiverRegistered = false;
            activity.unregisterReceiver(smsReceiver);
        }

        if (smsReceiverRegistered) {
            smsReceiverRegistered = false;
            activity.unregisterReceiver(sentReceiver);
        }
    }

    /*JS Interface Method for getting the SIM State*/
    @JavascriptInterface
    public void getSimState(String callbackUrl, String requestJson, String callbackName) {

        // READ_PHONE_STATE is not checked here. Without it, SimUtils reports UNKNOWN and the
        // payload carries no SIM details.
        this.callbackName = callbackName;
        this.callbackUrl = callbackUrl;
        this.requestJson = requestJson;

        sendSimState();
    }

    /*JS Interface Method for sending Sms For OTP*/
    @JavascriptInterface
    public void sendSMS(String callbackUrl, String requestJson, String callbackName) {

        this.callbackName = callbackName;
        this.callbackUrl = callbackUrl;
        this.requestJson = requestJson;
        // Without SEND_SMS the denial is reported at once, and the send resumes only if
        // onRequestPermissionsResult later reports the grant.
        if (PermissionUtils.hasPermission(activity, Manifest.permission.SEND_SMS)) {
            sendSmsFromRequest();
        } else {
            sendPermissionDenied(Permission.SEND_SMS);
        }
    }

    /*JS Interface Method for Start Sms Receiver*/
    @JavascriptInterface
    public void startListeningToOTP(String callbackUrl, String requestJson, String callbackName) {

        this.callbackName = callbackName;
        this.callbackUrl = callbackUrl;
        this.requestJson = requestJson;
        // Listening requires READ_SMS; a later grant reported to onRequestPermissionsResult starts
        // the receiver.
        if (PermissionUtils.hasPermission(activity, android.Manifest.permission.READ_SMS)) {
            startSmsReceiver();
        } else {
            sendPermissionDenied(Permission.RECEIVE_SMS);
        }
    }

    @JavascriptInterface
    public void stopListeningToOTP() {
        // Removes only the incoming-SMS receiver; sentReceiver stays registered until
        // unregisterReceivers runs.
        if (receiverRegistered) {
            activity.unregisterReceiver(smsReceiver);
            receiverRegistered = false;
        }
    }
}
