/*
 * Hosts the main agent screen, keeps its live connection and turns incoming push messages into app
 * events. On creation it starts HippoService, opens the Faye connection, subscribes the user's
 * channels, and may forward straight into a chat from a "conversation" extra or keep a channel id
 * taken from a stored deep link. It registers on the Otto bus and reacts to Faye, update and
 * network events, posting ConnectionMessage and ReceivedMessage codes and sending broadcasts. The
 * channelId kept from a deep link is used once by openChannelConversation and then set to null.
 * pagerPosition, set only through UpdateEvent type 4, decides whether back leaves the app.
 */
package com.mellabex.activities

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.database.CommonData
import com.mellabex.datastructure.NotificationType
import com.mellabex.dialogs.ConfirmationDialog
import com.mellabex.eventbus.BusProvider
import com.mellabex.eventbus.ConnectionMessage
import com.mellabex.eventbus.FragmentEvent
import com.mellabex.eventbus.OnResume
import com.mellabex.eventbus.ReceivedMessage
import com.mellabex.eventbus.UpdateEvent
import com.mellabex.fragments.LauncherFragment
import com.mellabex.helper.BusEvents
import com.mellabex.helper.ConversationApiHelper
import com.mellabex.helper.FayeMessage
import com.mellabex.model.Conversation
import com.mellabex.model.GetConversationResponse
import com.mellabex.model.OnlineStatus
import com.mellabex.receiver.NetworkManager
import com.mellabex.receiver.NetworkStatus
import com.mellabex.services.HippoService
import com.mellabex.utils.AndroidLoggingHandler
import com.mellabex.utils.Log
import com.google.gson.Gson
import com.hippoagent.helper.ConnectionManager
import com.squareup.otto.Subscribe

import io.socket.client.Manager
import io.socket.client.Socket
import io.socket.parser.IOParser

import java.util.logging.Level

import org.json.JSONObject

class HomeActivity : BaseActivity() {
    /**
     * Set to true only when onCreate forwards a conversation extra into the chat screen; other
     * code reads and resets it through isNotificationClicked and setNotificationClick.
     */
    var notificationClicked: Boolean = false
    /**
     * Zero means back leaves the app; any other value makes back post FragmentEvent(3, 0) instead.
     */
    var pagerPosition: Int = 0
    var isFromFilter: Boolean = false
    var conversation: Conversation? = null
    /**
     * Starts as "", becomes the deep link's numeric last segment or "" when that segment does not
     * parse, and is set to null once openChannelConversation has run.
     */
    var channelId: String? = ""

    /**
     * Subscribes "/" + userChannel and "/" + appSecretKey, but only when userData exists and
     * userChannel is non-empty. It runs in onCreate and again on every CONNECTED_SERVER event, so
     * the subscriptions come back after a reconnect.
     */
    private fun subscribeChannels() {

            if (MyApplication.getInstance().userData != null) {

                if (!TextUtils.isEmpty(MyApplication.getInstance().userData.userChannel)) {
                    ConnectionManager.subScribeChannel("/" + MyApplication.getInstance().userData.userChannel.toString())
                    ConnectionManager.subScribeChannel("/" + MyApplication.getInstance().userData.appSecretKey.toString())
                }
            }

    }

