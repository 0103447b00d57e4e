// The views of fragment_saved_plan, in place of the android-extensions synthetic import.
package kotlinx.android.synthetic.main.fragment_saved_plan.view

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.mellabex.R

/**
 * These look up children of the receiver view, such as an inflated fragment root, and repeat the
 * lookup on every access.
 */
val View.my_toolbar: Toolbar get() = findViewById(R.id.my_toolbar)
/**
 * Each property name must match the layout id exactly as it is spelled there.
 */
val View.noCardAvailale: TextView get() = findViewById(R.id.noCardAvailale)
val View.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
val View.add_plan_layout: LinearLayout get() = findViewById(R.id.add_plan_layout)
