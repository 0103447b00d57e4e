/*
 * getOrdinal returns each flag's status code, not its position: SESSION_EXPIRED gives 403, though
 * ordinal() gives 2.
 */
package com.mellabex.datastructure;

/**
 * Status codes of the server's replies.
 */
public enum ApiResponseFlags {
    ACTION_COMPLETE(200),
    LOGIN_ERROR(401),
    SESSION_EXPIRED(403),
    ACTION_EXITS(409);

    private int ordinal;

    ApiResponseFlags(int i) {
        ordinal = i;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
