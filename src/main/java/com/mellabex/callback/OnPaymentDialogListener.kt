/*
 * Receives payment results; PaymentPlan calls every method except onPaymentSent, and passes errors
 * as nullable strings.
 */
package com.mellabex.callback

interface OnPaymentDialogListener {
    fun onPaymentSent()
    fun onPaymentUpdate()
    fun onPlanDeleted(position: Int)
    fun onPlanDeleteError(error: String?)
}
