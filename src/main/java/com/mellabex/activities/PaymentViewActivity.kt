/*
 * Loads billing properties for the current user and then opens either a card-entry screen or an
 * agent-payment screen inside main_layout. A successful response is flattened into agents, where
 * each non-empty group (active, then invited) is preceded by a header row with a negative status.
 * The handler stores the per-agent price in baseAmount, counts the checked real agents and prices
 * them with roundOffDecimal. The isAskCardDetails flag picks both the toolbar title in onCreate
 * and the fragment opened after loading. A failed request opens the agent-payment fragment with
 * only an error message.
 */
package com.mellabex.activities

import android.os.Bundle
import android.text.TextUtils
import androidx.appcompat.widget.Toolbar
import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.fragments.AddCardFragment
import com.mellabex.fragments.PaymentAgentFragment
import com.mellabex.model.payment.ActiveAgent
import com.mellabex.model.payment.PaymentModel
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.filelogger.Logger
import java.math.RoundingMode
import java.text.DecimalFormat

class PaymentViewActivity : FuguBaseActivity() {
    /**
     * Stays null until the billing request succeeds; after that it holds header rows and agent
     * rows in display order, and the same list is passed to whichever fragment opens next.
     */
    var agents: ArrayList<ActiveAgent>? = null
    /*Price per agent as returned by the server*/
    var baseAmount: Double = 0.toDouble()
    /**
     * Holds the text of the last failed request, or a fixed fallback when the API error has no
     * message.
     */
    var errorMessage: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_payment)
        setSupportActionBar(findViewById(R.id.my_toolbar))

        if (MyApplication.getInstance().userData.expiryInfo.isAskCardDetails) {
            setToolbar(findViewById(R.id.my_toolbar), "Payment")
        } else {
            setToolbar(findViewById(R.id.my_toolbar), "Verify Details")
        }

        // The fetch starts on every creation, so each new instance reloads the data and adds a
        // fresh first fragment.
        getAgentData()


        findViewById<Toolbar>(R.id.my_toolbar).setNavigationOnClickListener { v -> onBackPressed() }
    }

    fun updateTitle(title: String) {
        updateToolbar(findViewById(R.id.my_toolbar), title)
    }

    /**
     * Called only from the success handler, after agents has been rebuilt, so the fragment
     * receives the header rows along with the agents.
     */
    fun openPaymentAgent(selectedAgents: Int, amount: Double) {
        val bundle = Bundle()
        bundle.putSerializable("agents", agents)
        bundle.putInt("count", selectedAgents)
        bundle.putDouble("total", amount)
        val fragment = PaymentAgentFragment()
        fragment.arguments = bundle

        // commitAllowingStateLoss lets this run even when the response arrives after the activity
        // has saved its state.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.main_layout, fragment, PaymentAgentFragment::class.java.name)
            .addToBackStack(PaymentAgentFragment::class.java.name)
            .commitAllowingStateLoss()
    }

    fun openAddCardView() {
        val bundle = Bundle()
        bundle.putSerializable("agents", agents)
        val addCardFragment = AddCardFragment()
        addCardFragment.arguments = bundle

        supportFragmentManager
            .beginTransaction()
            .add(R.id.main_layout, addCardFragment, AddCardFragment::class.java.name)
            .addToBackStack(AddCardFragment::class.java.name)
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        // The first fragment added by getAgentData is the only back-stack entry, so back from it
        // closes the activity instead of popping to an empty main_layout.
        if (supportFragmentManager.backStackEntryCount < 2) {
            finish()
        } else
            super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /*----------------------------------------------Get Payment Related Data-----------------------------------------------*/

    fun getAgentData() {
        val params = CommonParams.Builder()
            .add("access_token", MyApplication.getInstance().userData.accessToken)
            .build()
        Logger.apiRequest("/api/billing/getProperties", params.map)
        RestClient.getApiInterface().getPayemtAgent(params.map)
            .enqueue(object : ResponseResolver<PaymentModel>(this, true, false) {
                override fun success(paymentModel: PaymentModel) {
                    Logger.apiResponse("/api/billing/getProperties", "")
                    // A new list on each success keeps a repeated load from stacking duplicate
                    // rows.
                    agents = ArrayList()
                    if (paymentModel.data?.activeAgents != null && paymentModel.data?.activeAgents!!.size > 0) {
                        val title = ActiveAgent()
                        // A status below zero marks a header row; the count loop below only counts
                        // status above -1, so headers never add to the total.
                        title.status = -100
                        title.fullName = "Active Agent"
                        // Uses the plural label only when the group has more than one agent.
                        if (paymentModel.data?.activeAgents!!.size > 1)
                            title.fullName = "Active Agents"
                        title.isChecked = false
                        agents!!.add(title)
                        agents!!.addAll(paymentModel.data!!.activeAgents!!)
                    }
                    if (paymentModel.data?.invitedAgents != null && paymentModel.data?.invitedAgents!!.size > 0) {
                        val title = ActiveAgent()
                        title.status = -101
                        title.fullName = "Invited Agent"
                        if (paymentModel.data?.invitedAgents!!.size > 1)
                            title.fullName = "Invited Agents"
                        title.isChecked = false
                        agents!!.add(title)
                        agents!!.addAll(paymentModel.data!!.invitedAgents!!)
                    }
                    baseAmount = paymentModel.data?.properties?.agentBased!!
                    var selectedAgent: Int? = 0
                    // Example: checked rows with status 0, 2 and -100 give a count of 2, because
                    // the header is skipped.
                    for (agent in agents!!) {
                        if (agent.isChecked && agent.status!! > -1) {
                            if (selectedAgent != null) {
                                selectedAgent++
                            } else {
                                selectedAgent = null
                            }
                        }
                    }

                    var totalAgentAmount = 0.0
                    // The total stays 0.0 when nothing is checked; for example, 2 agents at 12.5
                    // gives 25.0 after rounding.
                    if (selectedAgent!! > 0) {
                        totalAgentAmount = roundOffDecimal(selectedAgent * baseAmount)
                    }


                    if (MyApplication.getInstance().userData.expiryInfo.isAskCardDetails) {
                        openAddCardView()
                    } else {
                        openPaymentAgent(selectedAgent, totalAgentAmount)
                    }
                }

                override fun failure(error: APIError) {
                    errorMessage = if (!TextUtils.isEmpty(error.message)) error.message else "Something went wrong"
                    Logger.apiFailed("/api/billing/getProperties", errorMessage)

                    // This fragment gets no agents, count or total, only the errorMessage key.
                    val bundle = Bundle()
                    bundle.putString("errorMessage", errorMessage)
                    val paymentFragment = PaymentAgentFragment()
                    paymentFragment.arguments = bundle
                    supportFragmentManager
                        .beginTransaction()
                        .add(R.id.main_layout, paymentFragment, PaymentAgentFragment::class.java.name)
                        .addToBackStack(PaymentAgentFragment::class.java.name)
                        .commitAllowingStateLoss()
                }
            })
    }

    /**
     * Formats to at most two decimal places with HALF_UP and then parses the text back; for
     * example, 10.0/3 becomes "3.33" and then 3.33. Any exception during formatting or parsing
     * returns the input unrounded.
     */
    fun roundOffDecimal(number: Double?): Double {
        try {
            val df = DecimalFormat("#.##")
            df.roundingMode = RoundingMode.HALF_UP
            return java.lang.Double.valueOf(df.format(number))
        } catch (ex: Exception) {
            return number!!
        }

    }
}
