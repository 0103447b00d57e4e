package com.mellabex.model.graph;

/**
 * A part of the analytics reply ("hourWiseGraph"); nothing in the app reads its fields.
 */
public class HourWiseGraph {
}
