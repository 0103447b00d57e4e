package com.mellabex.fragments

import android.view.View
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mellabex.adapters.ShowAgentsAdapter
import com.mellabex.model.GetAgentsResponse
import com.mellabex.utils.SearchViewNetworkQueryHelper

import java.util.Locale

import kotlin.jvm.internal.Ref

class AgentsSearchCallbacks(val tempAgentsList: Ref.ObjectRef<ArrayList<GetAgentsResponse.Agents>>, val agentsList: ArrayList<GetAgentsResponse.Agents>, val showAgentsAdapter: ShowAgentsAdapter, val noData: TextView, val rvAgents: RecyclerView) : SearchViewNetworkQueryHelper.SearchCallbacks {

    override fun showLoader() {}

    override fun performQuery(query: String?) {
        // Clears the list inside the shared Ref in place rather than replacing it, so holders of
        // the Ref see the filtered result.
        tempAgentsList.element!!.clear()
        for (filteredItem in agentsList) {
            // Matches fullName case-insensitively; a null query becomes the text "null" through
            // toString.
            if (filteredItem.fullName.lowercase(Locale.getDefault()).contains(query.toString(), ignoreCase = true)) {
                tempAgentsList.element!!.add(filteredItem)
            }
        }
        showAgentsAdapter!!.setData(tempAgentsList.element)
        // No match hides the list and shows the no-data message instead.
        if (tempAgentsList.element!!.size < 1) {
            noData.visibility = View.VISIBLE
            rvAgents.visibility = View.GONE
        } else {
            noData.visibility = View.GONE
            rvAgents.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the full unfiltered list and hides the no-data message.
     */
    override fun showAllData() {
        showAgentsAdapter!!.setData(agentsList)
        noData.visibility = View.GONE
        rvAgents.visibility = View.VISIBLE
    }
}
