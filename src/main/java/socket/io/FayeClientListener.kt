/*
 * Callbacks that FuguAgentFayeClient sends to its listeners, added to those inherited from
 * FayeCallClientListener. onPongReceived follows each successful /meta/connect reply.
 */
package socket.io

import com.mellabex.hippocall.FayeCallClientListener

/**
 * What a realtime client reports to its listener.
 */
interface FayeClientListener : FayeCallClientListener {
    fun onConnectedServer(client: BaseSocketClient)
    fun onDisconnectedServer(client: BaseSocketClient)
    fun onReceivedMessage(client: BaseSocketClient, channel: String, message: String)
    fun onWebSocketError()
    fun onErrorReceived(client: BaseSocketClient, channel: String, messageErrorData: String)
    fun onPongReceived()
}
