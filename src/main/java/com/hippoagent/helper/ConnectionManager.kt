/*
 * Keeps one socket client for the whole process and turns its callbacks into event-bus posts.
 * initFayeConnection builds the client on first use, sets this object as its listener and
 * connects. subScribeChannel and publish build it first when none exists, and onClose disconnects
 * and drops it, so the next call starts a fresh client. Server events are posted as FayeMessage
 * with a BusEvents name. Received text goes to the message parser and then to each registered
 * history listener.
 */
package com.hippoagent.helper

import com.mellabex.Config
import com.mellabex.MyApplication
import com.mellabex.callback.OnHistoryChannelListener
import com.mellabex.eventbus.BusProvider
import com.mellabex.eventbus.ConnectionMessage
import com.mellabex.helper.BusEvents
import com.mellabex.helper.FayeMessage
import com.mellabex.helper.ParseMessage
import com.mellabex.utils.filelogger.Logger
import faye.FuguAgentFayeClient
import org.json.JSONException
import org.json.JSONObject
import socket.io.BaseSocketClient
import socket.io.FayeClientListener

/**
 * The app's realtime connection to the server's Bayeux endpoint ("faye" on the server URL).
 * Its events go on the bus as FayeMessage.
 */
object ConnectionManager : FayeClientListener {
    private var client: FuguAgentFayeClient? = null

    private fun fayeUrl(): String = Config.getServerUrl().replaceFirst("http", "ws").trimEnd('/') + "/faye"

    /** Connects; the connection bar says so until the server answers. */
    @JvmStatic
    fun initFayeConnection() {
        // A missing client counts as not connected, because null != true, so the bus message is
        // posted on the first call too.
        if (client?.isConnectedServer() != true) BusProvider.getInstance().post(ConnectionMessage(4))
        // The listener is set before the client is stored and connected, so callbacks from the
        // first connect already reach this object.
        val current = client ?: FuguAgentFayeClient(fayeUrl()).also {
            it.setmConnectionListener(this)
            client = it
        }
        // connectServer is called on a reused client as well, whatever its state.
        current.connectServer()
    }

    /** Connects again after a push, when the connection had been closed. */
    @JvmStatic
    fun onInitialized() {
        // A missing client counts as not opened, so this also connects when onClose has dropped
        // the client.
        if (client?.isOpened() != true) initFayeConnection()
    }

    @JvmStatic
    fun subScribeChannel(channel: String) {
        // After initFayeConnection the client is set. The subscribe is therefore requested at
        // once, without waiting for the server to answer, and the log line is written either way.
        if (client == null) initFayeConnection()
        client?.subscribeChannel(channel)
        Logger.fayeSubscribed(channel)
    }

    @JvmStatic
    fun publish(channel: String, data: JSONObject) {
        if (client == null) initFayeConnection()
        client?.publish(channel, data, false)
    }

    @JvmStatic
    fun onClose() {
        // Dropping the client means the next connect, subscribe or publish builds a new one and
        // registers the listener again.
        client?.disconnectServer()
        client = null
    }

    private fun post(type: BusEvents, channel: String? = null, message: String? = null) {
        BusProvider.getInstance().post(FayeMessage(type.toString(), channel, message))
    }

    override fun onConnectedServer(client: BaseSocketClient) {
        Logger.fayeConnected(fayeUrl())
        post(BusEvents.CONNECTED_SERVER)
    }

    override fun onDisconnectedServer(client: BaseSocketClient) {
        Logger.fayeDisconnected()
        post(BusEvents.DISCONNECTED_SERVER)
    }

    override fun onReceivedMessage(client: BaseSocketClient, channel: String, message: String) {
        // The parser runs first. A JSONException from one history listener is logged and the loop
        // goes on to the next listener.
        ParseMessage.receivedMessage(message, channel)
        // an open history list updates its rows from the same messages
        for (listener in MyApplication.getInstance().getUIListeners(OnHistoryChannelListener::class.java)) {
            try {
                listener.onReceivedMessage(client as FuguAgentFayeClient, message, channel)
            } catch (e: JSONException) {
                Logger.fayeError()
            }
        }
    }

    override fun onWebSocketError() {
        Logger.fayeError()
    }

    override fun onErrorReceived(client: BaseSocketClient, channel: String, messageErrorData: String) {
        Logger.fayeError()
        // Unlike the other events, errors carry both the channel and the error payload.
        post(BusEvents.ERROR_RECEIVED, channel, messageErrorData)
    }

    override fun onPongReceived() {
        post(BusEvents.PONG_RECEIVED)
    }
}
