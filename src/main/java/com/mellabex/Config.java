package com.mellabex;

import com.mellabex.utils.ConfigMode;

/**
 * Build settings and the server of each mode. The servers are settings (JVM system
 * properties), so a run or a test points the app at its own server.
 */
public class Config {
    public static boolean isWhiteLabel = false;
    public static boolean isSignupAvailable = true;

    /**
     * Starts at LIVE. getServerUrl follows this mode, and any mode it does not list also falls
     * back to the live server.
     */
    private static ConfigMode configMode = ConfigMode.LIVE;

    private static String setting(String key, String defValue) {
        // The default is used only when the property is unset. A property set to an empty string
        // comes back empty.
        return System.getProperty(key, defValue);
    }

    public static String getLiveServerUrl() {
        return setting("mellabex.server", "https://api.chat.example/");
    }

    public static String getBetaServerUrl() {
        return setting("mellabex.server.beta", "https://beta-api.chat-service.example:3001/");
    }

    public static String getLiveBetaServerUrl() {
        return setting("mellabex.server.livebeta", "https://live-beta-api.chat.example/");
    }

    public static String getAlphaUrl() {
        return setting("mellabex.server.alpha", "https://alpha-api.chat.example/");
    }

    public static String getDevServerUrl() {
        return setting("mellabex.server.dev", "https://dev-api.chat.example:3004/");
    }

    public static String get3003ServerUrl() {
        return setting("mellabex.server.dev3003", "https://dev-api.chat.example:3003/");
    }

    /** The geo look-up of the caller's continent and country. */
    public static String getContinentServerUrl() {
        return setting("mellabex.geoServer", "https://geo.example:8000/");
    }

    /** The GIF search service. */
    public static String getGifServerUrl() {
        return setting("mellabex.gifServer", "https://api.giphy.com/");
    }

    /** The login screen's debug Volley test login. */
    public static String getVolleyLoginUrl() {
        return setting("mellabex.volleyLoginUrl", "https://api.chat.example/api/agent/v1/agentLogin");
    }

    public static String getDefaultServerUrl() {
        return getLiveServerUrl();
    }

    /** The debug server switch has no password unless one is set. */
    public static String getDebugPassword() {
        return setting("mellabex.debugPassword", "");
    }

    public static ConfigMode getConfigMode() {
        return configMode;
    }

    public static void setConfigMode(ConfigMode mode) {
        configMode = mode;
    }

    /**
     * ConnectionManager builds its socket URL from this. After a mode change, the socket moves
     * only when a new client is built.
     */
    public static String getServerUrl() {
        switch (configMode) {
            case DEV:
                return getDevServerUrl();
            case DEV3003:
                return get3003ServerUrl();
            case ALPHA:
                return getAlphaUrl();
            case BETA:
                return getBetaServerUrl();
            case LIVE_BETA:
                return getLiveBetaServerUrl();
            default:
                return getLiveServerUrl();
        }
    }
}
