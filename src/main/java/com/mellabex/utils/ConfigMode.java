package com.mellabex.utils;

/**
 * Lists six named configuration modes; nothing in this file chooses between them.
 */
public enum ConfigMode {
    DEV,
    ALPHA,
    BETA,
    LIVE,
    LIVE_BETA,
    DEV3003;
}
