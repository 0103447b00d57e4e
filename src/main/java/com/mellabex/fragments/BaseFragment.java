package com.mellabex.fragments;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's fragments: the activity that hosts them, and the network check.
 */
public class BaseFragment extends Fragment {
    /**
     * Null before the fragment is attached and after it is detached.
     */
    public FragmentActivity getLifecycleActivity() {
        return getActivity();
    }

    public boolean isNetworkAvailable() {
        // requireContext throws when the fragment isn't attached. No active network counts as
        // offline.
        ConnectivityManager manager = (ConnectivityManager) requireContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
