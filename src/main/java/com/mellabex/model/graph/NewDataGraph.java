package com.mellabex.model.graph;

/**
 * A part of the analytics reply ("newDataGraph"); nothing in the app reads its fields.
 */
public class NewDataGraph {
}
