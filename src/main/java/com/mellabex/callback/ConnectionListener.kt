/*
 * Called on connect with the BaseSocketClient, which may be null.
 */
package com.mellabex.callback

import socket.io.BaseSocketClient

interface ConnectionListener {
    fun onConnect(socketClient: BaseSocketClient?)
}
