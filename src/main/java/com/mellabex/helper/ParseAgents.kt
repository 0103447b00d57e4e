/*
 * Sorts the agents of a response on a background thread into one ordered list and delivers it to
 * the callback in onPostExecute, on the main thread. doInBackground fills three bucket lists held
 * as fields, then joins them into the result field, so each instance serves a single execution, as
 * AsyncTask allows. Missing response data throws inside the try and is swallowed, which leaves an
 * empty list.
 */
package com.mellabex.helper

import android.os.AsyncTask
import com.mellabex.MyApplication
import com.mellabex.callback.OnAgentParseCallback
import com.mellabex.model.GetAgentsResponse

class ParseAgents(var agentParseCallback: OnAgentParseCallback): AsyncTask<GetAgentsResponse, Void, ArrayList<GetAgentsResponse.Agents>>(){

    private val onlineOfflineAgents = ArrayList<GetAgentsResponse.Agents>()

    private val myAgents = ArrayList<GetAgentsResponse.Agents>()
    private val onlineAgents = ArrayList<GetAgentsResponse.Agents>()
    private val offlineAgents = ArrayList<GetAgentsResponse.Agents>()

    override fun doInBackground(vararg params: GetAgentsResponse?): ArrayList<GetAgentsResponse.Agents>? {
        try {
            val userID = MyApplication.getInstance().userData.userId
            params[0]?.data?.agents?.let {
                for (agent in it){
                  // Entries matching the current user go first whatever their status. For example,
                  // agents [A AVAILABLE, me, B OFFLINE, C with another status] give [me, A, B],
                  // and C is dropped.
                  if (userID == agent.userId){
                        myAgents.add(agent)
                        continue
                    }
                    if (agent.onlineStatus == "AVAILABLE" && userID != agent.userId) {
                        onlineAgents.add(agent)
                        continue
                    }
                    if (userID != agent.userId && (agent.onlineStatus == "AWAY" || agent.onlineStatus == "OFFLINE"))
                        offlineAgents.add(agent)
                }
                // Current user first, then online agents, then away/offline agents
                onlineOfflineAgents.addAll(myAgents)
                onlineOfflineAgents.addAll(onlineAgents)
                onlineOfflineAgents.addAll(offlineAgents)

            }?: throw NullPointerException()


        } catch (ignore: Exception)
        { }
        return onlineOfflineAgents
    }

    override fun onPostExecute(result: ArrayList<GetAgentsResponse.Agents>?) {
        super.onPostExecute(result)
        try {
            agentParseCallback.onCallbackListener(result?:throw NullPointerException())
        } catch (ignore: Exception){ }
    }
}
