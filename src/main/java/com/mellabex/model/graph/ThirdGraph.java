package com.mellabex.model.graph;

/**
 * A part of the analytics reply ("thirdGraph"); nothing in the app reads its fields.
 */
public class ThirdGraph {
}
