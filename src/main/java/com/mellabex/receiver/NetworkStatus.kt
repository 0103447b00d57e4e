/*
 * Wraps a single integer status that can be changed after creation.
 */
package com.mellabex.receiver

data class NetworkStatus(var status: Int)
