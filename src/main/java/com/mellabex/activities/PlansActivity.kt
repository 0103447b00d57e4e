/*
 * Hosts the plan screens in one container: the saved-plan list comes first, and add or edit plan
 * fragments are stacked over it while the screen below is hidden. status records which screen is
 * on top and drives back handling. At 1 back finishes the activity, otherwise the fragment manager
 * pops, and every back press resets status to 1. Sending a plan asks for confirmation, turns each
 * plan item into a PaymentData, and returns the list to the caller as RESULT_OK under "data".
 */
package com.mellabex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import com.mellabex.R
import com.mellabex.fragments.AddPlanFragment
import com.mellabex.fragments.SavedPlanFragment
import com.mellabex.model.PaymentData
import com.mellabex.model.payment.PlanData
import com.google.gson.Gson
import java.io.Serializable
import java.util.Date
import java.util.UUID

class PlansActivity : FuguBaseActivity() {

    /**
     * 1--> Saved plans list is showing; back closes the activity
     * 3--> Editable plan opened
     * 4--> Non-editable plan opened
     */
    var status: Int = 0
    /**
     * Set from the intent extra of the same name and left false when the extra is absent.
     */
    var isEditable: Boolean = false
    /**
     * Read from the intent and forwarded to AddPlanFragment by openAddPlanFragment.
     */
    var addNewPlan: Boolean = false
    /**
     * Set to true whenever an add or edit fragment opens, and cleared just before the result is
     * returned.
     */
    var editMode: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.payment_activity)
        // Any exception while reading extras is swallowed, and the defaults remain.
        try {

            val bundle = intent
            if (bundle != null && bundle.hasExtra("isEditable")) {
                isEditable = bundle.getBooleanExtra("isEditable", false)
            }
            if (bundle != null && bundle.hasExtra("addNewPlan")) {
                addNewPlan = bundle.getBooleanExtra("addNewPlan", false)
            }
        } catch (ex: Exception) {
        }


        // The saved list always opens first, whatever the extras say.
        openFragment()
    }

    private fun openFragment() {
        status = 1
        val fragment = SavedPlanFragment()
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, fragment, SavedPlanFragment::class.java.name)
            .addToBackStack(SavedPlanFragment::class.java.name)
            .commitAllowingStateLoss()
    }


    fun addOpenSaveFragment() {
        // The plan screen sits over the saved list, so back returns to the list.
        status = 2
        val fragment = AddPlanFragment()
        // Hides the fragment whose tag matches the top back-stack entry's name; both use the class
        // name. This needs at least one entry, which openFragment supplies.
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, fragment, AddPlanFragment::class.java.name)
            .addToBackStack(AddPlanFragment::class.java.name)
            .hide(supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name)!!)
            .commitAllowingStateLoss()
    }

    /**
     * The caller supplies the status value for the new screen; the bundle marks it as an add that
     * was opened from the saved list.
     */
    fun openAddPlanFragment(status: Int) {
        editMode = true
        this.status = status
        val fragment = AddPlanFragment()
        val bundle = Bundle()
        bundle.putBoolean("from_saved_plan", true)
        bundle.putBoolean("add_plan", true)
        bundle.putBoolean("addNewPlan", addNewPlan)
        fragment.arguments = bundle
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, fragment, AddPlanFragment::class.java.name)
            .addToBackStack(AddPlanFragment::class.java.name)
            .hide(supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name)!!)
            .commitAllowingStateLoss()
    }


    /**
     * status 3 or 4 records whether the opened plan can be edited.
     */
    fun editPlanFragment(planData: PlanData, isEditable: Boolean) {
        if (isEditable) {
            this.status = 3
        } else {
            this.status = 4
        }
        editMode = true
        val fragment = AddPlanFragment()
        val bundle = Bundle()
        bundle.putBoolean("from_saved_plan", true)
        bundle.putBoolean("edit_plan", true)
        bundle.putBoolean("is_editable", isEditable)
        // PlanData travels as a JSON string under "data", not as a Serializable.
        bundle.putString("data", Gson().toJson(planData))
        fragment.arguments = bundle
        supportFragmentManager
            .beginTransaction()
            .add(R.id.container, fragment, AddPlanFragment::class.java.name)
            .addToBackStack(AddPlanFragment::class.java.name)
            .hide(supportFragmentManager.findFragmentByTag(supportFragmentManager.getBackStackEntryAt(supportFragmentManager.backStackEntryCount - 1).name)!!)
            .commitAllowingStateLoss()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        if (status == 1) {
            finish()
        } else {
            super.onBackPressed()
        }

        // After any back press status returns to 1. For example, from status 3 back pops the edit
        // fragment to reveal the list, and the next back finishes the activity.
        status = 1
    }

    fun onPaymentUpdate() {
        // Pops the top plan screen, or finishes the activity if status is already 1, and then asks
        // the saved list to reload.
        onBackPressed()
        if (savedFragment != null) {
            savedFragment!!.getSavedCard(true)
        }
    }

    /**
     * Found by its class-name tag; it is null if the list fragment is not present.
     */
    val savedFragment: SavedPlanFragment?
        get() = supportFragmentManager.findFragmentByTag(SavedPlanFragment::class.java.name) as SavedPlanFragment?

    override fun onDestroy() {
        super.onDestroy()
    }

    fun sendPayment(data: PlanData) {
        val msg = getString(R.string.hippo_send_this_plan)
        val yesBtn = getString(R.string.hippo_yes)
        val noBtn = getString(R.string.hippo_no)
        AlertDialog.Builder(this)
                .setMessage(msg)
                .setPositiveButton(yesBtn) { dialog, which ->
                    try {
                        val paymentData = ArrayList<PaymentData>()
                        // A null plans list throws inside the try and is only printed, so no
                        // result is sent.
                        for (plans in data.plans!!) {
                            val planPaymentData = PaymentData()
                            // Random UUID plus "." plus current epoch milliseconds, so each item
                            // gets its own id even within one send.
                            planPaymentData.transactionId = UUID.randomUUID().toString() + "." + Date().time
                            planPaymentData.title = plans.title
                            planPaymentData.id = plans.id
                            planPaymentData.description =plans.description
                            planPaymentData.amount = plans.amount
                            planPaymentData.currency = plans.currency
                            planPaymentData.currencySymbol = plans.currencySymbol
                            paymentData.add(planPaymentData)
                        }
                        sendPaymentRequest(paymentData)
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                }
                .setNegativeButton(noBtn) { dialog, which -> }
                .show()
    }

    fun sendPaymentRequest(paymentData: ArrayList<PaymentData>) {
        // The list is placed under "data" as a Serializable, and finish hands RESULT_OK back to
        // the caller.
        this.editMode = false
        val intent = Intent()
        intent.putExtra("data", paymentData as Serializable?)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

}
