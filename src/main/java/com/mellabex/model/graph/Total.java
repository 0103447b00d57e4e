package com.mellabex.model.graph;

/**
 * A part of the analytics reply ("total"); nothing in the app reads its fields.
 */
public class Total {
}
