package com.mellabex.adapters;

import com.mellabex.model.Message;

/**
 * Callback invoked with the concent type, concent text and message when the user gives concent.
 **/
public interface UserConcentListener {

    /**
     * Called with the concent type, its text and the related message.
     */
    void onUserConcent(int userConcentType, String concentText, Message message);
}
