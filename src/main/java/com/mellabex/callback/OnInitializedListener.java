package com.mellabex.callback;

/**
 * An activity represents Interface  for initialization of application.
 * Users get notified on initialisation complete
 */
public interface OnInitializedListener extends BaseManagerInterface {

    /**
     * Invoked when initialisation complete.
     */
    void onInitialized();
}
