/*
 * Filters agents by name for a search view helper and updates the adapter and the empty-state
 * views from the result. performQuery fills tempAgentsList with matches from agentsList, and
 * showAllData restores the full list. Both set noData and rvAgents so that exactly one of them is
 * visible.
 */
package com.mellabex.fragments

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mellabex.adapters.ShowAgentsAdapter
import com.mellabex.model.GetAgentsResponse
import com.mellabex.utils.SearchViewNetworkQueryHelper

import java.util.Locale


class AgentsSearchCallbacks(val tempAgentsList: ArrayList<GetAgentsResponse.Agents>, val agentsList: ArrayList<GetAgentsResponse.Agents>, val showAgentsAdapter: ShowAgentsAdapter, val noData: TextView, val rvAgents: RecyclerView) : SearchViewNetworkQueryHelper.SearchCallbacks {

    /**
     * Left empty, so no loader is shown while filtering.
     */
    override fun showLoader() {}

    override fun performQuery(query: String?) {
        // Clears the shared list in place rather than replacing it, so its other holders see the
        // filtered result.
        tempAgentsList.clear()
        for (filteredItem in agentsList) {
            // The full name must contain the query, ignoring case; for example, query "team"
            // matches "Support Team".
            if (filteredItem.fullName.lowercase(Locale.getDefault()).contains(query.toString(), ignoreCase = true)) {
                tempAgentsList.add(filteredItem)
            }
        }
        showAgentsAdapter.setData(tempAgentsList)
        // An empty match list hides the recycler and shows the no-data text instead.
        if (tempAgentsList.size < 1) {
            noData.visibility = View.VISIBLE
            rvAgents.visibility = View.GONE
        } else {
            noData.visibility = View.GONE
            rvAgents.visibility = View.VISIBLE
        }
    }

    override fun showAllData() {
        showAgentsAdapter.setData(agentsList)
        noData.visibility = View.GONE
        rvAgents.visibility = View.VISIBLE
    }
}
