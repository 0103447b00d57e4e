package com.mellabex.callback;

/**
 * An activity represents Interface  add Message .
 * Implementer activities gets notify on when  new message added any other activity side .
 */
public interface Messages {

    /**
     * Invoked when a new message is added.
     */
    void addMessage();
}
