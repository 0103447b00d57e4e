package com.mellabex.callback;

import com.mellabex.model.get_all_bots.Bot;

/**
 * Callback for a selected bot option.
 * Users get notified on Selected Option
 */
public interface OptionSelectedCallback {
    /**
     * Called with the bot the user picked.
     */
    void optionSelected(Bot bot);
}
