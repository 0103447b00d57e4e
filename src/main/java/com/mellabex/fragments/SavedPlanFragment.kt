/*
 * Shows the user's saved payment plans in a RecyclerView inside PlansActivity. It loads them from
 * the payment-links endpoint and deletes them through the edit-payment endpoint. The fragment is
 * the adapter's OnPlanListener: tapping a row sends a payment, edit and view open the activity's
 * edit screen, and delete asks for confirmation first. plansActivity is captured in onAttach or
 * onViewCreated, and the code reads its isEditable flag with !!, so the host must be a
 * PlansActivity. plansList and adapter are shared by the fetch and delete callbacks.
 */
package com.mellabex.fragments

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.activities.PlansActivity
import com.mellabex.adapters.SavedPlanAdapter
import com.mellabex.callback.OnPlanListener
import com.mellabex.model.payment.EditPaymentRequest
import com.mellabex.model.payment.GetPaymentLinks
import com.mellabex.model.payment.PlanData
import com.mellabex.model.payment.SavedPlanResponse
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient

import kotlinx.android.synthetic.main.fragment_saved_plan.view.*

class SavedPlanFragment : BaseFragment(),
    OnPlanListener {
    // Non-null only when the host is a PlansActivity; otherwise the ?. calls below do nothing.
    var plansActivity: PlansActivity? = null

    // With a PlansActivity host, a yes/no dialog asks before deleting; without one, the plan is
    // deleted at once with no prompt.
    override fun onDeleteClicked(pos: Int, planData: PlanData) {
        if (plansActivity != null) {
            val message = getString(R.string.hippo_delete_this_plan)
            val yes = getString(R.string.hippo_yes)
            val no = getString(R.string.hippo_no)
            AlertDialog.Builder(plansActivity!!)
                    .setMessage(message)
                    .setPositiveButton(yes) { dialog, which -> deletePlan(pos, planData) }
                    .setNegativeButton(no) { dialog, which -> }
                    .show()
        } else {
            deletePlan(pos, planData)
        }
    }

    // Differs from onPlanViewOnly only in passing false instead of true as the second argument to
    // editPlanFragment.
    override fun onPlanEditView(pos: Int, planData: PlanData) {
        plansActivity?.editPlanFragment(planData, false)
    }

    override fun onPlanViewOnly(pos: Int, planData: PlanData) {
        plansActivity?.editPlanFragment(planData, true)
    }

    // Tapping a row hands the plan to the activity's sendPayment.
    override fun onPlanClicked(pos: Int, planData: PlanData) {
        plansActivity?.sendPayment(planData)
    }


    // Set by getSavedCard's success callback; deletePlan removes items from it by adapter
    // position, so its order must match the adapter's rows.
    lateinit var plansList: ArrayList<PlanData>
    lateinit var adapter: SavedPlanAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (lifecycleActivity is PlansActivity) {
            plansActivity = lifecycleActivity as PlansActivity
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_saved_plan, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Captures the activity here as well, in case onAttach did not set it.
        if (plansActivity == null && lifecycleActivity is PlansActivity) {
            plansActivity = lifecycleActivity as PlansActivity
        }
        // The request is only enqueued here; the adapter it uses in its callback is assigned on
        // the next line.
        getSavedCard()
        // isEditable!! throws if there is no PlansActivity host; the same flag decides which
        // payment levels getSavedCard requests.
        adapter = SavedPlanAdapter(this, false, plansActivity?.isEditable!!)
        requireView().recyclerView.adapter = adapter

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        plansActivity?.setSupportActionBar(requireView().my_toolbar)
        setHasOptionsMenu(true)
        val title = getString(R.string.saved_plan)
        plansActivity?.setToolbar(requireView().my_toolbar, title)
        requireView().my_toolbar.setNavigationIcon(R.drawable.hippo_ic_arrow_black)
        requireView().my_toolbar.setNavigationOnClickListener { plansActivity?.onBackPressed() }

        requireView().noCardAvailale.text =
                getString(R.string.no_plan_available)
        // The empty-state text opens the add-plan screen with argument 2, the same as the menu
        // item; an empty fetch result uses 1.
        requireView().noCardAvailale.setOnClickListener {
            plansActivity?.openAddPlanFragment(2)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_add_plan, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.add_plan -> {
                plansActivity?.openAddPlanFragment(2)
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }


    // @JvmOverloads generates a no-argument overload, so Java callers get the default updateFlag
    // of false.
    @JvmOverloads
    fun getSavedCard(updateFlag: Boolean = false) {
        if (isNetworkAvailable()) {
            // Level 1 is always requested, and level 2 only when plans are not editable: editable
            // gives [1], otherwise [1, 2].
            val paymentLevel = ArrayList<Int>()
            paymentLevel.add(1)
            if (!plansActivity?.isEditable!!) {
                paymentLevel.add(2)
            }

            val getPaymentLinks = GetPaymentLinks(MyApplication.getInstance().userData.accessToken, 0, paymentLevel)

            RestClient.getApiInterface().getPaymentLinks(getPaymentLinks)
                    .enqueue(object : ResponseResolver<SavedPlanResponse>((lifecycleActivity as Activity?), true, true) {
                        override fun success(getConversationResponse: SavedPlanResponse?) {
                            if (updateFlag) {
                                plansList = ArrayList()
                                plansList.clear()
                            }

                            // The server's data becomes plansList and is handed to the adapter, so
                            // later removals by position act on this list.
                            plansList = getConversationResponse?.data as ArrayList<PlanData>
                            adapter.setData(plansList)

                            // A non-empty result shows the list and hides the add-plan layout; an
                            // empty one sends the user to the add-plan screen instead.
                            if (plansList.size != 0) {
                                requireView().recyclerView.visibility = View.VISIBLE
                                requireView().add_plan_layout.visibility = View.GONE
                            } else {
                                plansActivity?.openAddPlanFragment(1)
                            }
                        }

                        override fun failure(error: APIError?) {

                        }
                    })
        } else {
            // With no network, no request is made and only a short toast is shown.
            Toast.makeText(lifecycleActivity, getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show()
        }
    }

    private fun deletePlan(position: Int, planData: PlanData) {
        if (isNetworkAvailable()) {
            // The request names the plan by its planId and is authorized with the stored access
            // token.
            val request = EditPaymentRequest()
            request.access_token = MyApplication.getInstance().userData.accessToken
            request.plan_id = planData.planId
            request.operation_type = 2

            RestClient.getApiInterface().editPaymentLinks(request)
                    .enqueue(object : ResponseResolver<SavedPlanResponse>((lifecycleActivity as Activity?), true, true) {
                        override fun success(t: SavedPlanResponse?) {
                            // position is the row index captured when delete was tapped;
                            // notifyItemRemoved updates only that row rather than rebinding the
                            // whole list.
                            plansList.removeAt(position)
                            adapter.notifyItemRemoved(position)
                            if (plansList.size != 0) {
                                requireView().recyclerView.visibility = View.VISIBLE
                                requireView().add_plan_layout.visibility = View.GONE
                            } else {
                                // When the last plan is deleted, the screen is left through the
                                // activity's back handling.
                                plansActivity?.onBackPressed()
                            }
                        }

                        override fun failure(error: APIError?) {

                        }
                    })
        } else {
            Toast.makeText(lifecycleActivity, getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show()
        }

    }
}
