package com.mellabex.database.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * When a channel was last brought up to date on this device.
 */
@Entity
public class ChannelInfo {
    /**
     * One row per channel. Room fills the final fields through the constructor, whose parameter
     * names match them.
     */
    @PrimaryKey
    private final int channelId;
    private final long updatedAt;

    public ChannelInfo(int channelId, long updatedAt) {
        this.channelId = channelId;
        this.updatedAt = updatedAt;
    }

    public int getChannelId() {
        return channelId;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }
}
