package com.mellabex.model.user_details

import com.google.gson.annotations.SerializedName
import com.mellabex.retrofit.CommonResponse

/**
 * The journey reply: the customer's steps on the channel.
 */
class ChannelJourneyData : CommonResponse() {
    /**
     * Empty when "data" is absent. Gson can still store null here from an explicit null, despite
     * the non-null type.
     */
    @SerializedName("data")
    var cJourney = ArrayList<CJourney>()
}
