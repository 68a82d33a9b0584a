/*
 * Callback through which SmsReceiver passes an incoming message's sender and full body.
 */
package com.valdano.android.sdk.ui.sms;

public interface SmsListener {
    void onOtpMessage(String sender, String message);
}
