// The views of activity_database_logs, in place of the android-extensions synthetic import.
package kotlinx.android.synthetic.main.activity_database_logs

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import com.mellabex.R

/**
 * my_toolbar is declared in several of these packages; import the one for the layout shown.
 */
val Activity.my_toolbar: Toolbar get() = findViewById(R.id.my_toolbar)
/**
 * Looked up anew on every read.
 */
val Activity.logsBtn: Button get() = findViewById(R.id.logsBtn)
val Activity.dataBtn: Button get() = findViewById(R.id.dataBtn)
val Activity.btnLayout: LinearLayout get() = findViewById(R.id.btnLayout)
