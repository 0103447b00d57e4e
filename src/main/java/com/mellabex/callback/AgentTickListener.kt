/*
 * Receives the updated ActiveAgent list each time agentTickChange fires.
 */
package com.mellabex.callback

import com.mellabex.model.payment.ActiveAgent

interface AgentTickListener {
    fun agentTickChange(agents: ArrayList<ActiveAgent>)
}
