/*
 * Delivers a parsed list of GetAgentsResponse.Agents entries to the implementer.
 */
package com.mellabex.callback

import com.mellabex.model.GetAgentsResponse

interface OnAgentParseCallback {
    fun onCallbackListener(onlineOfflineAgents:ArrayList<GetAgentsResponse.Agents>)
}
