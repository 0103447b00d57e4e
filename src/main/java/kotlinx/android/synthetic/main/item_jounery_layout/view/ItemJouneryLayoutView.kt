// The views of item_jounery_layout, in place of the android-extensions synthetic import.
package kotlinx.android.synthetic.main.item_jounery_layout.view

import android.view.View
import android.widget.TextView
import com.mellabex.R

/**
 * Call these on the inflated item row; each read searches again.
 */
val View.timeView: TextView get() = findViewById(R.id.timeView)
val View.tvDetailView: TextView get() = findViewById(R.id.tvDetailView)
val View.tvLinkView: TextView get() = findViewById(R.id.tvLinkView)
/**
 * Typed as a plain View, so any view class in the layout fits.
 */
val View.lineView: View get() = findViewById(R.id.lineView)
