package com.mellabex.model.graph;

/**
 * A day range to pick in a date filter: its id, its name and whether it is the chosen one.
 */
public class DayModel {
    public int id;
    public String name;
    /**
     * True for the one range that is chosen in the filter.
     */
    public boolean status;
}
