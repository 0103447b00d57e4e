package com.mellabex.hippocall

import com.google.gson.annotations.SerializedName
import com.mellabex.MyApplication

/**
 * The turn server's credentials, as the server gave them with the agent's data (none are written
 * in).
 */
class AppContants {
    class TurnCredentials(
        @SerializedName("turn_api_key") val turnApiKey: String,
        @SerializedName("username") val username: String,
        @SerializedName("credentials") val credentials: String
    )

    /**
     * With no user data, empty credentials are returned rather than null.
     */
    val turnCredentials: TurnCredentials
        get() = MyApplication.getInstance().userData?.turnCredentials ?: TurnCredentials("", "", "")
}
