package com.mellabex.callback;

import faye.FuguAgentFayeClient;

/**
 * An activity represents Interface for active channel.
 * Users get notified on connected, disconnected or error callback of faye client
 */
public interface OnActiveChannelListener extends BaseUIListener {

    /**
     * Invoked when faye client connect to server.
     *
     * @param fuguFayeClient faye client on which callback came.
     */
    void onConnectedServer(FuguAgentFayeClient fuguFayeClient);

    /**
     * Invoked when faye client disconnect to server.
     *
     * @param fuguFayeClient faye client on which callback came.
     */
    void onDisconnectedServer(FuguAgentFayeClient fuguFayeClient);

    /**
     * Invoked when a message is received on a channel.
     *
     * @param fuguFayeClient faye client on which callback came.
     * @param channel        channel name from which message get delivered.
     * @param message        message delivered on that channel.
     */
    void onReceivedMessage(FuguAgentFayeClient fuguFayeClient, String channel, String message);

    /**
     * Invoked when faye client get socket error.
     */
    void onWebSocketError();

    /**
     * Invoked when any error come.
     *
     * @param fuguFayeClient   faye client on which callback came.
     * @param channel          channel name on which error came.
     * @param messageErrorData error message data.
     */
    void onErrorReceived(FuguAgentFayeClient fuguFayeClient, String channel, String messageErrorData);

    /**
     * Invoked when pong callback come of any faye client.
     */
    void onPongReceived();
}
