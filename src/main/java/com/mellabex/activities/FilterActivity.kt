package com.mellabex.activities

import android.os.Bundle
import com.mellabex.R

/**
 * Filters of the conversation lists: status, type, labels, channels, agents, dates.
 */
class FilterActivity : FuguBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)
    }
}