    /**
     * Parses msg as JSON and branches on notification_type. MESSAGE posts code 1, ASSIGNMENT posts
     * 5, 7 posts 2, 16 posts 3, 17 posts 4 and 24 posts 6, while 10 only updates the online
     * status. Any other type is ignored, and malformed JSON is caught by the outer handler.
     */
    private fun onReceivedMessage(msg: String?,channel: String?) {
        Log.e("MainActivity", ">>>>>>>>>>>>>>>>>>>>>>>>FuguMessage: " + msg)
        // A null or empty payload returns here, so JSONObject is never built from null.
        if (TextUtils.isEmpty(msg)) return

        try {
            val message = JSONObject(msg)
            if (message.optInt("notification_type") == NotificationType.MESSAGE.getOrdinal()) {

                // Chat messages pass only when they arrived on the user's own channel; a null
                // channel compares unequal and the message is dropped.
                if (channel.equals("/"+MyApplication.getInstance().userData.userChannel.toString())) {
                    BusProvider.getInstance().post(ReceivedMessage(1, message))
                }
            }else if (message.optInt("notification_type") == NotificationType.ASSIGNMENT.getOrdinal()){
                BusProvider.getInstance().post(ReceivedMessage(5, message))
                val intent = Intent("com.fugu.agent.msg")
                // Setting the package limits this broadcast to receivers inside this app.
                intent.setPackage(packageName)
                intent.putExtra("notification_type", NotificationType.ASSIGNMENT.getOrdinal())
                intent.putExtra("msgData", msg)
                sendBroadcast(intent)

            }else if(message.optInt("notification_type") == 10){
                try {
                    // The status is stored on userData before the OnlineStatus post, so
                    // subscribers reading userData see the new value. A missing key gives "", and
                    // any exception here is swallowed.
                    MyApplication.getInstance().userData.onlineStatus= message.optString("online_status", "")
                    BusProvider.getInstance().post(OnlineStatus(message.optString("online_status", "")))
                } catch (e: Exception) {

                }

            }else if(message.optInt("notification_type") == 7){
                BusProvider.getInstance().post(ReceivedMessage(2, message))
                val intent = Intent("com.sydedex.migrate")
                intent.setPackage(packageName)
                intent.putExtra("notification_type", 7)
                intent.putExtra("msgData", msg)
                sendBroadcast(intent)

            }else if (message.optInt("notification_type") == 16) {
                BusProvider.getInstance().post(ReceivedMessage(3, message))

            } else if (message.optInt("notification_type") == 17) {
                // Type 17 goes out as a local broadcast carrying the raw message, the channel and
                // message_type (0 when absent), and is then posted on the bus.
                val intent = Intent("custom-event-name")
                intent.putExtra("message", msg)
                intent.putExtra("channel_id", channel)
                intent.putExtra("message_type", message.optInt("message_type", 0))
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent)

                BusProvider.getInstance().post(ReceivedMessage(4, message))

            } else if (message.optInt("notification_type") == 24) {
                BusProvider.getInstance().post(ReceivedMessage(6, message))
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun isNotificationClicked(): Boolean {
        return notificationClicked
    }

    fun setNotificationClick(flag: Boolean) {
        this.notificationClicked = flag
    }

    /**
     * Code 0 is the same state that onNetworkStatus posts when the network is connected.
     */
    fun onPongReceived() {
        try {
            BusProvider.getInstance().post(ConnectionMessage(0))
        } catch (exception : Exception){
            exception.printStackTrace()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.home_activity)

        isFromFilter = false
        startHippoService()
        MyApplication.getInstance().isAppOpen = 1
        // A value of 0 shows the terms dialog, where declining finishes this activity.
        if (MyApplication.getInstance().userData.userProperties.termsAndConditions == 0) {
            showTnCPopup()

        }

        if(MyApplication.getInstance().userData.isAgentOnboardingCompleted) {
            val intent = Intent(this, ProfileActivityName::class.java)
            intent.putExtra("user_onboard_value",MyApplication.getInstance().userData.agentOnboardingComplete)
            startActivity(intent)
        }

        // The connection is opened before subscribing. If it is not up yet, the CONNECTED_SERVER
        // event subscribes again later.
        ConnectionManager.initFayeConnection()
        subscribeChannels()

        if (intent.hasExtra("conversation")) {
            // Gson returns null for a null extra string, which the check below skips.
            conversation = Gson().fromJson(intent.getStringExtra("conversation"), Conversation::class.java)
            if(conversation != null) {
                // Only a positive channel id opens the chat, and notificationClicked records that
                // this launch came from a conversation extra.
                if (conversation!!.channelId > 0) {
                    notificationClicked = true
                    val intent = Intent(this, FuguChatActivity::class.java)
                    intent.putExtra("conversation", Gson().toJson(conversation, Conversation::class.java))
                    // NEW_TASK with CLEAR_TOP keeps a single chat activity on top instead of
                    // stacking copies.
                    intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    startActivity(intent)
                }
            }
        }


        if (!TextUtils.isEmpty(CommonData.getDeepLinkURI())) {
            val deepLinkUri = CommonData.getDeepLinkURI()
            try {
                // the last non-empty path segment is taken as the channel id
                val conversationIdArray = deepLinkUri.split("/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                channelId = conversationIdArray[conversationIdArray.size - 1]
                try {
                    // The parse only validates: "abc" or "12345678901" (beyond Int range) throws
                    // and resets channelId to "".
                    channelId!!.toInt()
                } catch (e: Exception) {
                    channelId = ""
                }

            } catch (e: Exception) {
                channelId = ""
            }

        }
        // The launcher fragment is added only on a fresh start; after recreation the fragment
        // manager restores it, so no duplicate is added. commitNow applies it synchronously.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .replace(R.id.container, LauncherFragment.newInstance())
                    .commitNow()
        }

        try {
            // Routes java.util.logging through AndroidLoggingHandler and raises the socket.io
            // client loggers to FINE.
            AndroidLoggingHandler.reset(AndroidLoggingHandler())
            java.util.logging.Logger.getLogger(Socket::class.java.name).level = Level.FINE
            java.util.logging.Logger.getLogger(IOParser::class.java.name).level = Level.FINE
            java.util.logging.Logger.getLogger(io.socket.engineio.client.Socket::class.java.name).level = Level.FINE
            java.util.logging.Logger.getLogger(Manager::class.java.name).level = Level.FINE
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Registration comes last in onCreate, so bus events posted before this point do not reach
        // this activity. onDestroy undoes it.
        BusProvider.getInstance().register(this)
    }

    override fun getDrawerLayout(): View {
        return findViewById(R.id.mainLayout)
    }


    override fun showUpdate(show: Boolean) {

    }

    override fun updateOnActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()

    }

    override fun onResume() {

        super.onResume()
        // Posted on every resume so other subscribers can refresh.
        BusProvider.getInstance().post(OnResume())
    }

    override fun onBackPressed() {
        if (pagerPosition == 0) {
            super.onBackPressed()
            finishAffinity()
        } else {
            BusProvider.getInstance().post(FragmentEvent(3, 0))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        BusProvider.getInstance().unregister(this)
        // Pairs with the value 1 set in onCreate and marks the app as no longer open.
        MyApplication.getInstance().isAppOpen = null

    }


    @Subscribe
    fun onUpdateEvent(event: UpdateEvent) {
        // Type 1 forces an update, 2 offers a soft update, 3 shows the terms dialog and 4 records
        // the pager position; other types do nothing.
        when (event.type) {
            1 -> showForceUpdate()
            2 -> softupdate()
            3 -> showTnCPopup()
            4 -> pagerPosition(event.position)
        }
    }

    private fun pagerPosition(pos: Int) {
        pagerPosition = pos
    }

    /**
     * Tries a plain startService first. Only if that throws, and only on API 26 or later, it
     * retries with startForegroundService; a second failure is just logged.
     */
    private fun startHippoService() {
        try {
            //We are manually starting our hippo service

            val intent = HippoService.createIntent(this)
            startService(intent)
        } catch (e: Exception) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent = HippoService.createIntent(this)
                    startForegroundService(intent)
                }
            } catch (e1: Exception) {
                e1.printStackTrace()
            }
        }
    }

