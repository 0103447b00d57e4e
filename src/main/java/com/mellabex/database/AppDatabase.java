/*
 * Keeps one Room database per process, built on first request under DeleteDatabase.DATABASE_NAME,
 * and exposes its ChannelInfoDao.
 */
package com.mellabex.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import com.mellabex.database.dao.ChannelInfoDao;

/**
 * The app's local database "hippo_agent" (AppDatabase_Impl is Room's generated implementation).
 */
public abstract class AppDatabase extends RoomDatabase {
    private static AppDatabase instance;

    public abstract ChannelInfoDao channelInfoDao();

    /**
     * Being synchronized, two first callers can't build two instances; using the application
     * context keeps the database from holding on to an activity.
     */
    public static synchronized AppDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, DeleteDatabase.DATABASE_NAME).build();
        }
        return instance;
    }
}
