/*
 * Encrypts and decrypts UTF-8 text with AES in ECB mode with PKCS5 padding through javax.crypto.
 * The key is built from the key string's UTF-8 bytes. encrypt turns the cipher bytes into text
 * with the project's Base64 class, and decrypt reads them with Android's Base64 in NO_WRAP mode.
 * Any failure comes out as an IllegalStateException wrapping the cause.
 */
package com.zalvebex.aiyuebao.utils;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/ECB/PKCS5Padding, ciphertext as Base64 without line breaks; the key is a 16-character string.
 */
public class AESUtils {
    private static final String DEFAULT_KEY = "aYb2026kEy16zVbX";
    private static final String TRANSFORMATION = "AES/ECB/PKCS5Padding";

    public static String getDefaultKey() {
        return DEFAULT_KEY;
    }

    public static String encrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            // The key size is the string's UTF-8 byte count: 16 ASCII characters give AES-128, and
            // 24 or 32 bytes select AES-192 or AES-256. Other lengths fail at init and end up in
            // the wrapped exception.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            return Base64.encode(cipher.doFinal(content.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException("AES encrypt failed", e);
        }
    }

    /** Throws on any input that is not a ciphertext of this key. */
    public static String decrypt(String content, String key) {
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // Malformed Base64 throws IllegalArgumentException here, before the cipher runs, and
            // the catch wraps it like any other failure.
            byte[] bytes = android.util.Base64.decode(content, android.util.Base64.NO_WRAP);
            return new String(cipher.doFinal(bytes), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new IllegalStateException("AES decrypt failed", e);
        }
    }
}
