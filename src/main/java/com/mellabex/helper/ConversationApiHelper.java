/*
 * Wraps three agent-related REST calls, each of which builds parameters from the logged-in user's
 * access token, logs the request, queues it through RestClient and logs the response or failure.
 * Results go into two places of shared state: Paper storage in the CommonData.name book and the
 * MyApplication singleton, which both end up holding the same response object. Agent lists pass
 * through ParseAgents before they are cached. Profile fetches post a FragmentEvent on the bus. The
 * terms-and-conditions update changes a local user property only after the server reports
 * completion.
 */
package com.mellabex.helper;

import android.app.Activity;

import com.mellabex.MyApplication;
import com.mellabex.database.CommonData;
import com.mellabex.datastructure.ApiResponseFlags;
import com.mellabex.eventbus.BusProvider;
import com.mellabex.eventbus.FragmentEvent;
import com.mellabex.eventbus.UpdateEvent;
import com.mellabex.model.GetAgentsResponse;
import com.mellabex.model.agent_profile_response.AgentProfileDetails;
import com.mellabex.model.gettags.GetTagsResponse;
import com.mellabex.retrofit.APIError;
import com.mellabex.retrofit.CommonParams;
import com.mellabex.retrofit.ResponseResolver;
import com.mellabex.retrofit.RestClient;
import com.mellabex.utils.Log;
import com.mellabex.utils.filelogger.Logger;

import io.paperdb.Paper;

import java.util.ArrayList;
import java.util.HashMap;

public class ConversationApiHelper {
    private Activity activity;


    public ConversationApiHelper() {
    }

    public void getConversationData() {
    }

