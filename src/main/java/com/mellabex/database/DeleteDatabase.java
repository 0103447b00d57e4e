/*
 * Empties every table of AppDatabase on a background thread and returns true. The database file
 * and its schema remain, so the same instance keeps working afterwards.
 */
package com.mellabex.database;

import android.os.AsyncTask;

import com.mellabex.MyApplication;

/**
 * Wipes the app's local database at logout.
 */
public class DeleteDatabase extends AsyncTask<Void, Void, Boolean> {
    public static final String DATABASE_NAME = "hippo_agent";

    @Override
    protected Boolean doInBackground(Void... voids) {
        AppDatabase.getInstance(MyApplication.getInstance()).clearAllTables();
        return true;
    }
}
