/*
 * Shared audio focus listener whose callback ignores every focus change.
 */
package com.mellabex.hippocall

import android.media.AudioManager

object AudioFocusListener : AudioManager.OnAudioFocusChangeListener {
    override fun onAudioFocusChange(i: Int) {}
}
