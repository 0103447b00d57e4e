/*
 * Signals whether a message update succeeded or failed, with no payload.
 */
package com.mellabex.callback

interface OnMessageUpdate {
    fun onUpdateListener()
    fun onUpdatefailed()
}
