/*
 * Builds and edits a list of payment options, each with a title, a description, a price and a
 * business currency. It then sends them as a payment request, saves them as a plan or updates an
 * existing plan. onCreate reads the mode flags from the arguments. onViewCreated calls handleData
 * to fill paymentModelData, then onPostCreate binds the views, hands that same list to
 * HippoPaymentAdapter and wires the add, checkbox and submit listeners; setEditView runs last and
 * settles the button text. Rows edited through the adapter live in the shared list, so the submit
 * handler reads them directly, validates them in order and turns them into PaymentData.
 * onActivityCreated installs the toolbar once the view exists.
 */
package com.mellabex.fragments

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.Toolbar
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.activities.PlansActivity
import com.mellabex.adapters.HippoPaymentAdapter
import com.mellabex.api.PaymentPlan
import com.mellabex.callback.OnItemOpertionListener
import com.mellabex.callback.OnPaymentDialogListener
import com.mellabex.model.LoginResponse.BusinessCurrency
import com.mellabex.model.PaymentData
import com.mellabex.model.PaymentModelData
import com.mellabex.model.payment.PlanData
import com.mellabex.utils.Log
import com.mellabex.utils.Utils
import com.mellabex.utils.countrypicker.Country
import com.google.android.material.checkbox.MaterialCheckBox
import com.google.android.material.textfield.TextInputEditText
import com.google.gson.Gson

import java.util.Date
import java.util.UUID

/**
 * Passed as this to HippoPaymentAdapter and to PaymentPlan.editPlan, which can call back through
 * the listener methods below.
 */
class AddPlanFragment : BaseFragment(), OnItemOpertionListener, OnPaymentDialogListener {

