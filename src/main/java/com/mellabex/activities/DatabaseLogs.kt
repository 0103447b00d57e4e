/*
 * Offers two buttons, each of which opens a LoggerFragment over main_layout and hides the button
 * row. The two buttons differ only in the "type" argument: 1 for logs and 2 for the data folder.
 * Each opened fragment is put on the back stack, and back handling pops it and shows the buttons
 * again.
 */
package com.mellabex.activities

import android.os.Bundle
import android.view.View

import com.mellabex.R
import com.mellabex.fragments.LoggerFragment

import kotlinx.android.synthetic.main.activity_database_logs.*

class DatabaseLogs : FuguBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_database_logs)
        setSupportActionBar(my_toolbar)
        setToolbar(my_toolbar, "Log Info")
        my_toolbar.setNavigationOnClickListener { onBackPressed() }

        logsBtn.setOnClickListener {
            loadLoggerFiles()
        }

        dataBtn.setOnClickListener {
            loadDataFolder()
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onBackPressed() {
        // With no log list open the activity closes; otherwise the list is popped and the buttons
        // under it show again.
        if (supportFragmentManager.backStackEntryCount < 1) finish() else {
            btnLayout.visibility = View.VISIBLE
            super.onBackPressed()
        }
    }

    private fun loadLoggerFiles() {
        val loggerFragment = LoggerFragment()
        val bundle = Bundle()
        // This argument is the only difference from loadDataFolder, which passes 2.
        bundle.putInt("type", 1)
        loggerFragment.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.main_layout, loggerFragment, LoggerFragment::class.java.simpleName).addToBackStack(LoggerFragment::class.java.simpleName).commitAllowingStateLoss()
        // Hiding the row keeps the buttons from being tapped while a list is on top, so the back
        // stack normally holds one entry at most.
        btnLayout.visibility = View.GONE
    }

    private fun loadDataFolder() {
        val loggerFragment = LoggerFragment()
        val bundle = Bundle()
        bundle.putInt("type", 2)

        loggerFragment.arguments = bundle
        supportFragmentManager.beginTransaction().add(R.id.main_layout, loggerFragment, LoggerFragment::class.java.simpleName).addToBackStack(LoggerFragment::class.java.simpleName).commitAllowingStateLoss()
        btnLayout.visibility = View.GONE
    }
}
