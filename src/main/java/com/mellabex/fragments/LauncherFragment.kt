/*
 * Shows one of three pages under a bottom tab bar. Each page is created on first use and
 * afterwards only hidden and shown, so it keeps its state while another tab is open. Pages live in
 * the child fragment manager under the tags tab0 to tab2, and the same show path runs for a tap on
 * a tab and for a FragmentEvent from the bus.
 */
package com.mellabex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.android.material.tabs.TabLayout
import com.mellabex.R
import com.mellabex.eventbus.BusProvider
import com.mellabex.eventbus.FragmentEvent
import com.mellabex.eventbus.UpdateEvent
import com.squareup.otto.Subscribe

/**
 * The home screen's body: the conversations, analytics and profile tabs. The open tab is told to
 * HomeActivity (UpdateEvent 4), whose back key brings the first tab back (FragmentEvent 3).
 */
class LauncherFragment : Fragment() {
    private lateinit var tabs: TabLayout
    /**
     * The index matches both the order of the tabs added in onViewCreated and the number in each
     * page's tag.
     */
    private val pages = listOf<() -> Fragment>(HomePagerFragment::newInstance, AnalyticsWebFragment::newInstance, ViewProfileFragment::newInstance)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_launcher, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        tabs = view.findViewById(R.id.bottomTabs)
        listOf(R.string.chats, R.string.analytics, R.string.profile).forEach { tabs.addTab(tabs.newTab().setText(it)) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) = show(tab.position)
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The first addTab selects tab 0 before the listener exists, so page 0 is shown here by
        // hand; after recreation the child manager restores the pages itself.
        if (savedInstanceState == null) show(0)
        BusProvider.getInstance().register(this)
    }

    private fun show(position: Int) {
        val tag = "tab$position"
        val manager = childFragmentManager
        val transaction = manager.beginTransaction()
        // Every page is hidden first and then the wanted one is added or shown, so exactly one
        // page is visible.
        manager.fragments.forEach { transaction.hide(it) }
        val page = manager.findFragmentByTag(tag)
        if (page == null) transaction.add(R.id.launcherContainer, pages[position](), tag) else transaction.show(page)
        // Committed at once so that the next show finds the page by its tag.
        transaction.commitNow()
        BusProvider.getInstance().post(UpdateEvent(4, position))
    }

    @Subscribe
    fun onFragmentEvent(event: FragmentEvent) {
        // Selecting a tab runs onTabSelected and therefore show; for example, dataType 1 opens
        // analytics, while a tab that is already selected is left as it is.
        if (event.fragmentType == 3) tabs.getTabAt(event.dataType)?.select()
    }

    override fun onDestroyView() {
        BusProvider.getInstance().unregister(this)
        super.onDestroyView()
    }

    companion object {
        @JvmStatic
        fun newInstance() = LauncherFragment()
    }
}
