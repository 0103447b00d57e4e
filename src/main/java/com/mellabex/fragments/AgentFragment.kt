/*
 * Lists agents from the hosting FilterActivity in a RecyclerView and filters them by name as the
 * user types. All agent data is read from the activity captured in onAttach, so the fragment works
 * only inside a FilterActivity. The search EditText is wrapped by a SearchViewNetworkQueryHelper,
 * which calls back through performQuery, showAllData and showLoader. performQuery rebuilds a local
 * filtered list and pushes it to the adapter, and showAllData pushes the activity's full list
 * back.
 */
package com.mellabex.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mellabex.R
import com.mellabex.activities.FilterActivity
import com.mellabex.model.AgentListModel
import com.mellabex.utils.SearchViewNetworkQueryHelper

class AgentFragment : BaseFragment(), SearchViewNetworkQueryHelper.SearchCallbacks {

    lateinit var adapter: AgentsAdapter
    lateinit var mSearchNetworkQueryHelper: SearchViewNetworkQueryHelper

    /**
     * Holds the current filter result and is rebuilt in place on each query, so the activity's own
     * list is never changed here.
     */
    var agentListModels: ArrayList<AgentListModel> = ArrayList()
    var filterActivity: FilterActivity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast throws if the host is any other activity, and every later read of agent data
        // goes through this reference.
        filterActivity = context as FilterActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_people, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        agentListModels.addAll(filterActivity?.agentListModels!!)

        // The adapter receives the filter model's agent list and the activity's full list, not the
        // local copy.
        adapter = AgentsAdapter(
            filterActivity?.filterModel?.agentList!!,
            filterActivity!!.agentListModels
        )

        requireView().findViewById<RecyclerView>(R.id.search_list).apply {
            layoutManager = LinearLayoutManager(lifecycleActivity as Context, RecyclerView.VERTICAL, false)
            adapter = this@AgentFragment.adapter
        }

        mSearchNetworkQueryHelper = SearchViewNetworkQueryHelper(requireView().findViewById<EditText>(R.id.search_view), this)
        mSearchNetworkQueryHelper.suggestCountThreshold = 2
        mSearchNetworkQueryHelper.suggestWaitThreshold = 100
    }

    override fun showLoader() {


    }

    override fun performQuery(query: String?) {
        agentListModels.clear()
        for (agentListModel in filterActivity?.agentListModels!!) {
            // This is a case-insensitive substring match: query "an" keeps both "Dana" and "ANDY".
            // An empty query matches every name, and a null query throws on the `!!`.
            if (agentListModel.name.lowercase().contains(query!!.lowercase())) {
                agentListModels.add(agentListModel)
            }
        }
        adapter.setData(agentListModels)

        // An empty result hides the list and shows the no-data message instead, and the else
        // branch restores the list.
        if (agentListModels.size == 0) {
            requireView().findViewById<TextView>(R.id.no_data_found).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.search_list).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.no_data_found).visibility = View.GONE
            requireView().findViewById<RecyclerView>(R.id.search_list).visibility = View.VISIBLE
        }
    }

    override fun showAllData() {
        adapter.setData(filterActivity?.agentListModels!!)
        requireView().findViewById<TextView>(R.id.no_data_found).visibility = View.GONE
        requireView().findViewById<RecyclerView>(R.id.search_list).visibility = View.VISIBLE
    }
}
