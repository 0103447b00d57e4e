/*
 * Adds to BaseUIListener a message callback with client and channel that may throw JSONException.
 */
package com.mellabex.callback

import faye.FuguAgentFayeClient

import org.json.JSONException

interface OnHistoryChannelListener : BaseUIListener {
    @Throws(JSONException::class)
    fun onReceivedMessage(fc: FuguAgentFayeClient, msg: String, channel: String)
}
