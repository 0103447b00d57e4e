/*
 * Speaks Bayeux over an OkHttp WebSocket. connectServer opens the socket and onOpen sends the
 * handshake. A successful handshake stores the clientId, sends /meta/connect, resubscribes every
 * remembered channel, flushes queued publishes and then tells listeners. Each frame arrives as one
 * object or an array, and every message in it is routed by channel in onBayeux. On failure or
 * close the state is cleared, and unless disconnectServer set closing, connectServer runs again
 * after RECONNECT_DELAY_MS.
 */
package faye

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import org.json.JSONArray
import org.json.JSONObject
import socket.io.BaseSocketClient
import socket.io.FayeClientListener
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLong

/**
 * A Bayeux (Faye) client over a WebSocket: handshake, connect, subscribe, publish. Channels
 * and messages asked for before the handshake is done go out once it is; a lost connection is
 * made again, and a client the server forgot handshakes again.
 */
class FuguAgentFayeClient(private val url: String) : BaseSocketClient() {
    /**
     * A read timeout of 0 turns the timeout off, so a socket waiting a long time for a server
     * reply is not dropped.
     */
    private val http = OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build()
    /**
     * Supplies the Bayeux message id. It keeps increasing across reconnects, so ids are never
     * reused within one client.
     */
    private val ids = AtomicLong()
    /**
     * Holds every subscribed channel across reconnects, so each new handshake subscribes them all
     * again.
     */
    private val channels = CopyOnWriteArraySet<String>()
    /**
     * Holds publishes made while there is no clientId, sent in order after the next successful
     * handshake.
     */
    private val pending = java.util.concurrent.ConcurrentLinkedQueue<JSONObject>()
    private var socket: WebSocket? = null
    private var clientId: String? = null
    private var opened = false
    /**
     * disconnectServer sets this and connectServer clears it; while it is set, no reconnect is
     * scheduled or run.
     */
    private var closing = false
    private val retry = java.util.concurrent.Executors.newSingleThreadScheduledExecutor()
    private var connectionListener: FayeClientListener? = null
    private var agentListener: FayeClientListener? = null

