package com.valdano.android.sdk.callback;

/**
 * Contains callback methods for transaction result
 *
 */
public interface BridgeResultCallback {

    /**
     * Reports the result of a payment
     */
    void onPaymentResult(
            int successType,
            final String code,
            final String message,
            final String info,
            final String provider,
            final String extra);
}
