/*
 * Makes a ViewPager ignore user swipes until setPagingEnabled(true) is called; while paging is
 * off, both touch overrides return false, so touches reach child views instead of turning pages.
 */
package com.mellabex.utils

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class CustomViewPager : ViewPager {
    /**
     * Starts false, so a new pager cannot be swiped.
     */
    private var enableSwipe = false


    constructor(context: Context, attributes: AttributeSet) : super(context, attributes)

    override fun onTouchEvent(event: MotionEvent): Boolean {
        return if (enableSwipe) {
            super.onTouchEvent(event)
        } else false
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        return if (enableSwipe) {
            super.onInterceptTouchEvent(event)
        } else false
    }

    fun setPagingEnabled(enableSwipe: Boolean) {
        this.enableSwipe = enableSwipe
    }
}
