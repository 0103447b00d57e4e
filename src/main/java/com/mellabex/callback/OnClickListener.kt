/*
 * Separates a done action from a click on a given position.
 */
package com.mellabex.callback

interface OnClickListener {
    fun onDoneClick()

    fun onViewClicked(position: Int)
}
