/*
 * Builds and posts Android notifications for push payloads: chat messages, missed calls,
 * verifications, a failed-send retry prompt and a fixed sample. The three public notification*
 * entry points each pass their JSON to one private builder, while recreatePush and demoPush build
 * their notifications directly. Chat pushes are appended per channel to NotificationDatabase, so
 * each new push and each recreatePush can rebuild from the stored history, and both post under the
 * channel id so a newer notification replaces the older one for that conversation. Every builder
 * registers the same notification channel on Android O and later, tries to hide the system
 * right_icon view, and routes taps to PushIntentService with the payload serialized under "json".
 */
package com.mellabex.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Build
import android.text.Html
import android.text.TextUtils
import android.view.View
import androidx.core.app.NotificationCompat
import androidx.core.app.Person
import androidx.core.app.RemoteInput
import com.mellabex.R
import com.mellabex.database.CommonData
import com.mellabex.datastructure.FuguAppConstant
import com.mellabex.utils.DateUtils
import com.mellabex.utils.PushIntentService
import org.json.JSONObject
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date

/**
 * State that lasts between calls lives outside the instance, in NotificationDatabase and in the
 * system's channel registry.
 */
class PushHandler : FuguAppConstant {

    /**
     * Shared by every builder and every channel created here; changing it registers a new channel
     * and leaves the old one in place.
     */
    val NOTIFICATION_CHANNEL_ID = "12001"
    val CHANNEL_ONE_NAME = "Default notification"
    /**
     * Key under which the reply action's RemoteInput stores typed text; Reply.getReplyMessage
     * reads with its own KEY_REPLY, so both strings must stay equal ("key_reply" today).
     */
    var KEY_REPLY = "key_reply"
    /**
     * Sent as the "time" extra when playSound starts AudioPlay.
     */
    private val BK_SOUND_TIME = 15

    fun notificationHelper(context: Context, data: JSONObject) {
        showNewConversation(context, data)
    }

    fun notificationMissedCall(context: Context, data: JSONObject) {
        showMissedCall(context, data)
    }

    fun notificationVerify(context: Context, data: JSONObject) {
        showVerification(context, data)
    }

