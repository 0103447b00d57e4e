/*
 * Scrolls the fragment's NestedScrollView to its bottom; it is posted, so it runs after the click
 * handler returns.
 */
package com.mellabex.fragments

import androidx.core.widget.NestedScrollView

import com.mellabex.R

import android.view.View

class ScrollToBottomRunnable(private val listener: ShowMoreClickListener) : Runnable {

    override fun run() {
        val scrollView = listener.fragment.view!!.findViewById<NestedScrollView>(R.id.scrollView)
        scrollView.fullScroll(View.FOCUS_DOWN)
    }
}
