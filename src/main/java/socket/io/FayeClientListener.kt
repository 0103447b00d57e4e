package socket.io

/**
 * What a realtime client reports to its listener.
 */
interface FayeClientListener {
    fun onConnectedServer(client: BaseSocketClient)
    fun onDisconnectedServer(client: BaseSocketClient)
    fun onReceivedMessage(client: BaseSocketClient, channel: String, message: String)
    fun onWebSocketError()
    fun onErrorReceived(client: BaseSocketClient, channel: String, messageErrorData: String)
    fun onPongReceived()
}
