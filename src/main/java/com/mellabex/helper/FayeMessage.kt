package com.mellabex.helper

/**
 * A realtime event: its kind (a BusEvents name), the channel and the message text.
 */
class FayeMessage(val type: String, val channelId: String?, val message: String?)
