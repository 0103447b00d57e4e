package com.mellabex.callback;

/**
 * Base interface for manager callback listeners implemented on the user end.
 * Example: {@link OnInitializedListener} and {@link OnCloseListener} extend this interface.
 **/
public interface BaseManagerInterface {
}
