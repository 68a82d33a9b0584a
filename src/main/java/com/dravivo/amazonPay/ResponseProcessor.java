package com.dravivo.amazonPay;

import amazonpay.silentpay.APayError;
import amazonpay.silentpay.ProcessChargeResponse;

import android.content.Intent;
import android.util.Log;
import android.widget.TextView;

/**
 * Reads the result Amazon Pay sends back to the completion or cancel screen.
 */
public class ResponseProcessor {

    /**
     * Returns the ProcessChargeResponse of a completed charge, else the APayError, else null. The
     * result is logged under tag and written into view.
     */
    public static Object processIntentForTextView(Intent intent, TextView view, String tag) {
        Object response = null;
        try {
            response = ProcessChargeResponse.fromIntent(intent);
            if (response == null) {
                response = APayError.fromIntent(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d(tag, "" + response);
        if (view != null && response != null) {
            view.setText(response.toString());
        }
        return response;
    }
}
