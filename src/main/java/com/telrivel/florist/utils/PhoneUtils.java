package com.telrivel.florist.utils;

/** Checks phone numbers typed by the user. */
public class PhoneUtils {

    /** True for an 11-digit mainland mobile number: 1, then 3 to 9, then nine digits. */
    public static boolean isValidPhone(String phone) {
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }
}
