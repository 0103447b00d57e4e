/*
 * Routes incoming channel messages. Anything that is not message type 18 goes unchanged to the
 * event bus, and type 18 messages are dispatched by their video call type to the conference
 * handlers or to HippoCallConfig's older call path. The conference handlers read and update the
 * shared NotificationServiceState fields muid, inviteLink and authObj. They use these to skip
 * offers that were already notified and to match rejects and hang-ups against the invite being
 * shown. Replies are built as JSON payloads and published through ConnectionManager on "/" plus
 * the channel id. When no cached auth value exists for a muid, Encrypt produces one and the reply
 * is sent from its setMessage callback.
 */
package com.mellabex.helper

import android.content.Intent
import android.text.TextUtils

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.mellabex.MyApplication
import com.mellabex.confcall.HungUpBroadcast
import com.mellabex.confcall.OngoingCallService
import com.mellabex.confcall.PushReceiver
import com.mellabex.datastructure.FuguAppConstant
import com.mellabex.encription.Encrypt
import com.mellabex.encription.MainActivityInterface
import com.mellabex.eventbus.BusProvider
import com.mellabex.hippocall.AppContants
import com.mellabex.database.CommonData
import com.mellabex.hippocall.HippoCallConfig
import com.mellabex.hippocall.VideoCallModel
import com.mellabex.hippocall.WebRTCCallConstants
import com.mellabex.model.MessageInfo
import com.mellabex.utils.Log
import com.google.gson.Gson
import com.hippoagent.helper.ConnectionManager

import org.json.JSONObject

/**
 * Holds no state of its own; all call state shared between handlers lives in
 * OngoingCallService.NotificationServiceState.
 */
object ParseMessage {

    /**
     * Null or empty text is dropped. Text that is not valid JSON, or that makes a call handler
     * throw, still reaches subscribers as RECEIVED_MESSAGE through the catch below.
     */
    fun receivedMessage(msg: String?, channel: String?) {

        if (TextUtils.isEmpty(msg)) {
            return
        }

        try {
            // The non-null assertion cannot fail here, because TextUtils.isEmpty returns true for
            // null and the method has already returned.
            val jsonObject = JSONObject(msg!!)
            val msgType = jsonObject.optInt("message_type")
            // optInt yields 0 when message_type is missing, so {"message_type":18,...} goes to
            // callingFlow, while {"message_type":1} or a message without the key is posted to the
            // bus.
            if (msgType != 18) {
                BusProvider.getInstance().post(FayeMessage(BusEvents.RECEIVED_MESSAGE.toString(), channel, msg))
            } else {
                // Exceptions from callingFlow propagate here, so a type 18 message with a missing
                // required key ends up posted as RECEIVED_MESSAGE instead.
                callingFlow(jsonObject, msg, channel)
            }
        } catch (ex: Exception) {
            BusProvider
                .getInstance()
                .post(
                    FayeMessage(
                        BusEvents.RECEIVED_MESSAGE.toString(),
                        channel,
                        msg
                    )
                )
        }
    }

