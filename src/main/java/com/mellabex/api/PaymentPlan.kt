/*
 * Sends create, update and delete requests for saved payment plans, all through the single
 * editPaymentLinks call, each carrying the access token from the application's current user data.
 * savePlan and editPlan build the same request body from copied rows and an optional existing
 * plan; deletePlan sends only the plan id with operation_type 2. Requests are enqueued, so results
 * arrive later in the resolver callbacks, and only editPlan and deletePlan report them to an
 * OnPaymentDialogListener.
 */
package com.mellabex.api

import android.app.Activity

import com.mellabex.MyApplication
import com.mellabex.callback.OnPaymentDialogListener
import com.mellabex.model.PaymentData
import com.mellabex.model.payment.EditPaymentRequest
import com.mellabex.model.payment.PlanData
import com.mellabex.model.payment.SavedPlanResponse
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.RestClient
import com.mellabex.retrofit.ResponseResolver

object PaymentPlan {
    /**
     * Fire-and-forget: both resolver callbacks are empty, so the caller never learns whether the
     * save succeeded or failed.
     */
    fun savePlan(data: ArrayList<PaymentData>, planData: PlanData?, planName: String) {
        val planDataList = ArrayList<PaymentData>()
        // Only amount, currency, currencySymbol, description, id and title are copied into each
        // new PaymentData, so other fields on the input rows are not sent; an empty list sends an
        // empty payment_plans.
        for (rowdata in data) {
            val single = PaymentData()
            single.amount=rowdata.amount
            single.currency=rowdata.currency
            single.currencySymbol=rowdata.currencySymbol
            single.description=rowdata.description
            single.id=rowdata.id
            single.title=rowdata.title
            planDataList.add(single)
        }
        val request = EditPaymentRequest()
        val userData = MyApplication.getInstance().userData
        request.access_token = userData.accessToken
        request.plan_name = planName
        request.payment_plans = planDataList
        request.type = 1
        // When an existing plan is given, its planId is sent with operation_type 1; when it is
        // null, both fields go out as null.
        if (planData != null) {
            request.plan_id = planData.planId
            request.operation_type = 1
        } else {
            request.plan_id = null
            request.operation_type = null
        }
        RestClient.getApiInterface().editPaymentLinks(request).enqueue(object : ResponseResolver<SavedPlanResponse>() {
            override fun success(t: SavedPlanResponse) {
            }

            override fun failure(error: APIError?) {
            }
        })

    }

    fun editPlan(activity: Activity, data: ArrayList<PaymentData>, planData: PlanData?, planName: String, listener: OnPaymentDialogListener) {
        val planDataList = ArrayList<PaymentData>()
        for (rowdata in data) {
            val single = PaymentData()
            single.amount=rowdata.amount
            single.currency=rowdata.currency
            single.currencySymbol=rowdata.currencySymbol
            single.description=rowdata.description
            single.id=rowdata.id
            single.title=rowdata.title
            planDataList.add(single)
        }
        val request = EditPaymentRequest()
        val userData = MyApplication.getInstance().userData
        request.access_token = userData.accessToken
        request.plan_name = planName
        request.payment_plans = planDataList
        request.type = 1
        if (planData != null) {
            request.plan_id = planData.planId
            request.operation_type = 1
        } else {
            request.plan_id = null
            request.operation_type = null
        }
        // Unlike savePlan, the resolver is built with the activity and flags. Success calls
        // onPaymentUpdate, while failure calls onPlanDeleteError with the error message, which is
        // null when error is null.
        RestClient.getApiInterface().editPaymentLinks(request).enqueue(object : ResponseResolver<SavedPlanResponse>(activity, true, false) {
            override fun success(t: SavedPlanResponse) {
                listener?.onPaymentUpdate()
            }

            override fun failure(error: APIError?) {
                listener?.onPlanDeleteError(error?.message)
            }
        })

    }


    /**
     * Sends no plan name, rows or type, only the token, plan id and operation_type 2. The position
     * is never sent; it is handed back unchanged in onPlanDeleted to identify the row.
     */
    fun deletePlan(activity: Activity, position: Int, planData: PlanData, listener: OnPaymentDialogListener) {
        val request = EditPaymentRequest()
        val userData = MyApplication.getInstance().userData
        request.access_token = userData.accessToken
        request.plan_id = planData.planId
        request.operation_type = 2
        RestClient.getApiInterface().editPaymentLinks(request).enqueue(object : ResponseResolver<SavedPlanResponse>(activity, true, true) {
            override fun success(t: SavedPlanResponse) {
                listener?.onPlanDeleted(position)
            }

            override fun failure(error: APIError?) {
                listener?.onPlanDeleteError(error?.message)
            }
        })
    }

}
