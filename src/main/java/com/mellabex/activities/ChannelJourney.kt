/*
 * Hosts a ChannelJourneyFragment for one channel. It passes that fragment the journey string and
 * channel id taken from the intent as fragment arguments. The first fragment is itself put on the
 * back stack, so back handling treats a single entry as the base screen.
 */
package com.mellabex.activities

import android.os.Bundle

import com.mellabex.R
import com.mellabex.fragments.ChannelJourneyFragment

import kotlinx.android.synthetic.main.activity_payment.*

class ChannelJourney : FuguBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        setSupportActionBar(my_toolbar)
        setToolbar(my_toolbar, getString(R.string.channel_journey))
        my_toolbar.setNavigationOnClickListener { onBackPressed() }

        val cJourneyList = intent.getStringExtra("cJourneyList")
        val channelID = intent.getStringExtra("channelID")
        // Both extras must be present; either one missing makes its assertion throw during
        // onCreate.
        onChannelJourneyFragment(cJourneyList!!, channelID!!)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        // The initial fragment is counted in the back stack. With fewer than 2 entries, popping
        // would leave an empty container, so the activity finishes instead. From 2 entries up, the
        // top fragment is popped.
        if (supportFragmentManager.backStackEntryCount < 2)
            finish()
        else
            super.onBackPressed()
    }

    private fun onChannelJourneyFragment(data: String, channelID: String) {
        val channelJourneyFragment = ChannelJourneyFragment()
        val bundle = Bundle()
        bundle.putString("data", data)
        bundle.putString("channelID", channelID)
        channelJourneyFragment.arguments = bundle
        // The fragment is added rather than replaced, and its tag is the class's simple name.
        // commitAllowingStateLoss lets the commit go through even if state has already been saved.
        supportFragmentManager.beginTransaction().add(
                R.id.main_layout, channelJourneyFragment, ChannelJourneyFragment::class.java.simpleName
        ).addToBackStack(ChannelJourneyFragment::class.java.simpleName).commitAllowingStateLoss()
    }
}
