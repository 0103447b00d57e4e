// The views of date_header, in place of the android-extensions synthetic import.
package kotlinx.android.synthetic.main.date_header.view

import android.view.View
import android.widget.TextView
import com.mellabex.R

/**
 * Searches this view and its children, so call it on the inflated date_header row.
 */
val View.tvDate: TextView get() = findViewById(R.id.tvDate)
