/*
 * Declares the abstract contract a socket client must implement: connecting, subscribing to
 * channels, publishing JSON payloads, registering FayeClientListener callbacks and reporting
 * connection state.
 */
package socket.io

import org.json.JSONObject

abstract class BaseSocketClient {
  abstract fun connectServer()
  abstract fun disconnectServer()
  abstract fun subscribeChannel(channel: String)
  abstract fun unsubscribeChannel(channel: String)
  /**
   * Each subclass decides whether and how hasEncript changes the payload.
   */
  abstract fun publish(channel: String, data: JSONObject, hasEncript: Boolean)

  abstract fun setmConnectionListener(mConnectionListener: FayeClientListener)
  abstract fun setAgentListener(listener: FayeClientListener)
  abstract fun isOpened(): Boolean
  abstract fun isConnectedServer(): Boolean
}
