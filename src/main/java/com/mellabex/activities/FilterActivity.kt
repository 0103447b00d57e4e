/*
 * Lets the user edit a FilterModel that arrives as JSON and sends it back as JSON in the result.
 * onCreate parses the model, or starts a fresh one when the extra is missing, then builds the date
 * and agent choice lists from it. It then adds one tab per page, and each page is a factory that
 * creates that tab's fragment when the tab is selected. The pages read and change the activity's
 * filterModel directly. Apply and Reset both end in applyFilterData, which sets RESULT_OK with the
 * model and finishes.
 */
package com.mellabex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.adapters.LabelsAdapter
import com.mellabex.fragments.AgentFragment
import com.mellabex.fragments.ChannelFragment
import com.mellabex.fragments.DateFragment
import com.mellabex.fragments.PeopleFragment
import com.mellabex.fragments.TypeFragment
import com.mellabex.model.AgentListModel
import com.mellabex.model.DateModel
import com.mellabex.model.FilterModel

/**
 * Filters of a conversation list ("filterData", the list's FilterModel as JSON): type, channel,
 * date, status, labels, people and, on the all-chats list, agent. Apply hands the model back as
 * the result.
 */
class FilterActivity : FuguBaseActivity() {
    /**
     * Exposed as a plain field so Java code can read it without a getter.
     */
    @JvmField
    var isSupportChat = false
    private var allChat = false
    var filterModel: FilterModel? = null
    val dateList = ArrayList<DateModel>()
    val agentListModels = ArrayList<AgentListModel>()
    var fromDate: String? = null
    var toDate: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filter)
        setToolbar(findViewById<Toolbar>(R.id.toolbar), getString(R.string.filter))
        // Gson returns null for a null string, so a missing extra falls back to an empty model.
        filterModel = Gson().fromJson(intent.getStringExtra("filterData"), FilterModel::class.java) ?: FilterModel()
        allChat = intent.getBooleanExtra("isAllChat", false)
        isSupportChat = intent.getBooleanExtra("isSupportChat", false)
        // Date choices are numbered from 1, so datePos 0 means no date filter, which is what
        // resetFilter sets. For example, the second string becomes id 2 and is ticked when datePos
        // is 2.
        resources.getStringArray(R.array.date_filters).forEachIndexed { i, text ->
            dateList.add(DateModel(i + 1, text, filterModel!!.datePos == i + 1))
        }
        // Without a cached agents response the agent list stays empty. Each agent is ticked when
        // its userId is already in the model's agentList, and a null name shows as empty.
        MyApplication.getInstance().agentsResponse?.data?.agents?.forEach { agent ->
            agentListModels.add(AgentListModel(agent.userId, agent.fullName ?: "", filterModel!!.agentList.any { it.id == agent.userId }))
        }
        // Tabs are added from this list in order, so a tab's position indexes its page directly.
        // The order is type, channels, date, status, then labels and people unless this is a
        // support chat, then agents on the all-chats list.
        val pages = mutableListOf<Pair<Int, () -> Fragment>>(R.string.type to ::TypeFragment, R.string.channels to ::ChannelFragment, R.string.date to ::DateFragment,
            R.string.status to { ChecksFragment.of(false) })
        // the support list is asked for by type and status alone
        if (!isSupportChat) pages += listOf(R.string.labels to { ChecksFragment.of(true) }, R.string.people to ::PeopleFragment)
        if (allChat) pages.add(R.string.agents to ::AgentFragment)
        val tabs = findViewById<TabLayout>(R.id.filterTabs)
        pages.forEach { tabs.addTab(tabs.newTab().setText(it.first)) }
        tabs.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // A new fragment is built on every selection, so a page starts again from the shared
            // model each time.
            override fun onTabSelected(tab: TabLayout.Tab) = show(pages[tab.position].second())
            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // After recreation the fragment manager restores the page already in the container, so it
        // is not replaced here.
        if (savedInstanceState == null) show(pages[0].second())
        // viewType is reset before the model is returned.
        findViewById<View>(R.id.btnApply).setOnClickListener { filterModel!!.viewType = 0; applyFilterData() }
        findViewById<View>(R.id.btnReset).setOnClickListener { resetFilter() }
    }

    private fun show(page: Fragment) {
        // commitNow puts the page in place before the listener returns.
        supportFragmentManager.beginTransaction().replace(R.id.filterContainer, page).commitNow()
    }

    fun isAllChat() = allChat

    fun setButtonVisibility(visibility: Int) {
        findViewById<View>(R.id.llButtons).visibility = visibility
    }

    /** Every choice cleared, and the list shown unfiltered. */
    fun resetFilter() {
        filterModel!!.apply {
            (labelsList + typeArrayList + channelList).forEach { it.checked = false }
            // Only the first status stays ticked; all the others are cleared.
            statusArrayList.forEachIndexed { i, status -> status.checked = i == 0 }
            agentList.clear()
            datePos = 0
            isHasDateFilter = false
            fromDate = ""
            toDate = ""
            searchCustomLabel = -1
            searchCustomName = ""
            viewType = 0
        }
        // Reset returns the cleared model at once and closes the screen.
        applyFilterData()
    }

    fun applyFilterData() {
        // The model goes back under the same "filterData" key it came in with.
        setResult(Activity.RESULT_OK, Intent().putExtra("filterData", Gson().toJson(filterModel)))
        finish()
    }
}

/** A page of ticks over the model's statuses or labels; each tick is written into its Filter. */
class ChecksFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Ticks change the activity's own model object, which is the one Apply serialises. The
        // host must be a FilterActivity whose onCreate has already set the model.
        val model = (requireActivity() as FilterActivity).filterModel!!
        return RecyclerView(inflater.context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = LabelsAdapter(if (requireArguments().getBoolean("labels")) model.labelsList else model.statusArrayList)
        }
    }

    companion object {
        /**
         * The choice is stored in the arguments, so a fragment that is recreated still knows
         * whether it shows labels or statuses.
         */
        fun of(labels: Boolean) = ChecksFragment().apply { arguments = Bundle().apply { putBoolean("labels", labels) } }
    }
}
