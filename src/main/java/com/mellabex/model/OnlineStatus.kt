/*
 * Wraps one status string; equality and hashing go by that string alone.
 */
package com.mellabex.model

data class OnlineStatus(val status : String)
