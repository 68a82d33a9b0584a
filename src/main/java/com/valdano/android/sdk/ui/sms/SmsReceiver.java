/*
 * Turns an SMS_RECEIVED broadcast into one sender and one message body, then passes them to
 * whichever SmsListener was set last.
 */
package com.valdano.android.sdk.ui.sms;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.util.Log;

import com.valdano.android.sdk.api.PhonePe;

public class SmsReceiver extends BroadcastReceiver {
    private SmsListener listener;

    public void setListener(SmsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final Bundle bundle = intent.getExtras();
        try {
            if (bundle != null) {
                // A long message arrives as several PDUs. Their bodies are concatenated in order
                // so the listener sees the whole text, and the sender is taken from the first PDU
                // only.
                final Object[] pdusObj = (Object[]) bundle.get("pdus");
                if (pdusObj != null) {
                    String senderNum = null;
                    StringBuilder messageBuilder = new StringBuilder();
                    for (Object object : pdusObj) {
                        SmsMessage smsMessage = null;
                        // From API 23 the format extra selects the PDU parser, defaulting to 3gpp
                        // when the extra is absent; older releases use the single-argument form.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            smsMessage = SmsMessage.createFromPdu((byte[]) object, bundle.getString("format", "3gpp"));
                        } else {
                            smsMessage = SmsMessage.createFromPdu((byte[]) object);
                        }
                        if (senderNum == null) {
                            senderNum = smsMessage.getDisplayOriginatingAddress();
                        }
                        messageBuilder.append(smsMessage.getDisplayMessageBody());
                    }
                    String message = messageBuilder.toString();
                    if (PhonePe.isDebuggable()) {
                        Log.i("SmsReceiver", "senderNum: " + senderNum);
                    }
                    // With no listener set, the message is parsed and then dropped.
                    if (listener != null) {
                        listener.onOtpMessage(senderNum, message);
                    }
                }
            }
        } catch (Exception e) {
            if (PhonePe.isDebuggable()) {
                Log.i("SmsReceiver", "Exception smsReceiver" + e);
            }
        }
    }
}
