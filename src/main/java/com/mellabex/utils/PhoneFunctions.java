package com.mellabex.utils;

/**
 * Phone numbers against the CountryCodes list ("calling code,ISO country" entries).
 */
public class PhoneFunctions {
    /** The longest calling code that the number (without "+") starts with, or "". */
    public String getCountry(String[] countryCodes, String number) {
        String found = "";
        if (number == null) return found;
        // Longest prefix wins: with codes "1" and "12", "1234" gives "12". An entry without a
        // comma counts whole.
        for (String entry : countryCodes) {
            String code = entry.split(",")[0].trim();
            if (number.startsWith(code) && code.length() > found.length()) {
                found = code;
            }
        }
        return found;
    }
}
