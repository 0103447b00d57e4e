package com.mellabex.model.graph;

/**
 * A part of the analytics reply ("secondGraph"); nothing in the app reads its fields.
 */
public class SecondGraph {
}
