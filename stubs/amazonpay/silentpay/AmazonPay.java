// Stand-in for the Amazon Pay silent-pay SDK (the payment service is not rebuilt): unpaid by
// default (no linked wallet, every charge cancelled); a test calls setPaid(true) to have charges
// complete and their status read SUCCESS.
package amazonpay.silentpay;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.browser.customtabs.CustomTabsIntent;

import java.util.HashMap;
import java.util.UUID;

public final class AmazonPay {
    static boolean paid;
    private static HashMap<String, String> lastCharge;

    public static void setPaid(boolean paid) {
        AmazonPay.paid = paid;
    }

    public static Intent getAuthorizationIntent(Context context, CustomTabsIntent customTabsIntent) {
        // The custom tabs intent is ignored in this stub, and its own AuthorizationActivity opens
        // instead; the SDK uses that intent to show Amazon's linking page in a browser tab.
        return new Intent(context, AuthorizationActivity.class);
    }

    public static void getBalance(Context context, GetBalanceRequest request, final APayCallback callback) {
        final Bundle bundle = new Bundle();
        // The balance is fixed at 0.00 in this stub, whereas the SDK reports the linked wallet's
        // actual balance.
        bundle.putString(GetBalanceResponse.KEY_BALANCE, "0.00");
        post(callback, paid ? bundle : null, paid ? null : new APayError("Amazon Pay account is not linked"));
    }

    public static void processCharge(Context context, CustomTabsIntent customTabsIntent, PendingIntent completionIntent,
                                     PendingIntent cancelIntent, EncryptedRequest request) {
        Intent result = new Intent();
        if (paid) {
            HashMap<String, String> parameters = new HashMap<>();
            parameters.put("transactionId", UUID.randomUUID().toString());
            parameters.put("transactionStatus", GetChargeStatusResponse.TransactionStatus.SUCCESS.name());
            parameters.put("transactionDate", String.valueOf(System.currentTimeMillis()));
            lastCharge = parameters;
            result.putExtra(ProcessChargeResponse.EXTRA_PARAMETERS, parameters);
        } else {
            result.putExtra(APayError.EXTRA_ERROR, "Payment was not completed");
        }
        try {
            (paid ? completionIntent : cancelIntent).send(context, 0, result);
        } catch (PendingIntent.CanceledException e) {
            Log.e("AmazonPay", "result screen is gone", e);
        }
    }

    /** The request is encrypted by the merchant server, so the status given is the latest charge's. */
    public static void getChargeStatus(Context context, EncryptedRequest request, APayCallback callback) {
        HashMap<String, String> parameters = lastCharge;
        if (!paid || parameters == null) {
            parameters = new HashMap<>();
            parameters.put("transactionStatus", GetChargeStatusResponse.TransactionStatus.FAILURE.name());
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable(GetChargeStatusResponse.KEY_PARAMETERS, parameters);
        post(callback, bundle, null);
    }

    private static void post(final APayCallback callback, final Bundle success, final APayError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(success);
                }
            }
        });
    }
}