    private fun showTnCPopup() {
        ConfirmationDialog.Builder(this).listener(object : ConfirmationDialog.Listener {
            override fun performPositiveAction() {
                ConversationApiHelper().updateTnCstatus()

            }

            override fun performNegativeAction() {
                finish()
            }
        }).build().show()
    }


    /**
     * Searches linearly for the first conversation whose channelId, as a string, equals the stored
     * one ignoring case, and opens it with request code 100. channelId becomes null afterwards
     * whether or not a match was found, so each deep link opens at most one chat. A null or "" id
     * matches nothing.
     */
    fun openChannelConversation(getConversationResponse: GetConversationResponse) {
        try {
            for (i in 0 until getConversationResponse.data.conversation.size) {
                if (channelId.equals(getConversationResponse.data.conversation[i].channelId.toString(), ignoreCase = true)) {
                    conversation = getConversationResponse.data.conversation[i]
                    val intent = Intent(this, FuguChatActivity::class.java)
                    intent.putExtra("conversation", Gson().toJson(conversation, Conversation::class.java))
                    startActivityForResult(intent, 100)
                    break
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        channelId = null

    }

    @Subscribe
    fun onFayeMessage(events: FayeMessage) {
        // Connection comes back as subscribe plus code 0, disconnection as code 2, payloads go to
        // onReceivedMessage and a pong as code 0.
        when (events.type) {
            BusEvents.CONNECTED_SERVER.toString() -> {
                subscribeChannels()
                onPongReceived()
            }

            BusEvents.DISCONNECTED_SERVER.toString() -> {
                BusProvider.getInstance().post(ConnectionMessage(2))
            }

            BusEvents.RECEIVED_MESSAGE.toString() -> {
                onReceivedMessage(events.message, events.channelId)
            }


            BusEvents.PONG_RECEIVED.toString() -> {
                onPongReceived()
            }
        }
    }

    /** No network shows its bar; the network's return clears it (NetworkManager then reconnects). */
    @Subscribe
    fun onNetworkStatus(status: NetworkStatus) {
        // Code 0 means connected and 3 means no network, which is distinct from the 2 used for a
        // dropped Faye connection.
        BusProvider.getInstance().post(ConnectionMessage(if (status.status == NetworkManager.CONNECTED) 0 else 3))
    }

    fun reconnect(){
    }

}
