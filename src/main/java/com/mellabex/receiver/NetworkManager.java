/*
 * Follows connectivity while the session runs. onInitialized registers a receiver for connectivity
 * broadcasts on the application context and onClose removes it, and the registered flag makes a
 * repeated call do nothing. Each broadcast reads the current state through isConnected and passes
 * it to onNetworkChange. That method notifies the UI listeners MyApplication keeps, posts a
 * NetworkStatus on the bus and, when connected, calls ConnectionManager.onInitialized. getInstance
 * builds the one shared instance.
 */
package com.mellabex.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.hippoagent.helper.ConnectionManager;
import com.mellabex.MyApplication;
import com.mellabex.callback.OnCloseListener;
import com.mellabex.callback.OnInitializedListener;
import com.mellabex.callback.OnNetworkChangeListener;
import com.mellabex.eventbus.BusProvider;

/**
 * Watches the network while the session runs: tells the UI listeners and the bus of each
 * change, and reconnects the realtime channel when the network comes back.
 */
public class NetworkManager implements OnInitializedListener, OnCloseListener {
    public static final int CONNECTED = 1;
    public static final int DISCONNECTED = 0;
    /**
     * The shared instance. The Context given to getInstance is not stored, and every system call
     * goes through the application instead.
     */
    private static NetworkManager instance;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkChange(isConnected());
        }
    };

    /**
     * Synchronized so that two threads cannot each build an instance. The context argument is not
     * used.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager();
        }
        return instance;
    }

    /** The running application, whichever one created this manager. */
    private static Context context() {
        return MyApplication.getInstance();
    }

    public boolean isConnected() {
        // Only the active network counts: no network, or one that is not connected, reads as
        // disconnected.
        ConnectivityManager manager = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    void onNetworkChange(boolean connected) {
        // Each listener hears about the change twice: once as a boolean and once as CONNECTED or
        // DISCONNECTED.
        for (OnNetworkChangeListener listener : MyApplication.getInstance().getUIListeners(OnNetworkChangeListener.class)) {
            listener.onNetworkChanged(connected);
            listener.onNetworkChangeStatus(connected ? CONNECTED : DISCONNECTED);
        }
        BusProvider.getInstance().post(new NetworkStatus(connected ? CONNECTED : DISCONNECTED));
        // The reconnect runs on every broadcast that finds a connection, including ones that
        // repeat the same state, since no previous state is kept.
        if (connected) {
            ConnectionManager.onInitialized();
        }
    }

    @Override
    public void onInitialized() {
        if (!registered) {
            // CONNECTIVITY_ACTION is a sticky broadcast, so the receiver runs with the current
            // state right after registering. The flag keeps the receiver from being registered
            // twice, which would deliver every change twice.
            context().registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            registered = true;
        }
    }

    @Override
    public void onClose() {
        if (registered) {
            // Guarded by the flag because unregistering a receiver that is not registered throws
            // IllegalArgumentException.
            context().unregisterReceiver(receiver);
            registered = false;
        }
    }
}