    /**
     * This Flow is only for video call and call flow, Please don;t add any other flow in this
     */
    private fun callingFlow(data: JSONObject, msg: String?, channel: String?) {

        // getString throws JSONException when video_call_type is absent, and that exception is
        // handled by receivedMessage's catch.
        val callType = data.getString(WebRTCCallConstants.VIDEO_CALL_TYPE)
        if (callType == FuguAppConstant.JitsiCallType.START_CONFERENCE.toString()) {
            // conference Start
            startConference(data)

        } else if (callType == FuguAppConstant.JitsiCallType.OFFER_CONFERENCE.toString()) {

            offerConference(data)

        } else if (callType == FuguAppConstant.JitsiCallType.REJECT_CONFERENCE.toString()) {

            rejectConference(data)

        } else if (callType == FuguAppConstant.JitsiCallType.HUNGUP_CONFERENCE.toString()) {
            // conference hungup from other user
            hungupConference(data)
        } else if (callType == FuguAppConstant.JitsiCallType.ANSWER_CONFERENCE.toString()) {

            // The answer came from this same account but from a different device id, so this
            // device is told, through a local broadcast, to close its conference screen.
            val userId = MyApplication.getInstance().userData.userId
            val deviceId =
                CommonData.getUniqueIMEIId(MyApplication.getInstance().applicationContext)
            // getJSONObject throws when device_payload is missing, which sends the whole message
            // to the bus through receivedMessage's catch.
            val deviceData = data.getJSONObject("device_payload")
            val anwserDeviceId = deviceData.optString("device_id")
            // A missing user_id becomes -1, so such an answer falls to the else branch unless the
            // stored user id is itself -1.
            val msgUserId = data.optInt("user_id", -1)
            if (userId != null && userId == msgUserId && deviceId != anwserDeviceId) {

                val intent = Intent("video_conference_hungup_intent")
                intent.putExtra("invite_link", data.getString("invite_link"))
                intent.putExtra("jitsi_url", data.optString("jitsi_url"))
                LocalBroadcastManager.getInstance(MyApplication.getInstance().applicationContext)
                    .sendBroadcast(intent)

                // The realtime connection is closed only when ConnectionUtils reports that the app
                // is not running.
                if (!ConnectionUtils.isAppRunning(
                        MyApplication.getInstance().applicationContext
                    )
                ) {
                    ConnectionManager.onClose()
                }
            } else if (!TextUtils.isEmpty(msg)) {
                BusProvider
                    .getInstance()
                    .post(
                        FayeMessage(
                            FuguAppConstant.FayeBusEvent.MESSAGE_RECEIVED.toString(),
                            channel,
                            msg
                        )
                    )
            }


        } else if (callType == WebRTCCallConstants.VideoCallType.START_CALL.toString()) {

            // START_CALL and VIDEO_OFFER both hand the raw text and channel to HippoCallConfig's
            // oldSDKCall.
            HippoCallConfig.getInstance().oldSDKCall(msg, channel)

        } else if (callType == WebRTCCallConstants.VideoCallType.VIDEO_OFFER.toString()) {

            HippoCallConfig.getInstance().oldSDKCall(msg, channel)

        } else {
            // for normal messages
            if (!TextUtils.isEmpty(msg)) {
                BusProvider
                    .getInstance()
                    .post(
                        FayeMessage(
                            FuguAppConstant.FayeBusEvent.MESSAGE_RECEIVED.toString(),
                            channel,
                            msg
                        )
                    )
            }

            Log.e("msg", "~~&~^*&^~*&^~*&^~*^~*~^*~^*~&^~*^~*&^~*&~^*~&^&*~")


        }

    }

    /**
     * Trace: a start from another user while no conference is connected leads to
     * preStartConference, unless its muid equals the stored muid (case-insensitive) because this
     * invite was already handled. A start while a conference is connected leads to emitUserBusy
     * whoever sent it. The user's own start with no conference connected does nothing.
     */
    private fun startConference(data: JSONObject) {

        val userId = MyApplication.getInstance().userData.userId
        val msgUserId = data.optInt("user_id", -1)
        if ((userId == null || userId != msgUserId)
            && !OngoingCallService.NotificationServiceState.isConferenceConnected()
        ) {

            if (!OngoingCallService.NotificationServiceState.muid.equals(
                    data.optString(
                        "muid"
                    ), true
                )
            ) {
                preStartConference(data)
            }
            return
        }
        if (OngoingCallService.NotificationServiceState.isConferenceConnected()) {
            emitUserBusy(data, userId)
        }
    }

    /**
     * Uses the auth value cached for this muid when there is one. Otherwise it encrypts a
     * MessageInfo of user id and muid with the stored auth key, caches the result under the muid
     * so later messages for the same invite reuse it, and only then replies, from the callback.
     */
    private fun preStartConference(data: JSONObject) {

        val muid = data.optString("muid", "")

        val auth0 = HippoCallConfig.getInstance().getAuthObj(muid)

        val userId = MyApplication.getInstance().userData.userId

        // getAuthObj returning null or empty counts as not cached.
        if (TextUtils.isEmpty(auth0)) {
            val messageInfo = MessageInfo(
                MyApplication.getInstance().userData.userId.toString(),
                data.getString("muid")
            )
            val json = Gson().toJson(messageInfo)
            println(json)

            val mainActivityInterface = object : MainActivityInterface {
                override fun setMessage(message: String) {
                    HippoCallConfig.getInstance().saveData(data.optString("muid"), message)

                    emitReadyToConnect(data, userId, message)
                }
            }

            // The reply is published only when Encrypt calls setMessage, so nothing is sent if
            // encryption never calls back.
            val encrypt = Encrypt(mainActivityInterface, MyApplication.mJsEncryptor)
            encrypt.encryptAndUpdate(
                Gson().toJson(messageInfo),
                com.mellabex.database.CommonData.getAuthKey()
            )

        } else {

            emitReadyToConnect(data, userId, auth0)
        }
    }

