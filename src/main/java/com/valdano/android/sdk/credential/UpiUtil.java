/*
 * Builds pipe-separated HMAC messages and signs them with CryptoUtils.encryptMessage. computeHmac
 * feeds its arguments positionally into buildHmacMessage, logs the message in debuggable builds,
 * and returns the signature, or null if anything throws.
 */
package com.valdano.android.sdk.credential;

import com.valdano.android.sdk.api.PhonePe;
import com.valdano.android.sdk.util.CryptoUtils;

public class UpiUtil {

    /**
     * The first four fields are skipped when null, while the last three are always appended, with
     * a null one written as the text "null". For example, ("a", null, "p", null, "u", "d", "s")
     * gives "a|p|u|d|s".
     */
    public static String buildHmacMessage(String appId, String merchantId,
                                          String merchantPassword, String tranId,
                                          String callbackURL, String tranDate,
                                          String sessionId) {

        StringBuilder strBuilder = new StringBuilder();
        if (appId != null) {
            strBuilder.append(appId);
            strBuilder.append("|");
        }

        if (merchantId != null) {
            strBuilder.append(merchantId);
            strBuilder.append("|");
        }

        if (merchantPassword != null) {
            strBuilder.append(merchantPassword);
            strBuilder.append("|");
        }

        if (tranId != null) {
            strBuilder.append(tranId);
            strBuilder.append("|");
        }

        strBuilder.append(callbackURL).append("|").append(tranDate)
                .append("|").append(sessionId);

        return strBuilder.toString();
    }

    public static String computeHmac(String appId, String merchantId, String challenge, final String hmacPsp, String tranId,
                                     String callbackURL, final String hmacSigningKey, String sessionId) {

        String sha512hex = null;
        try {
            String unencryptedHmacPSP = buildHmacMessage(appId,merchantId,challenge,hmacPsp,tranId,callbackURL,sessionId);

            if (PhonePe.isDebuggable()) {
                android.util.Log.v("UPIUtil", "PSP HMAC Message:" + unencryptedHmacPSP);
            }
            sha512hex = CryptoUtils.encryptMessage(unencryptedHmacPSP, hmacSigningKey);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return sha512hex;
    }

}
