/*
 * Holds an access token, a plan id and a list of integer types, all of which can be changed.
 */
package com.mellabex.model.payment

data class GetPaymentLinks(var access_token: String, var plan_id: Int, var type_array: ArrayList<Int>)
