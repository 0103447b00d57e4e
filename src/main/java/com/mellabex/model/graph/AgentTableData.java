package com.mellabex.model.graph;

/**
 * A part of the analytics reply ("agentTableData"); nothing in the app reads its fields.
 */
public class AgentTableData {
}