    /**
     * Acts only on offers from other users and only while no conference is connected. It builds
     * the call model, records the invite in NotificationServiceState and shows the incoming call
     * notification once per muid.
     */
    private fun offerConference(data: JSONObject) {

        val userId = MyApplication.getInstance().userData.userId
        val msgUserId = data.optInt("user_id", -1)


        if (userId == null || userId != msgUserId) {
            if (!OngoingCallService.NotificationServiceState.isConferenceConnected()) {

                val turnCredentials = AppContants().turnCredentials
                val destName = MyApplication.getInstance().userData.fullName
                val srcName = MyApplication.getInstance().userData.userImage
                val srcId = MyApplication.getInstance().userData.userId
                val destId = data.optString("full_name")
                val linkId = data.optLong("channel_id")
                val inviteCode = data.optString("muid")
                val videoCallType = data.optString("video_call_type", "")
                val callType = data.optString("call_type", "")
                val callState =
                    WebRTCCallConstants.AcitivityLaunchState.OTHER.toString()
                val remoteImage = data.optString("user_thumbnail_image")
                val jitsiurl = data.optString("jitsi_url")


                // The cached auth value is added to data before data is passed to
                // incomingCallNotification, so the notification receives it.
                val auth0 = HippoCallConfig.getInstance().getAuthObj(inviteCode)

                if (!TextUtils.isEmpty(auth0)) {
                    data.put("auth0", auth0)
                }

                //Hybride call data making
                val callData = VideoCallModel(
                    linkId,
                    data.optString("user_thumbnail_image"),
                    data.optString("full_name"),
                    srcId!!,
                    -1L,
                    destId,
                    turnCredentials.turnApiKey,
                    turnCredentials.username,
                    turnCredentials.credentials,
                    ArrayList<Any>(),
                    ArrayList<Any>(),
                    callState,
                    inviteCode,
                    callType.uppercase(),
                    "",
                    jitsiurl,
                    "",
                    destName,
                    srcName
                )

                // authObj is overwritten before the duplicate check, so a repeated offer still
                // refreshes it, even to null when nothing is cached.
                OngoingCallService.NotificationServiceState.authObj = auth0

                // Equal muids mean this offer was already notified, so the notification is not
                // shown a second time.
                if (OngoingCallService.NotificationServiceState.muid
                    == data.getString(WebRTCCallConstants.MESSAGE_UNIQUE_ID)
                ) {
                    // this call has already been notified
                } else {

                    // muid and inviteLink are stored before the notification so that later reject
                    // and hang-up messages can be matched against them.
                    OngoingCallService.NotificationServiceState.muid =
                        data.getString(WebRTCCallConstants.MESSAGE_UNIQUE_ID)

                    OngoingCallService.NotificationServiceState.inviteLink =
                        data.getString("invite_link")

                    PushReceiver()
                        .getInstance()
                        .incomingCallNotification(
                            MyApplication.getInstance().applicationContext,
                            data,
                            callData
                        )

                }
            }
        }
    }

    /**
     * If OngoingCallService is running, it is stopped whatever invite the reject names. Otherwise,
     * only a reject whose invite_link equals the stored one posts CALL_HUNGUP, with an empty
     * channel and message, and closes the connection when the app is not running.
     */
    private fun rejectConference(data: JSONObject) {

        if (ConnectionUtils.isMyServiceRunning(
                MyApplication.getInstance().applicationContext,
                OngoingCallService::class.java
            )
        ) {

            val intent = Intent(
                MyApplication.getInstance().applicationContext,
                OngoingCallService::class.java
            )
            MyApplication.getInstance().applicationContext.stopService(
                intent
            )
        } else {

            if (OngoingCallService.NotificationServiceState.inviteLink == data.optString(
                    "invite_link"
                )
            ) {

                BusProvider.getInstance().post(
                    FayeMessage(
                        WebRTCCallConstants.BusFragmentType.CALL_HUNGUP.toString(),
                        "",
                        ""
                    )
                )

                if (!ConnectionUtils.isAppRunning(
                        MyApplication.getInstance().applicationContext
                    )
                ) {
                    ConnectionManager.onClose()
                }
            }
        }
    }

