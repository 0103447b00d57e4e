package com.mellabex.helper

import com.mellabex.database.CommonData
import io.paperdb.Paper

/**
 * Keeps a pushed message of a channel, to show in its chat until the server's messages load.
 */
class AddLocalMessage {
    fun addMessageToList(message: String, channelId: Int) {
        // The whole list is read, extended and written back under the channel's key.
        val messages = getMessages(channelId)
        messages.add(message)
        Paper.book(CommonData.name).write(key(channelId), messages)
    }

    companion object {
        /**
         * One Paper key per channel. A channel with nothing kept reads as an empty list.
         */
        private fun key(channelId: Int) = "local_messages_$channelId"

        @JvmStatic
        fun getMessages(channelId: Int): ArrayList<String> =
            Paper.book(CommonData.name).read(key(channelId), ArrayList<String>())!!

        @JvmStatic
        fun clear(channelId: Int) {
            Paper.book(CommonData.name).delete(key(channelId))
        }
    }
}
