package com.valdarix.common.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-128/CBC/PKCS5 with Base64 text, as the server protocols (online config, pay) use it. The key
 * text is taken as UTF-8 bytes, cut or zero-padded to 16 bytes. encrypt/decrypt give null on failure.
 */
public class AESCrypt {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";

    /**
     * A null plainText or a cipher error also gives null. The output is Base64 without line
     * breaks.
     */
    public static String encrypt(String plainText, String key, String iv) {
        try {
            byte[] out = cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(plainText.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String cipherText, String key, String iv) {
        try {
            // Surrounding whitespace is trimmed before decoding. Null input, bad Base64 or a
            // padding failure gives null.
            byte[] out = cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(Base64.decode(cipherText.trim(), Base64.NO_WRAP));
            return new String(out, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    /** No codec here: the only callers (EncodeUtil) turn hidden strings back, which this project does not do. */
    public static String base64Encode(byte[] data) {
        throw new UnsupportedOperationException("base64Encode");
    }

    /** No codec here, see base64Encode. */
    public static byte[] base64Decode(String data) {
        throw new UnsupportedOperationException("base64Decode");
    }

    private static Cipher cipher(int mode, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        // Key and IV follow the same rule: 20 UTF-8 bytes keep the first 16, and 10 bytes get 6
        // zero bytes appended.
        cipher.init(mode, new SecretKeySpec(Arrays.copyOf(key.getBytes(StandardCharsets.UTF_8), 16), "AES"),
                new IvParameterSpec(Arrays.copyOf(iv.getBytes(StandardCharsets.UTF_8), 16)));
        return cipher;
    }
}
