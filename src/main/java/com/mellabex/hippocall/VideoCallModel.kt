package com.mellabex.hippocall

/**
 * Who calls whom on which channel, with the turn server's credentials and the call's state.
 */
data class VideoCallModel(
    val channelId: Long,
    val userThumbnailImage: String,
    val channelName: String,
    val userId: Int,
    val otherUserId: Long,
    val fullName: String,
    val turnApiKey: String,
    val turnUserName: String,
    val turnCredential: String,
    val stunServers: ArrayList<Any>,
    val turnServers: ArrayList<Any>,
    val activityLaunchState: String,
    val inviteLink: String,
    val callType: String,
    val signalUniqueId: String,
    val jitsiUrl: String,
    val roomName: String,
    val myName: String?,
    val myImage: String?
)
