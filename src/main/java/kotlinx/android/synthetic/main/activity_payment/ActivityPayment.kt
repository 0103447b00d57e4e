// The views of activity_payment, in place of the android-extensions synthetic import.
package kotlinx.android.synthetic.main.activity_payment

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import com.mellabex.R

/**
 * Looked up anew on every read; the content view must hold this id.
 */
val Activity.my_toolbar: Toolbar get() = findViewById(R.id.my_toolbar)
