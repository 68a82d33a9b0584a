package com.valdano.android.sdk.util;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * encode hashes the message (SHA-512) and encrypt seals the hash with AES under the given key.
 */
public class CryptoHelper {

    public byte[] encode(String message) throws Exception {
        return MessageDigest.getInstance("SHA-512").digest(message.getBytes("UTF-8"));
    }

    public byte[] encrypt(byte[] data, byte[] key) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"));
        return cipher.doFinal(data);
    }
}
