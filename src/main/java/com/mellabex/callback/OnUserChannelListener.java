package com.mellabex.callback;

import faye.FuguAgentFayeClient;

/**
 * An activity represents Interface for user channel.
 * Users get notified on connected, disconnected or error callback of faye client
 */
public interface OnUserChannelListener extends BaseUIListener {

    /**
     * Invoked when faye client connect to server.
     *
     * @param mellaBexFayeClient  faye client on which callback came.
     */
    void onConnectedServer(FuguAgentFayeClient mellaBexFayeClient);

    /**
     * Invoked when faye client disconnect to server.
     *
     * @param mellaBexFayeClient  faye client on which callback came.
     */
    void onDisconnectedServer(FuguAgentFayeClient mellaBexFayeClient);

    /**
     * Invoked when a message is received on a channel.
     *
     * @param mellaBexFayeClient  faye client on which callback came.
     * @param channel            channel name from which message get delivered.
     * @param message            message delivered on that channel.
     */
    void onReceivedMessage(FuguAgentFayeClient mellaBexFayeClient, String channel, String message);

    /**
     * Invoked when faye client get socket error.
     */
    void onWebSocketError();

    /**
     * Invoked when any error come.
     *
     * @param mellaBexFayeClient   faye client on which callback came.
     * @param channel            channel name on which error came.
     * @param messageErrorData   error message data.
     */
    void onErrorReceived(FuguAgentFayeClient mellaBexFayeClient, String channel, String messageErrorData);

    /**
     * Invoked when pong callback come of any faye client.
     */
    void onPongReceived();
}
