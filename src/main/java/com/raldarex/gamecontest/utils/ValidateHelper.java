package com.raldarex.gamecontest.utils;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * Input checks for the login, register and reset-password screens.
 */
public class ValidateHelper {

    /** A mainland mobile number: 11 digits starting with 1 and a second digit 3 to 9. */
    private static final String PHONE_REGEX = "^1[3-9]\\d{9}$";

    public static boolean isPhone(String phone) {
        // Trimmed first, so a pasted number with surrounding spaces still passes.
        return matches(phone == null ? null : phone.trim(), PHONE_REGEX);
    }

    /**
     * Whether the whole input matches the regex; null or empty input never matches.
     */
    public static boolean matches(String input, String regex) {
        if (TextUtils.isEmpty(input)) {
            return false;
        }
        // The whole input must match, and the regex is compiled on each call.
        return Pattern.matches(regex, input);
    }
}
