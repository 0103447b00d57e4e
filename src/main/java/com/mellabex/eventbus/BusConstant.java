/*
 * Groups int event codes; PagerConst and ProfileConst both use 1, so a code means something only
 * within its own group.
 */
package com.mellabex.eventbus;

public interface BusConstant {

    interface PagerConst {
        int CHAT = 0, ANALYTICS = 1;
    }

    interface ProfileConst {
        int GETDATA = 1;
    }
}
