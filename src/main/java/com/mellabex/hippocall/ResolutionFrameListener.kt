/*
 * Frame listener that logs each received bitmap's width under the Resolution tag.
 */
package com.mellabex.hippocall

import android.graphics.Bitmap
import com.mellabex.utils.Log
import org.webrtc.EglRenderer

object ResolutionFrameListener : EglRenderer.FrameListener {
    override fun onFrame(bitmap: Bitmap) {
        Log.e("Resolution", "" + bitmap.getWidth())
    }
}