    private var totalCount: TextView? = null
    private var paymentAdapter: HippoPaymentAdapter? = null
    private var title: TextView? = null
    private var planTitle: TextInputEditText? = null
    private var topLayout: LinearLayout? = null
    private var recyclerView: RecyclerView? = null
    private var addOptionView: TextView? = null
    private var buttonSubmit: AppCompatButton? = null
    private var scrollView: NestedScrollView? = null
    private var toolbar: Toolbar? = null
    var plansActivity: PlansActivity? = null
    /**
     * Row state for the list; the adapter holds this same object, so changes show up only after a
     * notify call, and the field must not be replaced after the adapter is built.
     */
    private var paymentModelData = ArrayList<PaymentModelData>()
    /**
     * Indexed by each row's position field, so the order here must match the symbol array given to
     * the adapter.
     */
    private val businessCurrency = ArrayList<BusinessCurrency>()
    /**
     * 0 by default, 1 when is_editable is set, 2 when add_plan is set; it steers the adapter and
     * which header views are visible.
     */
    private var planType = 0
    private var savePlanCheck: MaterialCheckBox? = null
    private var fromSavedPlan = false
    private var planData: PlanData? = null
    var editPlan = false
    var isEditable = false
    var addPlan = false
    var sendPlan = false
    private var showEditBtn = true
    var addNewPlan = false
    /**
     * Holds the symbol and currency of the first plan entry, filled in setEditView.
     */
    private var countryCurrency: Country? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments every flag stays false and planData stays null, so handleData falls
        // through to a single blank row.
        arguments?.let {
            fromSavedPlan = it.getBoolean("from_saved_plan", false)
            // Gson returns null for a null string, so a missing "data" argument leaves planData
            // null.
            planData = Gson().fromJson(it.getString("data"), PlanData::class.java)
            editPlan = it.getBoolean("edit_plan", false)
            isEditable = it.getBoolean("is_editable", false)
            addPlan = it.getBoolean("add_plan", false)
            sendPlan = it.getBoolean("send_plan", false)
            addNewPlan = it.getBoolean("addNewPlan", false)

            // is_editable is checked first, so if both flags are set planType becomes 1.
            if (isEditable) {
                planType = 1
            } else if (addPlan) {
                planType = 2
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.hippo_fragment_payment, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // handleData must come before onPostCreate because it replaces the list object that
        // onPostCreate then passes to the adapter.
        handleData()
        onPostCreate(view)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // The cast only happens when the host is a PlansActivity; the toolbar icon and click
        // handler below are still set either way.
        if (lifecycleActivity is PlansActivity) {
            plansActivity = lifecycleActivity as PlansActivity
        }
        // onActivityCreated runs after onViewCreated here, which is why requireView() can find the
        // toolbar.
        plansActivity?.setSupportActionBar(requireView().findViewById(R.id.my_toolbar))

        setHasOptionsMenu(true)
        val title = getString(R.string.saved_plan)
        plansActivity?.setToolbar(requireView().findViewById(R.id.my_toolbar), title)

        requireView().findViewById<Toolbar>(R.id.my_toolbar).setNavigationIcon(R.drawable.hippo_ic_arrow_black)
        // Hides the soft keyboard before leaving so it does not stay open over the previous
        // screen.
        requireView().findViewById<Toolbar>(R.id.my_toolbar).setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                hideKeyboard()
                plansActivity?.onBackPressed()
            }
        })
    }

    /**
     * Chooses the starting rows by flag, with priority editPlan, then addPlan, then sendPlan, then
     * default; edit and send copy every plan entry, and the other modes add one blank row.
     */
    private fun handleData() {
        paymentModelData = ArrayList()
        // Cleared before refilling so a second call does not duplicate the currencies.
        businessCurrency.clear()
        val userData = MyApplication.getInstance().userData
        // Currencies come from the logged-in user's business data held by MyApplication.
        businessCurrency.addAll(userData.businessProperty.businessCurrency)

        if (editPlan) {
            planData?.let {
                if (it.plans.size > 0) {
                    for (i in 0 until it.plans.size) {
                        val paymentModelData = PaymentModelData()
                        paymentModelData.title = it.plans[i].title
                        paymentModelData.itemDescription = it.plans[i].description
                        // The raw amount as text is the fallback; if the money format throws, that
                        // raw text is kept.
                        var price: String? = "" + it.plans[i].amount
                        try {
                            val df = Utils.getMoneyDecimalFormat()
                            price = df.format(it.plans[i].amount)
                        } catch (e: Exception) {
                        }

                        paymentModelData.price = price
                        paymentModelData.symbol = it.plans[i].currencySymbol
                        paymentModelData.currency = it.plans[i].currency

                        // index of the plan's currency among the business currencies, 0 if not found
                        var position = 0
                        for (j in businessCurrency.indices) {
                            // Case-insensitive match, for example business currencies [USD, INR]
                            // and a plan currency "inr" give position 1; an unknown currency keeps
                            // 0, so the first business currency is used on submit.
                            if (businessCurrency[j].currency.equals(it.plans[i].currency, ignoreCase = true)) {
                                position = j
                                break
                            }
                        }
                        paymentModelData.position = position
                        this.paymentModelData.add(paymentModelData)
                        // Posts the keyboard hide to run after the current main-thread work, once
                        // for each copied plan entry.
                        Handler().post { hideKeyboard() }
                    }
                }
            }
            // Editing a plan that is not editable records that no edit button is shown.
            if (!isEditable) {
                showEditBtn = false
            }
        } else if (addPlan) {
            val paymentModelData = PaymentModelData()
            paymentModelData.title = ""
            paymentModelData.itemDescription = ""
            paymentModelData.price = ""
            paymentModelData.position = 0
            this.paymentModelData.add(paymentModelData)
        } else if (sendPlan) {
            planData?.let {
                for (i in it.plans.indices) {
                    val paymentModelData = PaymentModelData()
                    paymentModelData.title = it.plans[i].title
                    paymentModelData.itemDescription = it.plans[i].description
                    var price: String? = "" + it.plans[i].amount
                    try {
                        val df = Utils.getMoneyDecimalFormat()
                        price = df.format(it.plans[i].amount)
                    } catch (e: Exception) {
                    }

                    paymentModelData.price = price
                    paymentModelData.symbol = it.plans[i].currencySymbol
                    paymentModelData.currency = it.plans[i].currency

                    // Same case-insensitive currency lookup as in the edit branch, falling back to
                    // index 0.
                    var position = 0
                    for (j in businessCurrency.indices) {
                        if (businessCurrency[j].currency.equals(it.plans[i].currency, ignoreCase = true)) {
                            position = j
                            break
                        }
                    }
                    paymentModelData.position = position
                    this.paymentModelData.add(paymentModelData)
                }
            }
            hideKeyboard()
        } else {
            // Default mode: one blank row using the first business currency.
            val paymentModelData = PaymentModelData()
            paymentModelData.title = ""
            paymentModelData.itemDescription = ""
            paymentModelData.price = ""
            paymentModelData.position = 0
            this.paymentModelData.add(paymentModelData)
        }
    }

    private fun hideKeyboard() {
        try {
            // With no focused view the token is null; a missing activity makes the cast fail, and
            // that is caught and printed.
            val view = lifecycleActivity?.currentFocus
            val inputMethodManager = (lifecycleActivity?.getSystemService(Context.INPUT_METHOD_SERVICE)) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(view?.windowToken, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun onPostCreate(view: View) {

        title = view.findViewById(R.id.title_name)
        planTitle = view.findViewById(R.id.plan_title)
        topLayout = view.findViewById(R.id.top_layout)
        recyclerView = view.findViewById(R.id.recycle_view)
        addOptionView = view.findViewById(R.id.add_option_view)
        buttonSubmit = view.findViewById(R.id.buttonSubmit)
        savePlanCheck = view.findViewById(R.id.save_plan)
        totalCount = view.findViewById(R.id.total_count)

        // The !! calls require the inflated layout to contain every one of these ids.
        title!!.text = getString(R.string.plan_name)

        planTitle!!.hint = getString(R.string.hippo_plan_title)
        addOptionView!!.text = getString(R.string.hippo_add_an_option)
        buttonSubmit!!.text = getString(R.string.hippo_send_payment)
        savePlanCheck!!.text = getString(R.string.save_plan)

        if (addNewPlan) {
            buttonSubmit!!.text = getString(R.string.add_plan)
        }

        // The header starts hidden and each later check can only reveal it, so planType,
        // fromSavedPlan and editPlan each show the title on their own.
        planTitle!!.visibility = View.GONE
        topLayout!!.visibility = View.GONE

        if (planType == 1) {
            planTitle!!.isEnabled = false
            addOptionView!!.visibility = View.GONE
            planTitle!!.visibility = View.VISIBLE
            topLayout!!.visibility = View.VISIBLE
        } else if (planType == 2) {
            planTitle!!.visibility = View.VISIBLE
            topLayout!!.visibility = View.VISIBLE
        }

        if (fromSavedPlan) {
            topLayout!!.visibility = View.VISIBLE
            planTitle!!.visibility = View.VISIBLE
        }

        if (editPlan) {
            // Editing an existing plan never offers the save checkbox, because the update goes
            // through PaymentPlan.editPlan instead.
            savePlanCheck!!.visibility = View.GONE
            topLayout!!.visibility = View.VISIBLE
            planTitle!!.visibility = View.VISIBLE
        }

        totalCount!!.visibility = View.GONE

        // Symbols are copied in businessCurrency order, so index n in the adapter's array matches
        // a row position of n.
        val currency = arrayOfNulls<String>(businessCurrency.size)
        for (i in currency.indices) {
            currency[i] = businessCurrency[i].currencySymbol
        }

        paymentAdapter = HippoPaymentAdapter(paymentModelData, this, planType, currency)
        val layoutManager = LinearLayoutManager(lifecycleActivity)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        recyclerView!!.layoutManager = layoutManager
        recyclerView!!.adapter = paymentAdapter

        // A new row is added only if the last row has a title, a description and a price that
        // parses to at least 0.01. For example, "0.004" and "abc" both set errorPrice on that row
        // and refresh it, while an empty title or description shows a toast.
        addOptionView!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (paymentModelData.size > 0) {
                    if (TextUtils.isEmpty(paymentModelData[paymentModelData.size - 1].title.trim { it <= ' ' })) {
                        Toast.makeText(lifecycleActivity, getString(R.string.hippo_fill_pre_field), Toast.LENGTH_SHORT).show()
                        return
                    }

                    if (TextUtils.isEmpty(paymentModelData[paymentModelData.size - 1].itemDescription.trim { it <= ' ' })) {
                        Toast.makeText(lifecycleActivity, getString(R.string.hippo_fill_pre_field), Toast.LENGTH_SHORT).show()
                        return
                    }

                    if (TextUtils.isEmpty(paymentModelData[paymentModelData.size - 1].price.trim { it <= ' ' })) {
                        Toast.makeText(lifecycleActivity, getString(R.string.hippo_fill_pre_field), Toast.LENGTH_SHORT).show()
                        return
                    }

                    try {
                        if (TextUtils.isEmpty(paymentModelData[paymentModelData.size - 1].price.trim { it <= ' ' })) {
                            paymentModelData[paymentModelData.size - 1].errorPrice = getString(R.string.hippo_invalid_price)
                            paymentAdapter?.notifyItemChanged(paymentModelData.size - 1)
                            return
                        }

                        val price = java.lang.Double.parseDouble(paymentModelData[paymentModelData.size - 1].price.trim { it <= ' ' })
                        // The old price error is cleared before the range check, so a corrected
                        // value removes the message on the next redraw.
                        paymentModelData[paymentModelData.size - 1].errorPrice = null
                        if (price < 0.01) {
                            paymentModelData[paymentModelData.size - 1].errorPrice = getString(R.string.hippo_invalid_price)
                            paymentAdapter?.notifyItemChanged(paymentModelData.size - 1)
                            return
                        }
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        paymentModelData[paymentModelData.size - 1].errorPrice = getString(R.string.hippo_invalid_price)
                        paymentAdapter?.notifyItemChanged(paymentModelData.size - 1)
                        return
                    }

                }
                val emptyItem = PaymentModelData()
                emptyItem.title = ""
                emptyItem.itemDescription = ""
                emptyItem.price = ""
                emptyItem.position = 0
                paymentModelData.add(emptyItem)
                // Going from one row to two redraws the whole list so the first row rebinds as
                // well; later additions insert only the new row.
                if (paymentModelData.size == 2) {
                    paymentAdapter?.notifyDataSetChanged()
                } else {
                    paymentAdapter?.notifyItemInserted(paymentModelData.size - 1)
                }
            }
        })

        // While not editing, the checkbox shows or hides the plan title area, since a saved plan
        // needs a name.
        savePlanCheck!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(compoundButton: CompoundButton, b: Boolean) {
                if (!editPlan) {
                    if (compoundButton.isChecked) {
                        topLayout!!.visibility = View.VISIBLE
                        planTitle!!.visibility = View.VISIBLE
                    } else {
                        topLayout!!.visibility = View.GONE
                        planTitle!!.visibility = View.GONE
                    }
                }

            }
        })

        // Checks run in order and stop at the first failure: first the visible plan title, then
        // each row's title, description, empty price, unparsable price and price below 0.01. The
        // failing row gets the error text and is refreshed.
        buttonSubmit!!.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                hideKeyboard()

                val paymentData = ArrayList<PaymentData>()

                if (planTitle!!.visibility == View.VISIBLE) {
                    if (TextUtils.isEmpty(planTitle!!.text.toString().trim { it <= ' ' })) {
                        planTitle!!.requestFocus()
                        planTitle!!.error = getString(R.string.hippo_field_cant_empty)
                        return
                    }
                }
                for (i in paymentModelData.indices) {
                    val data = PaymentData()
                    val modelData = paymentModelData[i]

                    // Errors are reset for each row before its checks, so only the first failing
                    // row shows a message.
                    modelData.errorTitle = null
                    modelData.errorDesc = null
                    modelData.errorPrice = null

                    if (TextUtils.isEmpty(modelData.title.trim { it <= ' ' })) {
                        modelData.errorTitle = getString(R.string.hippo_field_cant_empty)
                        paymentAdapter?.notifyItemChanged(i)
                        return
                    }

                    if (TextUtils.isEmpty(modelData.itemDescription.trim { it <= ' ' })) {
                        modelData.errorDesc = getString(R.string.hippo_field_cant_empty)
                        paymentAdapter?.notifyItemChanged(i)
                        return
                    }

                    if (TextUtils.isEmpty(modelData.price.trim { it <= ' ' })) {
                        modelData.errorPrice = getString(R.string.hippo_field_cant_empty)
                        paymentAdapter?.notifyItemChanged(i)
                        return
                    }

                    val price: Double
                    try {
                        price = java.lang.Double.parseDouble(modelData.price.trim { it <= ' ' })
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        modelData.errorPrice = getString(R.string.hippo_invalid_price)
                        paymentAdapter?.notifyItemChanged(i)
                        return
                    }

                    if (price <= 0 || price < 0.01) {
                        modelData.errorPrice = getString(R.string.hippo_invalid_price)
                        paymentAdapter?.notifyItemChanged(i)
                        return
                    }
                    // Ids are 1-based row order; each transaction id joins a random UUID with the
                    // current time in milliseconds.
                    data.id = i + 1
                    data.transactionId = UUID.randomUUID().toString() + "." + Date().time
                    data.description = modelData.itemDescription.trim { it <= ' ' }
                    data.amount = price
                    // The row position must be a valid index into businessCurrency, or this lookup
                    // throws.
                    data.currency = businessCurrency[modelData.position].currency
                    data.currencySymbol = businessCurrency[modelData.position].currencySymbol
                    data.title = modelData.title.trim { it <= ' ' }
                    paymentData.add(data)
                }
                if (paymentData.size == 0) {
                    // With no rows at all there is no row to mark, and nothing is sent.
                    if (paymentModelData.isNotEmpty()) {
                        paymentModelData[0].errorTitle = getString(R.string.hippo_field_cant_empty)
                        paymentAdapter?.notifyItemChanged(0)
                    }
                    return
                }

                // The plan is saved before the request is sent, using the trimmed title even when
                // the title field is hidden.
                if (savePlanCheck!!.isChecked) {
                    PaymentPlan.savePlan(paymentData, planData, planTitle!!.text.toString().trim { it <= ' ' })
                }

                Log.e("TAG", "data = " + Gson().toJson(paymentData))
                // Editable and default modes both send through PlansActivity; a plan edit that is
                // not editable goes to PaymentPlan.editPlan with this fragment as listener.
                if (isEditable) {
                    plansActivity?.sendPaymentRequest(paymentData)
                } else if (editPlan) {
                    PaymentPlan.editPlan(lifecycleActivity!!, paymentData, planData, planTitle!!.text.toString().trim { it <= ' ' }, this@AddPlanFragment)
                } else {
                    plansActivity?.sendPaymentRequest(paymentData)
                }
            }
        })

        setEditView()


    }

    /**
     * Runs at the end of onPostCreate, so its button texts override the ones set earlier. The
     * later checks win: editPlan sets the update text, and isEditable then hides the button.
     */
    private fun setEditView() {
        if (planType == 1) {
            buttonSubmit!!.text = getString(R.string.hippo_send_payment)
        } else if (planType == 2) {
            buttonSubmit!!.text = getString(R.string.hippo_send_payment)
        }
        if (addNewPlan) {
            buttonSubmit!!.text = getString(R.string.add_plan)
        }

        if (editPlan) {
            // Unchecking fires the checkbox listener, but its editPlan guard keeps the plan title
            // visible.
            savePlanCheck!!.isChecked = false
            buttonSubmit!!.text = getString(R.string.hippo_update_plan)
        }
        if (isEditable) {
            buttonSubmit!!.visibility = View.GONE
            buttonSubmit!!.text = getString(R.string.hippo_send_payment)
        }

        // The plan name and first-entry currency are filled only when planData has at least one
        // entry.
        if (planData != null && planData!!.plans != null) {
            if (planData!!.plans.size > 0) {
                planTitle!!.setText(planData!!.planName)
                try {
                    countryCurrency = Country()
                    countryCurrency!!.symbol = planData!!.plans[0].currencySymbol
                    countryCurrency!!.currency = planData!!.plans[0].currency
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * After a removal the positions of the later rows shift, so the whole list is redrawn rather
     * than one item.
     */
    override fun onItemRemoved(position: Int) {
        paymentModelData.removeAt(position)
        paymentAdapter!!.notifyDataSetChanged()
    }

    /**
     * Parses each non-empty price and returns at the first that fails; no row or view is changed.
     */
    override fun onItemAdded() {
        if (paymentModelData.size > 0) {
            for (data in paymentModelData) {
                if (data != null && !TextUtils.isEmpty(data.price)) {
                    try {
                        java.lang.Double.parseDouble(data.price.trim { it <= ' ' })
                    } catch (e: NumberFormatException) {
                        e.printStackTrace()
                        return
                    }

                }
            }
        }
    }

    override fun onPaymentSent() {

    }

    /**
     * Forwards the update result to the host activity when one is attached.
     */
    override fun onPaymentUpdate() {
        if (plansActivity != null) {
            plansActivity!!.onPaymentUpdate()
        }
    }

    override fun onPlanDeleted(position: Int) {

    }

    /**
     * Shows the error text from the plan request as a short toast.
     */
    override fun onPlanDeleteError(error: String?) {
        Toast.makeText(lifecycleActivity, error, Toast.LENGTH_SHORT).show()
    }

}
