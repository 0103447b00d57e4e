/*
 * Attaches the parsed agent list to the held agents response and, when its status code marks
 * completion, stores it under the "agents" key in the Paper book named CommonData.name and
 * publishes it on the application instance.
 */
package com.mellabex.fragments

import com.mellabex.MyApplication
import com.mellabex.callback.OnAgentParseCallback
import com.mellabex.database.CommonData
import com.mellabex.datastructure.ApiResponseFlags
import com.mellabex.model.GetAgentsResponse

import io.paperdb.Paper

import java.util.ArrayList

class AgentParseCallback(private val getAgentsResponse: GetAgentsResponse) : OnAgentParseCallback {

    override fun onCallbackListener(allAgents: ArrayList<GetAgentsResponse.Agents>) {
        try {
            getAgentsResponse.data.agents = allAgents
            try {
                // Only a status code equal to the ACTION_COMPLETE ordinal caches the response; any
                // other code leaves the stored copy and the application field as they were.
                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == getAgentsResponse.statuscode) {
                    Paper.book(CommonData.name).delete("agents")
                    Paper.book(CommonData.name)
                        .write("agents", getAgentsResponse)
                    MyApplication.getInstance().agentsResponse = getAgentsResponse
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
