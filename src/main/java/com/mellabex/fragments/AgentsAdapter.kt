/*
 * Lists agents as checkboxes and keeps the shared selected list in step with them. A box is ticked
 * when a Filter with the agent's userId is in that list, and toggling it removes every such Filter
 * and, when ticked, adds one back.
 */
package com.mellabex.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.mellabex.R
import com.mellabex.model.AgentListModel
import com.mellabex.model.Filter

/**
 * The agents of the filter screen: ticking one puts it in the filter's agent list.
 */
class AgentsAdapter(private val selected: ArrayList<Filter>, agents: ArrayList<AgentListModel>) :
    RecyclerView.Adapter<AgentsAdapter.ViewHolder>() {
    /**
     * Copied so that later changes to the caller's list do not alter what the adapter shows.
     */
    private var agents: List<AgentListModel> = ArrayList(agents)

    fun setData(agents: ArrayList<AgentListModel>) {
        this.agents = ArrayList(agents)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_agent_filter, parent, false))

    override fun getItemCount() = agents.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(agents[position])

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val box = view.findViewById<CheckBox>(R.id.cbAgent)

        fun bind(agent: AgentListModel) {
            // Dropped first so that setting isChecked for a recycled row does not fire the
            // previous agent's listener and change the selected list.
            box.setOnCheckedChangeListener(null)
            box.text = agent.name
            box.isChecked = selected.any { it.id == agent.userId }
            box.setOnCheckedChangeListener { _, checked ->
                agent.isSelected = checked
                // Removing before adding keeps at most one Filter per agent; for example, ticking,
                // unticking and ticking again still leaves a single entry.
                selected.removeAll { it.id == agent.userId }
                if (checked) selected.add(Filter().apply { id = agent.userId; name = agent.name; setChecked(true) })
            }
        }
    }
}
