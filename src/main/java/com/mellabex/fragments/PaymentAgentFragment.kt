/*
 * Shows the agents chosen for payment, with an agent count and a total, and lets the user go on to
 * card entry. onCreate reads the agents, count, total and errorMessage arguments. onViewCreated
 * caches the host PaymentViewActivity, then setData binds the list and summary or shows the empty
 * panel. AgentPaymentAdapter calls agentTickChange as ticks change. The process button opens
 * AddCardFragment with the activity's agent list rather than this fragment's copy.
 */
package com.mellabex.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.activities.PaymentViewActivity
import com.mellabex.adapters.AgentPaymentAdapter
import com.mellabex.callback.AgentTickListener
import com.mellabex.model.payment.ActiveAgent

class PaymentAgentFragment : BaseFragment(), AgentTickListener {
    var agents: ArrayList<ActiveAgent>? = null
    var count = 0
    var total = 0.0
    lateinit var pActivity: PaymentViewActivity
    var errorMessage = ""

    /**
     * Counts agents that are checked and whose status parses to an integer of at least zero, so
     * checked statuses "1", "0" and "-1" give 2. The local count shadows the field, which keeps
     * its argument value. The total label is rewritten only when the count is above zero.
     */
    override fun agentTickChange(agents: ArrayList<ActiveAgent>) {
        var count = 0
        for (agent in agents) {
            if (agent.isChecked && agent.status.toInt() > -1) count++
        }
        requireView().findViewById<TextView>(R.id.agent_count).text = count.toString()
        if (count > 0) {
            // Needs pActivity, which onViewCreated sets before the adapter exists. With a
            // baseAmount of 12.5 and a count of 2, this passes 25.0 to roundOffDecimal.
            val totalAmount = pActivity.roundOffDecimal(count * pActivity.baseAmount)
            // The first $ is literal and the second starts the template, giving text like "$25.0".
            requireView().findViewById<TextView>(R.id.total_amount).text = "$$totalAmount"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            // Unchecked cast; agents stays null when the key is absent.
            agents = requireArguments().getSerializable("agents") as ArrayList<ActiveAgent>?
            count = requireArguments().getInt("count")
            total = requireArguments().getDouble("total")
            errorMessage = requireArguments().getString("errorMessage"  ,"")
        }

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_payment_agent, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Set before setData, which uses it. The cast throws if the host is any other activity.
        pActivity = lifecycleActivity as PaymentViewActivity
        requireView().findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(lifecycleActivity as Context)
        if (agents != null)
        setData(agents!!)
        // Runs after setData, so an error message overrides its visibility choices, hiding the
        // list and button.
        if(!TextUtils.isEmpty(errorMessage)) {
            requireView().findViewById<TextView>(R.id.error_message).text = errorMessage
            val process = requireView().findViewById<Button>(R.id.process)
            process.visibility = View.GONE
            requireView().findViewById<View>(R.id.llNoConversation).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility= View.GONE
        }
        requireView().findViewById<Button>(R.id.process)?.setOnClickListener { openCardFragment() }
    }

    fun openCardFragment() {
        val bundle = Bundle()
        bundle.putSerializable("agents", pActivity.agents)
        val transAdd = AddCardFragment()
        transAdd.setArguments(bundle)
        // The back-stack count is read before this transaction commits, so the hidden fragment is
        // the one tagged with the previous top entry's name. The back stack must hold at least one
        // entry, or the !! calls throw.
        lifecycleActivity!!.supportFragmentManager.beginTransaction().apply {
            this.add(R.id.main_layout, transAdd, AddCardFragment::class.java.name)
            this.addToBackStack(AddCardFragment::class.java.name)
            // Hide the fragment currently on top of the back stack
            this.hide(lifecycleActivity?.supportFragmentManager?.findFragmentByTag(lifecycleActivity?.supportFragmentManager?.getBackStackEntryAt(
                lifecycleActivity?.supportFragmentManager!!.backStackEntryCount - 1
            )!!.name)!!)
            // Lets the commit go through even after the activity has saved its state, at the cost
            // of losing that change on restore.
            this.commitAllowingStateLoss()
        }
    }

    /**
     * Restores the title when AddCardFragment is popped. Exceptions are swallowed, including a
     * not-yet-initialised pActivity.
     */
    public override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) try {
            pActivity.updateTitle("Verify Details")
        } catch (ignored: Exception) {
        }
    }

    private fun setData(agents: ArrayList<ActiveAgent>) {
        try {
            pActivity.updateTitle("Verify Details")
        } catch (ignored: Exception) {
        }
        // The summary shows the argument count and total until the first tick change recomputes
        // them.
        if (agents.size > 0) {
            val cardView = requireView().findViewById<LinearLayout>(R.id.card_view)
            cardView.visibility = View.VISIBLE
            val process = requireView().findViewById<Button>(R.id.process)
            process.visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).adapter = AgentPaymentAdapter(
                agents, this)
            requireView().findViewById<TextView>(R.id.accountName).text = MyApplication.getInstance().userData.businessName.toString()
            requireView().findViewById<TextView>(R.id.agent_count).text = count.toString()
            requireView().findViewById<TextView>(R.id.total_amount).text = "$$total"
        } else {
            requireView().findViewById<View>(R.id.llNoConversation).visibility = View.VISIBLE
            requireView().findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
            requireView().findViewById<Button>(R.id.process).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.error_message).text = "No agent found"
        }
    }
}
