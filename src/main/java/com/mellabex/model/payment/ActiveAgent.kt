package com.mellabex.model.payment

import com.google.gson.annotations.SerializedName

/**
 * An agent of the business (or an invite), to be kept on or let go in the seat plan.
 */
class ActiveAgent {
    @SerializedName("user_id")
    var userId: Int? = null
    @SerializedName("invite_id")
    var inviteId: Int? = null
    @SerializedName("full_name")
    var fullName: String? = null
    var email: String? = null
    @SerializedName("user_image")
    var userImage: String? = null
    var status: Int? = null
    @Transient
    var isChecked: Boolean = false
}
