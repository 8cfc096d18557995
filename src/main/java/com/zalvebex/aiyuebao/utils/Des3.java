package com.zalvebex.aiyuebao.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * Triple-DES (ECB, PKCS5) with Base64 text, used by PreferencesService for stored keys and
 * values. ECB keeps the output of a given input fixed, so encoded keys can be looked up again.
 */
public class Des3 {

    public static String encode(String plainText, String secretKey) {
        if (plainText == null) return null;
        byte[] out = run(Cipher.ENCRYPT_MODE, plainText.getBytes(StandardCharsets.UTF_8), secretKey);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    /**
     * An empty text (a missing entry) decodes to "".
     */
    public static String decode(String encryptText, String secretKey) {
        if (encryptText == null || encryptText.isEmpty()) return "";
        byte[] out = run(Cipher.DECRYPT_MODE, Base64.decode(encryptText, Base64.NO_WRAP), secretKey);
        return new String(out, StandardCharsets.UTF_8);
    }

    private static byte[] run(int mode, byte[] input, String secretKey) {
        try {
            DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes(StandardCharsets.UTF_8));
            Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
            cipher.init(mode, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
