/*
 * Reports an error message together with the channel it came from.
 */
package com.mellabex.callback

interface CountDownTimerListener {

    fun onErrorReceived(msg: String, channel: String)
}
