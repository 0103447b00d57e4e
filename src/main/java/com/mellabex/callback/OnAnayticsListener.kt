/*
 * Reports a clicked entry's position together with its title and url.
 */
package com.mellabex.callback

interface OnAnayticsListener {
    fun onClick(pos: Int, title: String, url: String)
}
