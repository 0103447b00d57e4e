/*
 * An AppCompat check box whose setChecked(checked, animate) calls jumpDrawablesToCurrentState when
 * animate is set, finishing the drawable's change at once.
 */
package com.mellabex.utils

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatCheckBox

/**
 * The check mark of a list row.
 */
class SmoothCheckBox @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatCheckBox(context, attrs) {
    fun setChecked(checked: Boolean, animate: Boolean) {
        isChecked = checked
        if (animate) jumpDrawablesToCurrentState()
    }
}
