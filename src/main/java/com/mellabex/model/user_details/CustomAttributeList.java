package com.mellabex.model.user_details;

/**
 * One labelled value of the visitor info list.
 */
public class CustomAttributeList {
    /**
     * The key is the shown label, not a server key. Both values are kept as given, null included.
     */
    private final String key;
    private final String value;

    public CustomAttributeList(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