    /**
     * A hang-up for the stored invite sends HungUpBroadcast an explicit rejectCall broadcast with
     * the muid, plus local CALL_HANGUP and video_conference_hungup_intent broadcasts. Any other
     * invite only gets the hang-up intent, and the connection is closed when the app is not
     * running.
     */
    private fun hungupConference(data: JSONObject) {
        if (OngoingCallService.NotificationServiceState.inviteLink == data.optString(
                "invite_link"
            )
        ) {
            // An explicit component intent goes through Context.sendBroadcast, because
            // LocalBroadcastManager delivers only to receivers registered with it.
            val hungUpBroadcastIntent = Intent(
                MyApplication.getInstance().applicationContext,
                HungUpBroadcast::class.java
            )
            hungUpBroadcastIntent.putExtra("action", "rejectCall")
            hungUpBroadcastIntent.putExtra("muid", data.getString("muid"))
            MyApplication.getInstance()
                .applicationContext.sendBroadcast(hungUpBroadcastIntent)
            val broadcastCallHangUp = Intent("CALL_HANGUP")
            LocalBroadcastManager.getInstance(MyApplication.getInstance().applicationContext)
                .sendBroadcast(broadcastCallHangUp)

            val intent = Intent("video_conference_hungup_intent")
            intent.putExtra("invite_link", data.getString("invite_link"))
            LocalBroadcastManager.getInstance(MyApplication.getInstance().applicationContext)
                .sendBroadcast(intent)

        } else {

            val intent = Intent("video_conference_hungup_intent")
            intent.putExtra("invite_link", data.getString("invite_link"))
            LocalBroadcastManager.getInstance(MyApplication.getInstance().applicationContext)
                .sendBroadcast(intent)

            if (!ConnectionUtils.isAppRunning(
                    MyApplication.getInstance().applicationContext
                )
            ) {
                ConnectionManager.onClose()
            }
        }
    }

    /**
     * Applies the same other-device answer check as the ANSWER_CONFERENCE branch in callingFlow,
     * without the fallback bus post.
     */
    private fun checkAnswerFrom(data: JSONObject) {
        val userId = MyApplication.getInstance().userData.userId
        val deviceId =
            CommonData.getUniqueIMEIId(MyApplication.getInstance().applicationContext)
        val deviceData = data.getJSONObject("device_payload")
        val anwserDeviceId = deviceData.optString("device_id")
        val msgUserId = data.optInt("user_id", -1)
        if (userId != null && userId == msgUserId && deviceId != anwserDeviceId) {

            val intent = Intent("video_conference_hungup_intent")
            intent.putExtra("invite_link", data.getString("invite_link"))
            LocalBroadcastManager.getInstance(MyApplication.getInstance().applicationContext)
                .sendBroadcast(intent)

            if (!ConnectionUtils.isAppRunning(
                    MyApplication.getInstance().applicationContext
                )
            ) {
                ConnectionManager.onClose()
            }
        }
    }

