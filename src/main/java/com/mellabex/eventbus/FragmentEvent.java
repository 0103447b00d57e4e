/*
 * Event with a fragment type code, a data type code and an optional payload; the two-argument
 * constructor leaves object null.
 */
package com.mellabex.eventbus;

public class FragmentEvent {

    public int fragmentType;
    public int dataType;
    public Object object;

    public FragmentEvent(int fragmentType, int type) {
        this.fragmentType = fragmentType;
        this.dataType = type;
    }

    public FragmentEvent(int fragmentType, int type, Object object) {
        this.fragmentType = fragmentType;
        this.dataType = type;
        this.object = object;
    }
}
