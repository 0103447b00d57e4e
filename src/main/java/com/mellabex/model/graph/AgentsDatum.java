/*
 * Carries one agent's row of the analytics table, filled by Gson from snake_case keys, and the
 * getters return the raw boxed values. Every field is a wrapper type, so a key missing from the
 * reply leaves null. Callers that unbox the counts or the average must check for null first.
 */
package com.mellabex.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One agent's row of the analytics table: chats assigned, replied and closed, and the average
 * first response time in seconds.
 */
public class AgentsDatum {
    @SerializedName("agent_name")
    @Expose
    private String agentName;
    @SerializedName("currently_assigned")
    @Expose
    private Integer currentlyAssigned;
    @SerializedName("currently_replied")
    @Expose
    private Integer currentlyReplied;
    @SerializedName("currently_closed")
    @Expose
    private Integer currentlyClosed;
    @SerializedName("avg_first_response")
    @Expose
    private Double avgFirstResponse;

    public String getAgentName() {
        return agentName;
    }

    public Integer getCurrentlyAssigned() {
        return currentlyAssigned;
    }

    public Integer getCurrentlyReplied() {
        return currentlyReplied;
    }

    public Integer getCurrentlyClosed() {
        return currentlyClosed;
    }

    public Double getAvgFirstResponse() {
        return avgFirstResponse;
    }
}
