package com.mellabex.utils;

import java.util.HashMap;
import java.util.Map;

/**
 * Translated texts, keyed by the string resource's name.
 */
public class Translation {
    private Map<String, String> messages = new HashMap<>();

    /**
     * Returns the live map: empty until filled, and changes stick.
     */
    public Map<String, String> getMessages() {
        return messages;
    }
}
