package com.telrivel.florist.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encodes the values the server takes in encrypted form (the phone number). The code holds no key
 * for a cipher, so this is a plain reversible encoding: the Base64 of the UTF-8 bytes, without line
 * breaks. It hides the value from a casual reader and protects nothing.
 */
public class CryptoUtils {

    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
