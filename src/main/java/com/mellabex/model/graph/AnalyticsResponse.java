/*
 * Gathers the analytics payload returned in one response. It holds a status flag and message,
 * several chart series as lists, a single total, agent table data, and an hour-based series. Gson
 * fills each field from the key named in its annotation. Any section the server omits stays null,
 * so callers must check each one before using it.
 */
package com.mellabex.model.graph;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AnalyticsResponse {

    /**
     * Integer, not int, so a response without "flag" gives null; compare with equals, or unbox
     * only after a null check.
     */
    @SerializedName("flag")
    @Expose
    private Integer flag;
    @SerializedName("message")
    @Expose
    private String message;

    @SerializedName("firstGraph")
    @Expose
    private List<FirstGraph> firstGraph = null;

    @SerializedName("secondGraph")
    @Expose
    private List<SecondGraph> secondGraph = null;

    @SerializedName("newDataGraph")
    @Expose
    private List<NewDataGraph> newDataGraph = null;

    @SerializedName("stats")
    @Expose
    private List<Stat> stats = null;

    /**
     * A single object, unlike the list-valued graph fields around it, and null when "total" is
     * absent.
     */
    @SerializedName("total")
    @Expose
    private Total total;

    @SerializedName("thirdGraph")
    @Expose
    private List<ThirdGraph> thirdGraph = null;

    /**
     * Also a single nested object rather than a list; Gson builds it from the "agentTableData"
     * JSON object.
     */
    @SerializedName("agentTableData")
    @Expose
    private AgentTableData agentTableData;

    /**
     * Nested JSON arrays map to a list of lists, so one point takes two indexes, such as
     * get(0).get(3) for the fourth entry of the first inner list; either level may be empty or
     * null.
     */
    @SerializedName("hourWiseGraph")
    @Expose
    private List<List<HourWiseGraph>> hourWiseGraph = null;

    public Integer getFlag() {
        return flag;
    }

    public void setFlag(Integer flag) {
        this.flag = flag;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<FirstGraph> getFirstGraph() {
        return firstGraph;
    }

    public void setFirstGraph(List<FirstGraph> firstGraph) {
        this.firstGraph = firstGraph;
    }

    public List<SecondGraph> getSecondGraph() {
        return secondGraph;
    }

    public void setSecondGraph(List<SecondGraph> secondGraph) {
        this.secondGraph = secondGraph;
    }

    public List<NewDataGraph> getNewDataGraph() {
        return newDataGraph;
    }

    public void setNewDataGraph(List<NewDataGraph> newDataGraph) {
        this.newDataGraph = newDataGraph;
    }

    public List<Stat> getStats() {
        return stats;
    }

    public void setStats(List<Stat> stats) {
        this.stats = stats;
    }

    public Total getTotal() {
        return total;
    }

    public void setTotal(Total total) {
        this.total = total;
    }

    public List<ThirdGraph> getThirdGraph() {
        return thirdGraph;
    }

    public void setThirdGraph(List<ThirdGraph> thirdGraph) {
        this.thirdGraph = thirdGraph;
    }

    public AgentTableData getAgentTableData() {
        return agentTableData;
    }

    public void setAgentTableData(AgentTableData agentTableData) {
        this.agentTableData = agentTableData;
    }

    public List<List<HourWiseGraph>> getHourWiseGraph() {
        return hourWiseGraph;
    }

    public void setHourWiseGraph(List<List<HourWiseGraph>> hourWiseGraph) {
        this.hourWiseGraph = hourWiseGraph;
    }

}
