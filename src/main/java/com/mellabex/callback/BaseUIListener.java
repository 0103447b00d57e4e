package com.mellabex.callback;

/**
 * Base interface for UI callback listeners implemented on the user end.
 * Example: {@link OnActiveChannelListener}, {@link OnUserChannelListener} and
 * {@link OnNetworkChangeListener} extend this interface.
 **/
public interface BaseUIListener {
}
