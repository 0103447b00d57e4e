package com.mellabex.helper;

/**
 * Kinds of realtime events that the connection posts on the bus in a FayeMessage.
 */
public enum BusEvents {
    /**
     * FayeMessage carries one of these as its name string, not as the enum.
     */
    CONNECTED_SERVER,
    DISCONNECTED_SERVER,
    RECEIVED_MESSAGE,
    PONG_RECEIVED,
    ERROR_RECEIVED
}
