/*
 * Carries the billing reply that getPayemtAgent, uploadCardToken and sendReply return: the
 * inherited status and message, the active and invited agents as ActiveAgent lists, and the
 * per-agent price under properties. Every level is nullable, so readers must check data,
 * properties and each list.
 */
package com.mellabex.model.payment

import com.google.gson.annotations.SerializedName
import com.mellabex.retrofit.CommonResponse

/**
 * A billing reply: the business's agents and the price per agent.
 */
class PaymentModel : CommonResponse() {
    var data: Data? = null

    class Data {
        @SerializedName("active_agents")
        var activeAgents: ArrayList<ActiveAgent>? = null
        @SerializedName("invited_agents")
        var invitedAgents: ArrayList<ActiveAgent>? = null
        var properties: Properties? = null
    }

    class Properties {
        /**
         * A Double, so a fractional price per agent survives parsing.
         */
        @SerializedName("agent_based")
        var agentBased: Double? = null
    }
}
