/*
 * Receives the path of an uploaded image, which may be null.
 */
package com.mellabex.callback

interface OnImageUploadListener {
    fun onImageUpload(path: String?)
}
