package com.mellabex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.mellabex.R

/**
 * The home screen's body: the conversations, analytics and profile tabs.
 */
class LauncherFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_launcher, container, false)

    companion object {
        @JvmStatic
        fun newInstance() = LauncherFragment()
    }
}
