package com.mellabex.activities

import android.os.Bundle
import com.mellabex.R

/**
 * The chat screen of one conversation.
 */
class FuguChatActivity : FuguBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
    }

    companion object {
        /** The channel whose chat is open; its pushes are not shown. */
        @JvmField
        var pushChannelId = -1
    }
}