    /**
     * Reposts a conversation as a failed-send prompt for sendingMessage, with RETRY and CANCEL
     * actions. Channel, title, time, user and flags are copied from index 0 of the stored list for
     * channelId, so at least one entry must be stored or the index access throws. The notification
     * id is that entry's channel id, the same id showNewConversation posts under, so this prompt
     * replaces the conversation notification instead of adding one.
     */
    fun recreatePush(context: Context, channelId: Int, sendingMessage: String) {
        val notifArrList = NotificationDatabase.getNotifications(channelId)
        val lastNotif = notifArrList[0] as PushNotification

        val msgJson = JSONObject()


        msgJson.put("channel_id", lastNotif.channelId)

        msgJson.put("push_message", sendingMessage)

        msgJson.put("title", lastNotif.title)

        msgJson.put("date_time", lastNotif.dateTime)
        msgJson.put("user_id", lastNotif.userID)
        msgJson.put("disable_reply", lastNotif.disableReply)
        msgJson.put("label", lastNotif.label)
        // Both the content intent and the retry intent carry this flag inside their "json" extra.
        msgJson.put("is_recreated", true)
        val notificationId = lastNotif.channelId
        val lastTime = lastNotif.dateTime


        val intent = Intent(context, PushIntentService::class.java)
        intent.putExtra("json", msgJson.toString())
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Request code is the channel id, so each conversation keeps its own content
        // PendingIntent, and FLAG_UPDATE_CURRENT swaps in the newest "json" extra when one already
        // exists for that code.
        val fullscreenPendingIntent = PendingIntent.getService(context, msgJson.getLong("channel_id").toInt(), intent,
                PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)

        val retryServiceIntent = Intent(context, RetryIntentService::class.java)
        retryServiceIntent.putExtra("json", msgJson.toString())
        retryServiceIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Retry and cancel share the request code notificationId but target different service
        // classes, so Android keeps them as two separate PendingIntents.
        val retryIntent = PendingIntent.getService(context, notificationId, retryServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT)


        val cancelServiceIntent = Intent(context, CancelIntentService::class.java)
        cancelServiceIntent.putExtra("channel_id", notificationId)

        // The cancel service receives only the channel id, not the message text.
        val cancelIntent = PendingIntent.getService(context, notificationId, cancelServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val actionReply = NotificationCompat.Action.Builder(android.R.drawable.sym_action_chat,
                "RETRY", retryIntent).build()
        val actionCancel = NotificationCompat.Action.Builder(android.R.drawable.sym_action_chat,
                "CANCEL", cancelIntent).build()


        val style = NotificationCompat.InboxStyle()
        style.addLine(sendingMessage)


        notificationBuilder.setContentTitle("Message sending failed!")
        notificationBuilder.setContentIntent(fullscreenPendingIntent)
        notificationBuilder.setStyle(style)


        // The time comes from the stored entry rather than the clock, so the prompt carries the
        // original message time.
        val time = DateUtils.getInstance().convertToLocal(lastTime)
        notificationBuilder.setWhen(getTimeMilliSec(time))

        val icon = R.mipmap.hippo_notif
        notificationBuilder.setSmallIcon(icon)
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND)
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher))
        // Renders HTML markup in the message; for example "<b>hi</b>" shows as a bold "hi".
        val source = Html.fromHtml(sendingMessage)
        notificationBuilder.setContentText(
                source)
        notificationBuilder.setPriority(getPriority())
        notificationBuilder.setAutoCancel(true)

        notificationBuilder.addAction(actionReply)
        notificationBuilder.addAction(actionCancel)
        // Swiping the prompt away fires the same cancel service as the CANCEL button.
        notificationBuilder.setDeleteIntent(cancelIntent)

        val notificationManager = context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
        // createNotificationChannel with an existing id leaves its importance, lights and
        // vibration unchanged, so whichever builder runs first on a device fixes them; this
        // vibration pattern applies only if this path created the channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_ONE_NAME, importance)
            mChannel.enableLights(true)
            // Configure the notification channel.
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(mChannel)
        }

        val notification = notificationBuilder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hide the system "right_icon" view of the notification layouts
            val id = context.resources.getIdentifier("right_icon", "id", android.R::class.java.`package`!!.name)
            // getIdentifier returns 0 when the platform has no right_icon id, and then the views
            // are left alone; any exception from the RemoteViews is swallowed so the notification
            // is still posted.
            if (id != 0)
            {
                try {
                    if (notification.contentIntent != null) {
                        notification.contentView.setViewVisibility(id, View.INVISIBLE)
                    }
                    if (notification.headsUpContentView != null) {
                        notification.headsUpContentView.setViewVisibility(id, View.INVISIBLE)
                    }
                    if (notification.bigContentView != null) {
                        notification.bigContentView.setViewVisibility(id, View.INVISIBLE)
                    }
                } catch (e: Exception) {
                }

            }
        }
        // Same id as the conversation notification, so it replaces that notification.
        notificationManager.notify(notificationId, notification)
    }

    /**
     * Appends the incoming chat message to the stored history for its channel, then posts a
     * MessagingStyle notification showing every stored message, with a REPLY action that takes
     * inline text. After three pushes on one channel the list holds three entries and the
     * notification shows three lines.
     */
    private fun showNewConversation(context: Context, messageJson: JSONObject) {

        // A missing channel_id becomes -1 here, but getLong("channel_id") below throws
        // JSONException for a missing key, so the payload must carry it.
        val channelID = messageJson.optInt("channel_id", -1)
        val lastMessage = messageJson.optString("new_message")
        val conversationTitle = messageJson.optString("title")
        val pushDate = messageJson.optString("date_time")
        val userID = messageJson.optInt("user_id", -1)
        val disableReply = messageJson.optInt("disable_reply", 0)
        // Defaults keep the stored entry complete when keys are absent: label becomes "User", the
        // sender name becomes empty, disable_reply becomes 0.
        val label = messageJson.optString("label", "User")
        val lastSentByName = messageJson.optString("last_sent_by_full_name", "")

        val pushNotifications = arrayListOf<PushNotification>()
        val notifArrList = NotificationDatabase.getNotifications(channelID)
        val pushNotification = PushNotification(channelID, lastMessage, pushDate, conversationTitle, userID, disableReply, label)
        // Saving before building means a later recreatePush for this channel sees this message
        // too, though it takes its metadata from index 0, the oldest entry.
        notifArrList.add(pushNotification)
        NotificationDatabase.setNotification(channelID, notifArrList)

        val intent = Intent(context, CancelIntentService::class.java)
        intent.putExtra("channel_id", channelID)
        // Delete intent keyed by channel id; FLAG_UPDATE_CURRENT reuses any existing PendingIntent
        // for that code with the new extras.
        val cancelIntent = PendingIntent.getService(context, channelID, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        val pendingIntent = Intent(context, PushIntentService::class.java)
        pendingIntent.putExtra("json", messageJson.toString())
        pendingIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val fullscreenPendingIntent = PendingIntent.getService(context, messageJson.getLong("channel_id").toInt(), pendingIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        // Text typed into the REPLY action arrives in PushIntentService's intent under KEY_REPLY,
        // where Reply.getReplyMessage can extract it.
        val remoteInput = RemoteInput.Builder(KEY_REPLY)
                .setLabel("Enter your reply here").build()

        // Create the reply action and add the remote input.
        val action = NotificationCompat.Action.Builder(android.R.drawable.sym_action_chat,
                "REPLY", fullscreenPendingIntent)
                .addRemoteInput(remoteInput)
                .setAllowGeneratedReplies(true)
                .build()

        // All notifications from this class use the one shared channel id.
        val notificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)

        // populate the notification builder with the Message data.
        val messageList = ArrayList<PushNotification>()
        // Copies the stored list so the style loop works from its own list.
        for (i in notifArrList.indices) {
            messageList.add(notifArrList[i])
        }
        val personBuilder = Person.Builder()
        val authorName = lastSentByName
        // Every message, older ones included, is credited to this one name, the sender of the
        // newest push; an empty last_sent_by_full_name gives an empty name.
        val author = personBuilder.setName(authorName).setIcon(null).build()

        val messagingStyle = NotificationCompat.MessagingStyle(author)

        for (i in messageList.indices) {
            val person = Person.Builder().setName(authorName).setIcon(null).build()
            val text = Html.fromHtml(messageList[i].message)
            // Each line is stamped with the current time, not its stored dateTime, so all lines in
            // the style carry roughly the moment this push arrived.
            val actualTime = Date()
            val timestamp = actualTime.time
            messagingStyle.addMessage(NotificationCompat.MessagingStyle.Message(text, timestamp, person))
        }
        messagingStyle.conversationTitle = conversationTitle
        messagingStyle.build()

        notificationBuilder.setContentTitle(conversationTitle)
        notificationBuilder.setContentIntent(fullscreenPendingIntent)
        notificationBuilder.setStyle(messagingStyle)


        // The notification's own time, unlike the message lines, comes from the push's date_time.
        val time = DateUtils.getInstance().convertToLocal(pushDate)
        notificationBuilder.setWhen(getTimeMilliSec(time))

        notificationBuilder.setSmallIcon(R.mipmap.hippo_notif)
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND)
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources,
                R.mipmap.ic_launcher))
        val source = Html.fromHtml(lastMessage)
        notificationBuilder.setContentText(source)
        notificationBuilder.setPriority(getPriority())
        notificationBuilder.setAutoCancel(true)

        // Only the REPLY action is added; disable_reply is stored but not checked here.
        notificationBuilder.addAction(action)
        notificationBuilder.setDeleteIntent(cancelIntent)

        val notificationManager = context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_ONE_NAME, importance)
            mChannel.enableLights(true)
            // Configure the notification channel.
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            // Takes effect only if this call is the one that first creates the channel.
            mChannel.vibrationPattern = longArrayOf(100, 200, 300, 400, 500, 400, 300, 200, 400)
            notificationManager.createNotificationChannel(mChannel)
        }

        val notification = notificationBuilder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hide the system "right_icon" view of the notification layouts
            val id = context.resources.getIdentifier("right_icon", "id", android.R::class.java.`package`!!.name)
            // Same guarded right_icon hiding; failures are ignored.
            if (id != 0)
            {
                try {
                    if (notification.contentIntent != null) {
                        notification.contentView.setViewVisibility(id, View.INVISIBLE)
                    }
                    if (notification.headsUpContentView != null) {
                        notification.headsUpContentView.setViewVisibility(id, View.INVISIBLE)
                    }
                    if (notification.bigContentView != null) {
                        notification.bigContentView.setViewVisibility(id, View.INVISIBLE)
                    }
                } catch (e: Exception) {
                }

            }
        }
        // Posting under the channel id replaces the earlier notification for this conversation
        // with the rebuilt history.
        notificationManager.notify(channelID, notification)
    }

    /**
     * Posts a single text notification from the payload's title, message and date_time; nothing is
     * stored in NotificationDatabase and no actions are added.
     */
    private fun showVerification(context: Context, messageJson: JSONObject) {

        val message = messageJson.optString("message")
        val title = messageJson.optString("title")
        val pushDate = messageJson.optString("date_time")

        val pushServiceIntent = Intent(context, PushIntentService::class.java)
        pushServiceIntent.putExtra("json", messageJson.toString())
        // Sent alongside the "json" extra to the service the tap starts.
        pushServiceIntent.putExtra("is_promotional", true)
        pushServiceIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // showVerification, showMissedCall and demoPush all use request code 112 for
        // PushIntentService, and extras are not part of PendingIntent matching, so they share one
        // PendingIntent and the latest call's extras replace the earlier ones.
        val pendingIntent = PendingIntent.getService(context, 112, pushServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)

        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentIntent(pendingIntent)

        val time = DateUtils.getInstance().convertToLocal(pushDate)
        notificationBuilder.setWhen(getTimeMilliSec(time))



        notificationBuilder.setSmallIcon(R.mipmap.hippo_notif)
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND)
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources,
                R.mipmap.ic_launcher))
        val source = Html.fromHtml(message)
        notificationBuilder.setContentText(source)
        notificationBuilder.setPriority(getPriority())
        notificationBuilder.setAutoCancel(true)


        val notificationManager = context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_ONE_NAME, importance)
            mChannel.enableLights(true)
            // Configure the notification channel.
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            // No vibration pattern is set on this path, so a channel first created here uses the
            // default vibration.
            notificationManager.createNotificationChannel(mChannel)
        }

        val notification = notificationBuilder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hide the system "right_icon" view of the notification layouts
            val id = context.resources.getIdentifier("right_icon", "id", android.R::class.java.`package`!!.name)
            if (id != 0)
            {
                try {
                    if (notification.contentIntent != null) {
                        notification.contentView.setViewVisibility(id, View.INVISIBLE)
                    }
                    if (notification.headsUpContentView != null) {
                        notification.headsUpContentView.setViewVisibility(id, View.INVISIBLE)
                    }
                    if (notification.bigContentView != null) {
                        notification.bigContentView.setViewVisibility(id, View.INVISIBLE)
                    }
                } catch (e: Exception) {
                }

            }
        }
        // Truncating the millisecond clock to Int gives a new id on each call unless two calls
        // fall in the same millisecond, so these notifications stack instead of replacing each
        // other.
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }

    /**
     * Builds the same notification as showVerification from message, title and date_time; only the
     * entry point that calls it differs.
     */
    private fun showMissedCall(context: Context, messageJson: JSONObject) {

        val message = messageJson.optString("message")
        val title = messageJson.optString("title")
        val pushDate = messageJson.optString("date_time")

        val pushServiceIntent = Intent(context, PushIntentService::class.java)
        pushServiceIntent.putExtra("json", messageJson.toString())
        pushServiceIntent.putExtra("is_promotional", true)
        pushServiceIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        // Shares request code 112, and so one PendingIntent, with showVerification and demoPush.
        val pendingIntent = PendingIntent.getService(context, 112, pushServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)

        notificationBuilder.setContentTitle(title)
        notificationBuilder.setContentIntent(pendingIntent)

        val time = DateUtils.getInstance().convertToLocal(pushDate)
        notificationBuilder.setWhen(getTimeMilliSec(time))


        notificationBuilder.setSmallIcon(R.mipmap.hippo_notif)
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND)
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources,
                R.mipmap.ic_launcher))
        val source = Html.fromHtml(message)
        notificationBuilder.setContentText(source)
        notificationBuilder.setPriority(getPriority())
        notificationBuilder.setAutoCancel(true)


        val notificationManager = context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_ONE_NAME, importance)
            mChannel.enableLights(true)
            // Configure the notification channel.
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            notificationManager.createNotificationChannel(mChannel)
        }

        val notification = notificationBuilder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hide the system "right_icon" view of the notification layouts
            val id = context.resources.getIdentifier("right_icon", "id", android.R::class.java.`package`!!.name)
            if (id != 0)
            {
                try {
                    if (notification.contentIntent != null) {
                        notification.contentView.setViewVisibility(id, View.INVISIBLE)
                    }
                    if (notification.headsUpContentView != null) {
                        notification.headsUpContentView.setViewVisibility(id, View.INVISIBLE)
                    }
                    if (notification.bigContentView != null) {
                        notification.bigContentView.setViewVisibility(id, View.INVISIBLE)
                    }
                } catch (e: Exception) {
                }

            }
        }
        // Each missed call gets its own clock-based id, so several stay visible at once.
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }

    /**
     * Returns IMPORTANCE_MAX on Android N and later and PRIORITY_MAX before N; every builder
     * passes the result to setPriority.
     */
    private fun getPriority(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            NotificationManager.IMPORTANCE_MAX
        } else Notification.PRIORITY_MAX
    }

    /**
     * Starts AudioPlay with type 1 and BK_SOUND_TIME only when CommonData.isBkUser() is true;
     * otherwise it does nothing.
     */
    private fun playSound(context: Context) {
        if (CommonData.isBkUser()) {
                val intent = Intent(context, AudioPlay::class.java)
                intent.putExtra("type", 1)
                intent.putExtra("time", BK_SOUND_TIME)
                context.startService(intent)

        }
    }

    /**
     * Reads inline-reply text from an intent started by the REPLY action.
     */
    object Reply {
        internal var KEY_REPLY = "key_reply"
        fun getReplyMessage(intent: Intent): CharSequence? {
            val remoteInput = RemoteInput.getResultsFromIntent(intent)
            // Returns null when the intent carries no RemoteInput results, as when the
            // notification is tapped instead of replied to, and also when KEY_REPLY has no value.
            return if (remoteInput != null) {
                remoteInput!!.getCharSequence(KEY_REPLY)
            } else null

        }
    }

    /**
     * Converts a timestamp string to epoch milliseconds for setWhen; callers pass the result of
     * DateUtils.convertToLocal, so that output must match this pattern.
     */
    private fun getTimeMilliSec(timeStamp: String): Long {
        // The 'Z' is matched as a literal and no zone is set on the format, so the string is read
        // in the device's default time zone.
        val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
        try {
            if (!TextUtils.isEmpty(timeStamp)) {
                val date = sdf.parse(timeStamp)
                return date!!.time
            }
        } catch (e: ParseException) {
            e.printStackTrace()
        }

        // An empty string or a ParseException ends here, and 0 passed to setWhen dates the
        // notification at the epoch.
        return 0
    }

    /**
     * Posts a fixed sample notification with literal title, text and time, built the same way as
     * showVerification; its tap payload is a hard-coded JSON string instead of incoming data.
     */
    fun demoPush(context: Context){
        val pushServiceIntent = Intent(context, PushIntentService::class.java)
        // This JSON reaches PushIntentService as the "json" extra, the same key the other builders
        // use.
        pushServiceIntent.putExtra("json", "{\n" +
                "    \"notification_type\": 19,\n" +
                "    \"date_time\": \"2019-11-27T09:31:28.587Z\",\n" +
                "    \"title\": \"Sample Health App\",\n" +
                "    \"message\": \"Your account has been verified\"\n" +
                "  }")
        pushServiceIntent.putExtra("is_promotional", true)
        pushServiceIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
        val pendingIntent = PendingIntent.getService(context, 112, pushServiceIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val notificationBuilder = NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)

        notificationBuilder.setContentTitle("Sample Health App")
        notificationBuilder.setContentIntent(pendingIntent)

        // Goes through the same convertToLocal and getTimeMilliSec path as real pushes.
        val time = DateUtils.getInstance().convertToLocal("2019-11-27T09:31:28.587Z")
        notificationBuilder.setWhen(getTimeMilliSec(time))

        notificationBuilder.setSmallIcon(R.mipmap.hippo_notif)
        notificationBuilder.setDefaults(Notification.DEFAULT_SOUND)
        notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(context.resources,
                R.mipmap.ic_launcher))
        val source = Html.fromHtml("Your account has been verified")
        notificationBuilder.setContentText(source)
        notificationBuilder.setPriority(getPriority())
        notificationBuilder.setAutoCancel(true)


        val notificationManager = context.getSystemService(android.content.Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val importance = NotificationManager.IMPORTANCE_HIGH
            val mChannel = NotificationChannel(NOTIFICATION_CHANNEL_ID, CHANNEL_ONE_NAME, importance)
            mChannel.enableLights(true)
            // Configure the notification channel.
            mChannel.lightColor = Color.RED
            mChannel.enableVibration(true)
            notificationManager.createNotificationChannel(mChannel)
        }

        val notification = notificationBuilder.build()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Hide the system "right_icon" view of the notification layouts
            val id = context.resources.getIdentifier("right_icon", "id", android.R::class.java.`package`!!.name)
            if (id != 0)
            {
                try {
                    if (notification.contentIntent != null) {
                        notification.contentView.setViewVisibility(id, View.INVISIBLE)
                    }
                    if (notification.headsUpContentView != null) {
                        notification.headsUpContentView.setViewVisibility(id, View.INVISIBLE)
                    }
                    if (notification.bigContentView != null) {
                        notification.bigContentView.setViewVisibility(id, View.INVISIBLE)
                    }
                } catch (e: Exception) {
                }

            }
        }
        // Clock-based id, so repeated sample posts stack rather than replace.
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }

}
