/*
 * Sends a text reply to a chat channel on the agent's behalf, then clears or restores that
 * channel's notification depending on the server's answer. sendMessage builds the message JSON
 * from the signed-in user's data and wraps it with the access token and the channel_id read from
 * the incoming data. It then logs the request and sends it asynchronously. On success,
 * clearNotification calls three helpers that drop the channel's notifications and channel record.
 * On failure, a push is recreated with the same channel and text so the reply can be tried again.
 */
package com.mellabex.fcm

import android.content.Context
import com.mellabex.MyApplication
import com.mellabex.database.CommonData
import com.mellabex.datastructure.UserType
import com.mellabex.model.payment.PaymentModel
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.DateUtils
import com.mellabex.utils.filelogger.Logger
import java.util.Date
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

class SendReplyMessage(var context: Context) {


    /**
     * Runs the three removals in order. Any exception is caught and printed, so a failure in one
     * step skips the steps after it and never reaches the caller.
     */
    private fun clearNotification(channelId: Int) {
        try {
            NotificationUtils.clearNotifications(context, channelId)
            NotificationDatabase.removeNotifications(channelId)
            CommonData.removeNotificationChannel(channelId)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    @Throws(JSONException::class)
    fun sendMessage(data: JSONObject, message: String) {
        val currentDate = DateUtils.getFormattedDate(Date())
        val messageJson = JSONObject()
        messageJson.put("full_name", MyApplication.getInstance().userData.fullName)
        // The muid is a random UUID, a dot, then the current millisecond count, which keeps each
        // sent message's id distinct.
        messageJson.put("muid", UUID.randomUUID().toString() + "." + Date().time)
        messageJson.put("is_message_expired", 0)
        messageJson.put("message", message)
        messageJson.put("message_type", 1)
        messageJson.put("user_type", UserType.AGENT.getOrdinal())
        messageJson.put("date_time", DateUtils.getInstance().convertToUTC(currentDate))
        messageJson.put("is_typing", 0)
        messageJson.put("message_status", 4)
        messageJson.put("user_id", MyApplication.getInstance().userData.userId)
        // user_type is put a second time with the same value. JSONObject.put replaces the earlier
        // entry, so the key appears once.
        messageJson.put("user_type", UserType.AGENT.getOrdinal())

        val params = CommonParams.Builder()
            .add("access_token", MyApplication.getInstance().userData.accessToken)
            .add("en_user_id", MyApplication.getInstance().userData.enUserId)
            .add("channel_id", data.optInt("channel_id"))
            .add("data", messageJson)
            .build()
        Logger.apiRequest("/api/conversation/sendMessage", params.map)
        RestClient.getApiInterface().sendReply(params.map)
            .enqueue(object : ResponseResolver<PaymentModel>() {
                override fun success(t: PaymentModel) {
                    Logger.apiResponse("/api/conversation/sendMessage", "")
                    // Notifications for the channel are cleared only after the server accepts the
                    // reply.
                    clearNotification(data.optInt("channel_id"))
                }

                override fun failure(error: APIError) {
                    // show the notification again so the reply can be retried
                    PushHandler().recreatePush(context, data.optInt("channel_id"), message)
                    Logger.apiFailed("/api/conversation/sendMessage", error.message)
                }
            })
    }


}
