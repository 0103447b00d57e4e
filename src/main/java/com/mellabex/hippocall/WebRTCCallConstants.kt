/*
 * Gathers the JSON keys used in call signalling messages, the USER_BUSY value, and enums listing
 * the signal types, the two launch states and the end-of-call fragment kinds.
 */
package com.mellabex.hippocall

/**
 * Keys and values of the call signalling messages.
 */
object WebRTCCallConstants {
    const val VIDEO_CALL_TYPE = "video_call_type"
    const val MESSAGE_UNIQUE_ID = "muid"
    const val FULL_NAME = "full_name"
    const val CALL_TYPE = "call_type"
    const val DEVICE_PAYLOAD = "device_payload"
    const val USER_BUSY = "USER_BUSY"

    enum class VideoCallType { START_CALL, VIDEO_OFFER, VIDEO_ANSWER, CALL_HUNG_UP, CALL_REJECTED, USER_BUSY }

    enum class AcitivityLaunchState { SELF, OTHER }

    enum class BusFragmentType { CALL_HUNGUP, CALL_REJECTED, USER_BUSY }
}
