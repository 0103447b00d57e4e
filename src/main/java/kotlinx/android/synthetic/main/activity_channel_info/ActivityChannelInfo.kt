// The views of activity_channel_info, in place of the android-extensions synthetic import.
package kotlinx.android.synthetic.main.activity_channel_info

import android.app.Activity
import androidx.appcompat.widget.Toolbar
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.mellabex.R

/**
 * Each read looks the view up again in the current content view; nothing is cached.
 */
val Activity.my_toolbar: Toolbar get() = findViewById(R.id.my_toolbar)
val Activity.tabLayout: TabLayout get() = findViewById(R.id.tabLayout)
val Activity.viewPager: ViewPager get() = findViewById(R.id.viewPager)
