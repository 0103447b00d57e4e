/*
 * Pairs an image URL with its file name as one read-only value.
 */
package com.mellabex.model.onBoard

data class ImageObj(val url: String, val file_name: String)