    override fun connectServer() {
        closing = false
        // An existing socket, open or still opening, makes this call a no-op, so repeated calls
        // never open a second connection.
        if (socket != null) return
        socket = http.newWebSocket(Request.Builder().url(url).build(), object : WebSocketListener() {
            override fun onOpen(webSocket: WebSocket, response: Response) {
                opened = true
                handshake()
            }

            override fun onMessage(webSocket: WebSocket, text: String) {
                // Frames from a socket that was already dropped or replaced are ignored, so an old
                // connection cannot act on the new one's state.
                if (webSocket !== socket) return
                // A single object such as "{...}" is wrapped into a one-element array, so a single
                // message and a batch go through the same loop.
                val messages = if (text.trim().startsWith("[")) JSONArray(text) else JSONArray().put(JSONObject(text))
                for (i in 0 until messages.length()) onBayeux(messages.getJSONObject(i))
            }

            override fun onFailure(webSocket: WebSocket, t: Throwable, response: Response?) {
                // Only the current socket's failure clears state and schedules a reconnect.
                if (webSocket !== socket) return
                closed()
                connectionListener?.onWebSocketError()
                reconnectLater()
            }

            override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
                if (webSocket !== socket) return
                closed()
                reconnectLater()
            }
        })
    }

    /** A connection lost without disconnectServer is made again a little later. */
    private fun reconnectLater() {
        // closing is checked twice, once when scheduling and again when the task runs, so a
        // disconnectServer call during the delay stops the reconnect.
        if (!closing) retry.schedule({ if (!closing) connectServer() }, RECONNECT_DELAY_MS, TimeUnit.MILLISECONDS)
    }

    private fun closed() {
        // Listeners hear onDisconnectedServer only if a handshake had completed; a socket that
        // fails before its handshake reports nothing here.
        val wasConnected = clientId != null
        socket = null
        clientId = null
        opened = false
        if (wasConnected) listeners { it.onDisconnectedServer(this) }
    }

    private fun listeners(call: (FayeClientListener) -> Unit) {
        connectionListener?.let(call)
        // The agent listener is skipped when it is the same object as the connection listener, so
        // one object never gets an event twice.
        agentListener?.takeIf { it !== connectionListener }?.let(call)
    }

    private fun onBayeux(message: JSONObject) {
        val channel = message.optString("channel")
        when {
            channel == "/meta/handshake" -> if (message.optBoolean("successful")) {
                clientId = message.getString("clientId")
                connect()
                // This runs after clientId is set, because sendSubscribe sends nothing without
                // one. It runs on every successful handshake, including after a reconnect.
                channels.forEach { sendSubscribe("/meta/subscribe", it) }
                // Queued publishes go out after the subscribes, in the order they were made.
                while (pending.isNotEmpty()) send(pending.poll()!!)
                listeners { it.onConnectedServer(this) }
            } else {
                listeners { it.onErrorReceived(this, channel, message.toString()) }
            }
            // Each successful connect reply sends the next connect, so one connect request is
            // always outstanding. Listeners see each reply as a pong.
            channel == "/meta/connect" -> if (message.optBoolean("successful")) {
                listeners { it.onPongReceived() }
                connect()
            } else {
                // the server no longer knows this client (it restarted, say): handshake again
                clientId = null
                handshake()
            }
            // Subscribe, unsubscribe and disconnect replies only reach listeners when they carry
            // successful=false; the error names the subscription when the reply has one.
            channel.startsWith("/meta/") -> if (message.has("successful") && !message.optBoolean("successful")) {
                listeners { it.onErrorReceived(this, message.optString("subscription", channel), message.optString("error")) }
            }
            // Non-meta messages are delivered with their data as JSON text; a message without data
            // is dropped.
            message.has("data") -> listeners { it.onReceivedMessage(this, channel, message.get("data").toString()) }
        }
    }

    private fun handshake() {
        send(JSONObject().put("channel", "/meta/handshake").put("version", "1.0")
                .put("supportedConnectionTypes", JSONArray().put("websocket")))
    }

    private fun connect() {
        send(JSONObject().put("channel", "/meta/connect").put("connectionType", "websocket"))
    }

    private fun send(message: JSONObject) {
        // Every outgoing message gets the next id, plus the clientId once it is known; the
        // handshake goes without one.
        message.put("id", ids.incrementAndGet().toString())
        clientId?.let { message.put("clientId", it) }
        // Each frame is an array holding one message; with no socket nothing is sent.
        socket?.send(JSONArray().put(message).toString())
    }

    private fun sendSubscribe(meta: String, channel: String) {
        // Without a clientId nothing is sent now, but the channel stays in channels, so the next
        // handshake subscribes it.
        if (clientId != null) send(JSONObject().put("channel", meta).put("subscription", channel))
    }

    override fun disconnectServer() {
        closing = true
        // The server is told only if a handshake completed. Code 1000 is a normal close. closed()
        // runs directly because it clears socket, and the listener's onClosed then ignores this
        // socket.
        if (clientId != null) send(JSONObject().put("channel", "/meta/disconnect"))
        socket?.close(1000, null)
        closed()
    }

    override fun subscribeChannel(channel: String) {
        // add returns false for a channel already present, so a duplicate subscribe sends nothing.
        if (channels.add(channel)) sendSubscribe("/meta/subscribe", channel)
    }

    override fun unsubscribeChannel(channel: String) {
        // Unknown channels send nothing; a removed channel is not resubscribed after the next
        // handshake.
        if (channels.remove(channel)) sendSubscribe("/meta/unsubscribe", channel)
    }

    /** The payload goes as it is; encryption of call signalling is the caller's. Messages published
     * before the handshake is done go out right after it. */
    override fun publish(channel: String, data: JSONObject, hasEncript: Boolean) {
        val message = JSONObject().put("channel", channel).put("data", data)
        // A null clientId covers both no socket and a handshake still in progress.
        if (clientId == null) pending.add(message) else send(message)
    }

    override fun setmConnectionListener(mConnectionListener: FayeClientListener) {
        connectionListener = mConnectionListener
    }

    override fun setAgentListener(listener: FayeClientListener) {
        agentListener = listener
    }

    /**
     * This is true as soon as the socket opens, before the handshake; isConnectedServer also needs
     * the handshake to have succeeded.
     */
    override fun isOpened(): Boolean = opened

    override fun isConnectedServer(): Boolean = clientId != null

    companion object {
        const val RECONNECT_DELAY_MS = 2000L
    }
}
