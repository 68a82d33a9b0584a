// Stand-in for the Paytm PG SDK (the payment service is not rebuilt): it answers every transaction
// with a TXN_FAILURE response for the order, or TXN_SUCCESS once a test calls setPaid(true).
package com.paytm.pgsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class PaytmPGService {
    private static boolean paid;

    private PaytmOrder order;

    public static void setPaid(boolean paid) {
        PaytmPGService.paid = paid;
    }

    public static PaytmPGService getProductionService() {
        return new PaytmPGService();
    }

    /**
     * The certificate is ignored in this stub.
     */
    public void initialize(PaytmOrder order, Object certificate) {
        this.order = order;
    }

    /**
     * No payment page opens, unlike the Paytm SDK: the context and both flags are ignored, and the
     * response is posted straight to the main looper, with TXNID, TXNDATE and RESPCODE made up
     * here.
     */
    public void startPaymentTransaction(Context context, boolean hideHeader, boolean sendAllChecksumResponseParameters,
                                        final PaytmPaymentTransactionCallback callback) {
        if (order == null) {
            callback.someUIErrorOccurred("Order is not initialized");
            return;
        }
        final Bundle response = new Bundle();
        response.putString("ORDERID", order.params.get("ORDER_ID"));
        response.putString("MID", order.params.get("MID"));
        response.putString("TXNID", UUID.randomUUID().toString());
        response.putString("TXNAMOUNT", order.params.get("TXN_AMOUNT"));
        response.putString("CURRENCY", "INR");
        response.putString("TXNDATE", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US).format(new Date()));
        response.putString("STATUS", paid ? "TXN_SUCCESS" : "TXN_FAILURE");
        response.putString("RESPCODE", paid ? "01" : "227");
        response.putString("RESPMSG", paid ? "Txn Success" : "Payment not completed");
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callback.onTransactionResponse(response);
            }
        });
    }
}
