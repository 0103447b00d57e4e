package com.mellabex.callback;

/**
 * An activity represents Interface  for network change.
 * Users get notified on On Network Change Status
 */
public interface OnNetworkChangeListener extends BaseUIListener {
    /**
     * A method invoked when network is change.
     *
     * @param isConnected whether the network is connected
     */
    void onNetworkChanged(boolean isConnected);

    /**
     * A method invoked when network is change.
     *
     * @param status network status code
     */
    void onNetworkChangeStatus(int status);
}
