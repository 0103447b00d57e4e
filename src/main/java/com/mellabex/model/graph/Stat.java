package com.mellabex.model.graph;

/**
 * A part of the analytics reply ("stat"); nothing in the app reads its fields.
 */
public class Stat {
}
