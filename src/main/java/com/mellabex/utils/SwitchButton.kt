package com.mellabex.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.SwitchCompat

/**
 * The online/away switch. updateStatus shows a status that came from elsewhere; only a press by
 * the user counts as a change of it.
 */
class SwitchButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : SwitchCompat(context, attrs) {
    fun updateStatus(available: Boolean) {
        // This fires the OnCheckedChangeListener too, so the listener must tell a user's press
        // from this call.
        isChecked = available
    }
}
