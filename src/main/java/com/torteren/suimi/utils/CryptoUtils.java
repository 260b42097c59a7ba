/*
 * Wraps an AES key for turning strings into ciphertext and back. getCipher derives the key once,
 * and encode and decode each build a fresh Cipher, so calls on one instance share no cipher state.
 * encode turns UTF-8 text into Base64 without line breaks, and decode reverses exactly that. Any
 * failure, such as a wrong key or bad padding, becomes IllegalStateException.
 */
package com.torteren.suimi.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The protocol's cipher: AES with a key made from the given text (its SHA-256), as Base64.
 */
public class CryptoUtils {

    /** The key of the login password. */
    public static final String KEY = "ssy_login_key";

    /**
     * Set once in the constructor; encode and decode only read it.
     */
    private final SecretKeySpec secretKey;

    private CryptoUtils(String key) {
        try {
            // Only the first 16 of the digest's 32 bytes are used, which gives a 128-bit AES key.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
            secretKey = new SecretKeySpec(digest, 0, 16, "AES");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static CryptoUtils getCipher(String key) {
        // A null key is treated as "", so the digest still runs. Each call derives a new instance,
        // so code that reuses one key can keep one instance.
        return new CryptoUtils(key == null ? "" : key);
    }

    public String encode(String text) {
        try {
            // PKCS5 padding fills the data up to whole 16-byte blocks. For example, 5 bytes pad to
            // 16 and 16 bytes pad to 32, which give 24 and 44 Base64 characters.
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, secretKey);
            return Base64.encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public String decode(String text) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, secretKey);
            // The Base64 flag must match encode's. Decoding with a different key usually fails the
            // padding check and throws.
            return new String(cipher.doFinal(Base64.decode(text, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
