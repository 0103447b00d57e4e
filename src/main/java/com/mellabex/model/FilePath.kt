/*
 * Mutable value holding a file's path, name and size as a Long.
 */
package com.mellabex.model

data class FilePath(var path : String, var name: String, var size : Long)
