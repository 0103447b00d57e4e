/*
 * Shows an error message followed by a retry label in a TextView, with only the retry label
 * underlined and bold.
 */
package com.mellabex.utils

import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.text.style.UnderlineSpan
import android.widget.TextView

class GeneralFunctions {
    fun spannableRetryText(textView: TextView, errorMsg: String, retry: String) {
        val str = SpannableStringBuilder()
        str.append(errorMsg)
        str.append(retry)
        // Both spans run from str.length - retry.length to str.length: errorMsg "Failed. " (7
        // chars) plus retry "Retry" (5) gives the range 7 to 12.
        val ss: Spannable = SpannableString(str)
        // underline and bold the trailing retry text
        ss.setSpan(UnderlineSpan(), str.length - retry.length, str.length, 0)
        ss.setSpan(StyleSpan(Typeface.BOLD), str.length - retry.length, str.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        textView.setText(ss, TextView.BufferType.SPANNABLE)
    }
}
