/*
 * Declares four plan actions, each passing the list position and its PlanData.
 */
package com.mellabex.callback

import com.mellabex.model.payment.PlanData

interface OnPlanListener {
    fun onPlanClicked(pos: Int, planData: PlanData)
    fun onPlanEditView(pos: Int, planData: PlanData)
    fun onPlanViewOnly(pos: Int, planData: PlanData)
    fun onDeleteClicked(pos: Int, planData: PlanData)
}
