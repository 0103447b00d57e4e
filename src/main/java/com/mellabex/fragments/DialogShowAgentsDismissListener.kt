/*
 * Click listener that closes the dialog it was built with on any click.
 */
package com.mellabex.fragments

import android.app.Dialog
import android.view.View

class DialogShowAgentsDismissListener(private val dialog: Dialog) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
    }
}
