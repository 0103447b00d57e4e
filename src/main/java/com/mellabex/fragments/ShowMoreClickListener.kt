/*
 * Toggles the show_more_view label between show more and show less, using its current text as the
 * state, and tells the info adapter which view to display.
 */
package com.mellabex.fragments

import android.view.View
import android.widget.TextView

import androidx.core.widget.NestedScrollView

import com.mellabex.R

class ShowMoreClickListener(val fragment: ChatOptionFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        // Clicks do nothing until the fragment has an info adapter.
        if (fragment.infoAdapter != null) {
            val showMore = fragment.view!!.findViewById<TextView>(R.id.show_more_view)

            if (showMore.text.toString().equals(fragment.getString(R.string.show_more), true)) {
                showMore.text = fragment.getString(R.string.show_less)
                fragment.infoAdapter?.showData(false)
                // Posting the scroll defers it to a later pass of the message queue, after
                // showData(false) has run.
                fragment.view!!.findViewById<NestedScrollView>(R.id.scrollView).post(
                    ScrollToBottomRunnable(this)
                )
            } else {
                fragment.view!!.findViewById<TextView>(R.id.show_more_view).text = fragment.getString(R.string.show_more)
                fragment.infoAdapter?.showData(true)
            }
        }
    }
}