    /**
     * Publishes a ready-to-connect reply carrying auth0 to "/" plus channel_id. getString throws
     * for a missing channel_id, invite_link or muid before anything is published, and the outer
     * catch swallows that exception silently.
     */
    internal fun emitReadyToConnect(data: JSONObject, userId: Int?, auth0: String) {
        val payloadObject = JSONObject()

        try {
            payloadObject.put("is_silent", false)
            payloadObject.put(
                "video_call_type",
                FuguAppConstant.JitsiCallType.READY_TO_CONNECT_CONFERENCE
            )
            // A null userId is passed as a Java null, which JSONObject.put treats as removing the
            // key, so the payload then has no user_id.
            payloadObject.put("user_id", userId)
            payloadObject.put("channel_id", data.getString("channel_id"))
            payloadObject.put(
                "message_type",
                18
            )
            payloadObject.put(
                WebRTCCallConstants.CALL_TYPE,
                "VIDEO"
            )

            // A failure while reading device details is ignored, so the payload is still sent,
            // just without the device payload.
            try {
                val deviceData =
                    com.mellabex.database.CommonData.deviceDetails(MyApplication.getInstance().applicationContext)
                payloadObject.put(
                    WebRTCCallConstants.DEVICE_PAYLOAD,
                    deviceData
                )
            } catch (e: Exception) {
            }

            payloadObject.put("invite_link", data.getString("invite_link"))
            payloadObject.put("jitsi_url", data.optString("jitsi_url"))
            payloadObject.put("muid", data.getString("muid"))
            payloadObject.put(
                WebRTCCallConstants.FULL_NAME,
                data.optString("full_name", "")
            )
            payloadObject.put("message", "")
            payloadObject.put("is_typing", 0)
            payloadObject.put("auth0", auth0)

            // Example: channel_id 42 gives "/42". A missing or non-numeric id makes optLong return
            // 0, which gives "/0".
            val channel = "/" + data.optLong("channel_id")

            ConnectionManager.publish(channel, payloadObject)

            // The same object is published twice. The type is replaced between the two publish
            // calls, so the second publication carries the iOS variant of ready-to-connect.
            payloadObject.put(
                "video_call_type",
                FuguAppConstant.JitsiCallType.READY_TO_CONNECT_CONFERENCE_IOS
            )
            ConnectionManager.publish(channel, payloadObject)

            // logged copy leaves out the auth token
            val logObject = JSONObject(payloadObject.toString())
            logObject.remove("auth0")
            Log.e("Video_CONF-->", logObject.toString())
        } catch (e: Exception) {
        }
    }

    /**
     * Always encrypts a fresh value instead of consulting the muid cache, and publishes the busy
     * reply from the Encrypt callback. Fields read inside the callback use optString, so missing
     * values become empty strings, while a missing muid makes getString throw before encryption
     * and is only printed.
     */
    private fun emitUserBusy(jsonObject: JSONObject, userId: Int?) {
        try {
            val messageInfo = MessageInfo(
                MyApplication.getInstance().userData.userId.toString(),
                jsonObject.getString("muid")
            )
            val json = Gson().toJson(messageInfo)
            println(json)

            val mainActivityInterface = object : MainActivityInterface {
                override fun setMessage(message: String) {
                    val payloadObject = JSONObject()

                    payloadObject.put("is_silent", false)
                    payloadObject.put(
                        "video_call_type",
                        FuguAppConstant.JitsiCallType.USER_BUSY_CONFERENCE
                    )
                    payloadObject.put("user_id", userId)
                    payloadObject.put("channel_id", jsonObject.optString("channel_id"))
                    payloadObject.put(
                        "message_type",
                        18
                    )
                    payloadObject.put(
                        WebRTCCallConstants.CALL_TYPE,
                        "VIDEO"
                    )

                    val deviceData =
                        CommonData.deviceDetails(MyApplication.getInstance().applicationContext)
                    payloadObject.put(
                        WebRTCCallConstants.DEVICE_PAYLOAD,
                        deviceData
                    )

                    payloadObject.put("invite_link", jsonObject.optString("invite_link"))
                    payloadObject.put("jitsi_url", jsonObject.optString("jitsi_url"))
                    payloadObject.put("muid", jsonObject.optString("muid"))
                    payloadObject.put("auth0", message)
                    payloadObject.put(
                        WebRTCCallConstants.FULL_NAME,
                        jsonObject.optString("full_name", "")
                    )
                    payloadObject.put("message", "")
                    payloadObject.put("is_typing", 0)
                    // user_type 1 appears only in the busy payload, not in the ready-to-connect
                    // payload.
                    payloadObject.put("user_type", 1)

                    // The channel is derived as in emitReadyToConnect: channel_id 42 gives "/42",
                    // and a missing id gives "/0".
                    val channel = "/" + jsonObject.optLong("channel_id")

                    ConnectionManager.publish(channel, payloadObject)
                }
            }

            val encrypt = Encrypt(mainActivityInterface, MyApplication.mJsEncryptor)
            encrypt.encryptAndUpdate(Gson().toJson(messageInfo), com.mellabex.database.CommonData.getAuthKey())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
