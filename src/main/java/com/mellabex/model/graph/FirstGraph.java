package com.mellabex.model.graph;

/**
 * A part of the analytics reply ("firstGraph"); nothing in the app reads its fields.
 */
public class FirstGraph {
}