    /**
     * this method calls get agent api
     */
    public void apiGetAgents(){
        // Parameters come from the user data held by MyApplication, so this must run after that
        // data is loaded; the numeric business id is sent as a string.
        CommonParams commonParams = new CommonParams.Builder()
                .add("access_token",MyApplication.getInstance().getUserData().getAccessToken())
                .add("business_id", String.valueOf(MyApplication.getInstance().getUserData().getBusinessId()))
                .build();

        Logger.INSTANCE.apiRequest("/api/agent/getAgents", commonParams.getMap());
        // The call is asynchronous: this method returns at once, and any caching happens later
        // inside success.
        RestClient.getApiInterface().getAgents(commonParams.getMap()).enqueue(new ResponseResolver<GetAgentsResponse>(activity, false, true) {
            @Override
            public void success(GetAgentsResponse getAgentsResponse) {
                try {
                    Logger.INSTANCE.apiResponse("/api/agent/getAgents", "");
                    // Only a non-empty agent list goes through parseAgentData; a null or empty
                    // list skips parsing.
                    if (getAgentsResponse != null && getAgentsResponse.getData() != null && getAgentsResponse.getData().getAgents() != null && getAgentsResponse.getData().getAgents().size() > 0) {
                        parseAgentData(getAgentsResponse);
                    } else {
                        // Replaces the missing or empty list with an empty ArrayList, so on this
                        // path the cached response carries an empty agents list rather than null.
                        getAgentsResponse.getData().setAgents(new ArrayList<GetAgentsResponse.Agents>());
                        try {
                            // A response is cached under the "agents" key only when its status
                            // code equals the ACTION_COMPLETE ordinal; any other status is dropped
                            // without notice.
                            if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == getAgentsResponse.getStatuscode()) {
                                Paper.book(CommonData.name).write("agents", getAgentsResponse);
                                MyApplication.getInstance().setAgentsResponse(getAgentsResponse);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    // Exceptions are only printed, so nothing is posted to callers and nothing is
                    // written to the cache.
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(APIError error) {
                Log.e("error","error");
                // A failure only logs, and whatever agents were cached before stay in place.
                Logger.INSTANCE.apiFailed("/api/agent/getAgents" ,error.getMessage());
            }
        });
    }

    /**
     * this method parse agent list in background thread
     *
     * @param getAgentsResponse
     */
    private void parseAgentData(final GetAgentsResponse getAgentsResponse) throws Exception {
        // Caching happens inside the callback, so storage and MyApplication get the list that
        // ParseAgents hands back in place of the raw one.
        new ParseAgents(onCallbackListener -> {
            getAgentsResponse.getData().setAgents(onCallbackListener);
            try {
                // Applies the same ACTION_COMPLETE rule as the non-empty-list branch of
                // apiGetAgents.
                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == getAgentsResponse.getStatuscode()) {
                    Paper.book(CommonData.name).write("agents", getAgentsResponse);
                    MyApplication.getInstance().setAgentsResponse(getAgentsResponse);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).execute(getAgentsResponse);
    }

    //Get api for agents data
    public void getAgentData() {
        // Unlike the other calls, the parameters are gathered in a HashMap first and added in one
        // step with addAll.
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("access_token", String.valueOf(MyApplication.getInstance().getUserData().getAccessToken()));
        map.put("en_user_id", String.valueOf(MyApplication.getInstance().getUserData().getEnUserId()));
        CommonParams commonParams = new CommonParams.Builder().addAll(map).build();
        Logger.INSTANCE.apiRequest("/api/agent/getInfo", commonParams.getMap());
        RestClient.getApiInterface().getAgentInfo(commonParams.getMap()).enqueue(new ResponseResolver<AgentProfileDetails>(activity, false, true) {
            @Override
            public void success(AgentProfileDetails agentProfileDetails) {
                Logger.INSTANCE.apiResponse("/api/agent/getInfo", "");
                try {
                    // The stored profile is removed and then rewritten under "agent_data", and the
                    // same object is set on MyApplication, so storage and memory match.
                    Paper.book(CommonData.name).delete("agent_data");
                    Paper.book(CommonData.name).write("agent_data", agentProfileDetails);
                    MyApplication.getInstance().setAgentProfileDetails(agentProfileDetails);
                    // Posted only after both stores are updated, so subscribers reading the
                    // profile see the new data.
                    BusProvider.getInstance().post(new FragmentEvent(2, 2));
                } catch (Exception e) {
                    // A storage or bus error is logged as an API failure even though the request
                    // itself succeeded.
                    Logger.INSTANCE.apiFailed("/api/agent/getInfo", e.getLocalizedMessage());
                }
            }

            @Override
            public void failure(APIError error) {
                Logger.INSTANCE.apiFailed("/api/agent/getInfo", error.getMessage());
            }
        });
    }
    /**
     * Marks terms and conditions as accepted on the server by sending terms_and_conditions set to
     * 1.
     */
    public void updateTnCstatus() {
        CommonParams commonParams = new CommonParams.Builder()
                .add("access_token", MyApplication.getInstance().getUserData().getAccessToken())
                .add("terms_and_conditions", 1).build();
        Logger.INSTANCE.apiRequest("/api/agent/editConfiguration", commonParams.getMap());
        // Here ResponseResolver uses its no-argument constructor, unlike the two calls above.
        RestClient.getApiInterface().setTnCStatus(commonParams.getMap()).enqueue(new ResponseResolver<GetTagsResponse>() {
            @Override
            public void success(GetTagsResponse getTagsResponse) {
                Logger.INSTANCE.apiResponse("/api/agent/editConfiguration", "");
                try {
                    if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == getTagsResponse.getStatusCode()) {
                        // The local flag becomes 1 only on an ACTION_COMPLETE status; any other
                        // status leaves it as it was and posts no event.
                        MyApplication.getInstance().getUserData().getUserProperties().setTermsAndConditions(1);
                    }
                } catch (Exception e) {
                    // An exception here and a failed request both post UpdateEvent(3), so
                    // subscribers handle the two cases alike.
                    BusProvider.getInstance().post(new UpdateEvent(3));
                    Logger.INSTANCE.apiFailed("/api/agent/editConfiguration", e.getLocalizedMessage());
                }
            }

            @Override
            public void failure(APIError error) {
                BusProvider.getInstance().post(new UpdateEvent(3));
                Logger.INSTANCE.apiFailed("/api/agent/editConfiguration", error.getMessage());

            }
        });
    }
}
