/*
 * Groups static helpers for amount formatting, phone number normalisation, string checks, and
 * message encryption and decryption. encryptMessage hands encoding and encryption to CryptoHelper
 * with a Base64-decoded token. decryptMessage reverses an AES layer keyed from KeyProvider, then
 * Base64-decodes the result.
 */
package com.valdano.android.sdk.util;

import android.content.Context;
import android.util.Base64;

import com.valdano.android.sdk.payload.SdkContext;
import com.valdano.android.sdk.util.logging.Logger;
import com.valdano.android.sdk.util.logging.LoggerFactory;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

    private static Logger logger = LoggerFactory.getLogger(CryptoUtils.class);

    public static SdkContext newRequestBuilder() {
        return new SdkContext();
    }

    /**
     * Treats amount as hundredths, so 12345 becomes "123.45". Locale.ENGLISH keeps a dot as the
     * decimal separator whatever the device locale.
     */
    public static String formatAmount(long amount) {
        return String.format(Locale.ENGLISH, "%.2f", (double) amount / 100.00);
    }

    /**
     * Returns null on any failure, because exceptions are caught and only printed. The plaintext
     * message is logged only when debug logging is on.
     */
    public static String encryptMessage(String message, String trustExchangeToken) {
        String resultMessage = null;
        try {
            CryptoHelper helper = new CryptoHelper();
            if (logger.isDebugEnabled()) {
                logger.debug("Trust creator message:" + message);
            }
            byte[] encrypted = helper.encode(message);
            byte[] token = Base64.decode(trustExchangeToken, Base64.NO_WRAP);
            byte[] finalData = helper.encrypt(encrypted, token);
            resultMessage = Base64.encodeToString(finalData, Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return resultMessage;
    }

    /**
     * The AES output is itself Base64 text, so it is decoded again and read as UTF-8 to get the
     * final string.
     */
    public static String decryptMessage(Context context, String encryptedMessage) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        String msg = decryptAes(encryptedMessage, KeyProvider.getKey(context));

        byte[] data = android.util.Base64.decode(msg.getBytes("UTF-8"), android.util.Base64.DEFAULT);
        String decoded = new String(data, "UTF-8");

        return decoded;
    }

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.equals("");
    }

    /**
     * Checks length and prefix only, not digits. Twelve characters starting with 91 are returned
     * as is, and ten characters get 91 prefixed, so 9876543210 becomes 919876543210. Any other
     * length gives null, and a null number throws.
     */
    public static String toIndianPhoneNumber(String number) {
        if (number.length() == 12 && number.startsWith("91")) {
            return number;
        } else if (number.length() == 10) {
            return "91" + number;
        }
        return null;
    }

    /**
     * The AES-128 key is the first 16 bytes of the SHA-1 digest of the UTF-8 key string. The
     * Base64-decoded input is decrypted in ECB mode with PKCS5 padding.
     */
    public static String decryptAes(String messageText, String key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        byte[] keyBytes = MessageDigest.getInstance("SHA-1").digest(key.getBytes("UTF-8"));
        keyBytes = Arrays.copyOfRange(keyBytes, 0, 16);

        SecretKeySpec spec = new SecretKeySpec(keyBytes, "AES");
        cipher.init(Cipher.DECRYPT_MODE, spec);
        byte[] cipherText = cipher.doFinal(Base64.decode(messageText, Base64.NO_WRAP));

        return new String(cipherText, "UTF-8");
    }

    /**
     * A plain substring test for a fixed campaign marker; a null input throws.
     */
    public static boolean hasCampaignId(String s1) {
        return (s1.contains("PhonePeCampaignId"));
    }
}
