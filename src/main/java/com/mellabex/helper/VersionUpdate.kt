/*
 * Mutable data class with generated equality and copy; lastShown and interval default to zero and
 * may be omitted.
 */
package com.mellabex.helper

data class VersionUpdate(var version: Int,
                         var lastVersion: Int,
                         var isEnable: Boolean,
                         var lastShown: Long = 0L,
                         var interval: Long = 0,
                         var text: String,
                         var link: String)
