// The views of activity_signup_onboard, in place of the android-extensions synthetic import.
package kotlinx.android.synthetic.main.activity_signup_onboard

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mellabex.R

/**
 * Each property calls findViewById on every access and caches nothing. The declared non-null type
 * makes an access fail when the current layout lacks the id.
 */
val Activity.tvLogout: TextView get() = findViewById(R.id.tvLogout)
val Activity.btnRefresh: Button get() = findViewById(R.id.btnRefresh)
val Activity.progressBar: ProgressBar get() = findViewById(R.id.progressBar)
val Activity.tvPendingLogout: TextView get() = findViewById(R.id.tvPendingLogout)
val Activity.tv_toolbar_name: TextView get() = findViewById(R.id.tv_toolbar_name)
val Activity.unverified: TextView get() = findViewById(R.id.unverified)
/**
 * This shares its name with View.recyclerView in the fragment_saved_plan package, so the import
 * decides which one a call site uses.
 */
val Activity.recyclerView: RecyclerView get() = findViewById(R.id.recyclerView)
