package com.mellabex.utils;

import android.graphics.Color;

/**
 * The chat's colours that the business may theme; here the text colour of the other side's
 * messages.
 */
public class FuguColorConfig {
    private String fuguPrimaryTextMsgFrom = "#2C2333";

    public int getFuguPrimaryTextMsgFrom() {
        // parseColor throws IllegalArgumentException for a string that is not a valid colour.
        return Color.parseColor(fuguPrimaryTextMsgFrom);
    }
}
