package com.mellabex.hippocall

import com.mellabex.database.CommonData
import io.paperdb.Paper

/**
 * The turn server's credentials, as the server last gave them (none are written in).
 */
class AppContants {
    class TurnCredentials(val turnApiKey: String, val username: String, val credentials: String)

    val turnCredentials: TurnCredentials
        get() = Paper.book(CommonData.name).read("turn_credentials", TurnCredentials("", "", ""))!!
}
