/*
 * Reads and writes ChannelInfo rows keyed by channelId. With REPLACE, updateChannel inserts a row
 * or overwrites the one with the same channelId, so it works as an upsert. By contrast,
 * updateChannelInfo changes only the timestamp and does nothing when no row exists.
 */
package com.mellabex.database.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.mellabex.database.entity.ChannelInfo;

import java.util.List;

/**
 * The ChannelInfo table (ChannelInfoDao_Impl is Room's generated implementation).
 */
@Dao
public interface ChannelInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void updateChannel(ChannelInfo channelInfo);

    @Delete
    void deleteChannels(ChannelInfo... channelInfo);

    @Query("DELETE FROM ChannelInfo WHERE channelId = :channelId")
    void deleteChannelInfo(int channelId);

    @Query("UPDATE ChannelInfo SET updatedAt = :time WHERE channelId = :channelId")
    void updateChannelInfo(long time, int channelId);

    @Query("Select * from ChannelInfo Order by updatedAt")
    List<ChannelInfo> getChannelInfo();

    /**
     * This returns the rows whose updatedAt is earlier than timeInMil, in no stated order.
     */
    @Query("Select * from channelinfo where updatedAt < :timeInMil")
    List<ChannelInfo> getChannelInfo(long timeInMil);

    /**
     * This gives at most one row, since channelId is the primary key, and Room returns null when
     * there is none.
     */
    @Query("Select * from ChannelInfo where channelId = :channelId Order by updatedAt")
    ChannelInfo getChannelInfo(int channelId);
}
