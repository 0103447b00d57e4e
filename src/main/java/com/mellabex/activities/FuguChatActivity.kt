/*
 * Shows and sends the messages of one conversation. onCreate first shows any locally stored texts
 * for the channel and registers on the bus. It then either asks the server for a channel, when the
 * id is negative, or subscribes and loads the history. Live messages arrive through onFayeMessage,
 * and every addition to the list goes through show, which skips a muid that is already shown.
 * Text, GIF, bot and payment messages are built by outgoing, published on the channel and shown
 * locally at once, while files and voice notes go to the upload queue instead. The info, file-pick
 * and plans screens report back through onActivityResult.
 */
package com.mellabex.activities

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.text.TextUtils
import android.widget.EditText
import android.widget.Toast
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.hippoagent.helper.ConnectionManager
import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.adapters.ChatMessageAdapter
import com.mellabex.datastructure.MessageMode
import com.mellabex.datastructure.UserType
import com.mellabex.dialogs.CannedDialog
import com.mellabex.dialogs.DealinfoFragment
import com.mellabex.eventbus.BusProvider
import com.mellabex.helper.AddLocalMessage
import com.mellabex.helper.BusEvents
import com.mellabex.helper.FayeMessage
import com.mellabex.model.CannedMessageResponse
import com.mellabex.model.Conversation
import com.mellabex.model.GetConversationResponse
import com.mellabex.model.GetMessagesResponse
import com.mellabex.model.Message
import com.mellabex.model.TagData
import com.mellabex.model.get_deal_info.GetDealInfo
import com.mellabex.retrofit.CommonResponse
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.DateUtils
import com.mellabex.utils.filelogger.Logger
import com.squareup.otto.Subscribe
import org.json.JSONObject
import android.app.Dialog
import android.net.Uri
import android.text.Editable
import android.text.TextWatcher
import androidx.recyclerview.widget.GridLayoutManager
import com.mellabex.Config
import com.mellabex.adapters.GiffyAdapter
import com.mellabex.adapters.OptionAdapter
import com.mellabex.model.ContentValue
import com.mellabex.model.FileuploadModel
import com.mellabex.model.PaymentData
import com.mellabex.model.get_all_bots.GetAllBotsResponse
import com.mellabex.model.response_modals.Datum
import com.mellabex.model.response_modals.GiffyResponse
import com.mellabex.utils.Prefs
import com.mellabex.utils.filePicker.UploadingService
import com.mellabex.utils.filePicker.activity.NormalFilePickActivity
import com.mellabex.utils.filePicker.filter.entity.NormalFile
import com.sydedex.record.RecordingListener
import com.sydedex.record.RecordingUtil
import org.json.JSONArray
import java.io.File
import java.util.Date
import java.util.UUID

/**
 * The chat screen of one conversation (the "conversation" extra, as JSON): its messages from the
 * server, then live on "/<channel_id>"; the agent's messages go out on the same channel.
 */
class FuguChatActivity : FuguBaseActivity() {
    /**
     * openChannel replaces this once the server creates the conversation, so its id can change
     * while the screen is open.
     */
    private lateinit var conversation: Conversation
    private val messages = ArrayList<Message>()
    private var tags = ArrayList<TagData>()
    private var dealInfo: GetDealInfo? = null
    private var recording: RecordingUtil? = null
    private lateinit var list: RecyclerView
    private lateinit var input: EditText

    /**
     * Computed on each read, so after openChannel the new id is used. For example, channelId 1234
     * gives "/1234".
     */
    private val channel get() = "/" + conversation.channelId

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_chat)
        conversation = Gson().fromJson(intent.getStringExtra("conversation"), Conversation::class.java)
        // Marks this chat as the open one; onDestroy clears the mark.
        pushChannelId = conversation.channelId
        setToolbar(findViewById<Toolbar>(R.id.toolbar), conversation.label ?: "")
        findViewById<TextView>(R.id.txtToolbarTitle).setOnClickListener { openInfo() }
        list = findViewById(R.id.rvMessages)
        // stackFromEnd keeps the newest messages at the bottom in view.
        list.layoutManager = LinearLayoutManager(this).apply { stackFromEnd = true }
        list.adapter = ChatMessageAdapter(messages)
        input = findViewById(R.id.etMessage)
        findViewById<TextView>(R.id.tvSend).setOnClickListener { send(input.text.toString()) }
        findViewById<TextView>(R.id.tvCanned).setOnClickListener { openCannedReplies() }
        findViewById<TextView>(R.id.tvAttach).setOnClickListener { startActivityForResult(Intent(this, NormalFilePickActivity::class.java), ATTACH) }
        findViewById<TextView>(R.id.tvRecord).setOnClickListener { record(it as TextView) }
        findViewById<TextView>(R.id.tvGif).setOnClickListener { openGifs() }
        findViewById<TextView>(R.id.tvBot).setOnClickListener { openBots() }
        findViewById<TextView>(R.id.tvPayment).apply {
            // A missing business property hides the payment button.
            visibility = if (MyApplication.getInstance().userData.businessProperty?.isAskPaymentAllowed == true) View.VISIBLE else View.GONE
            setOnClickListener { this@FuguChatActivity.startActivityForResult(Intent(this@FuguChatActivity, PlansActivity::class.java), PAYMENT) }
        }
        // a chat of a kind of its own (a group) lists its members
        findViewById<TextView>(R.id.tvMembers).apply {
            visibility = if (conversation.chatType) View.VISIBLE else View.GONE
            setOnClickListener {
                startActivity(Intent(this@FuguChatActivity, ChatMembersActivity::class.java)
                    .putExtra("conversation", intent.getStringExtra("conversation")))
            }
        }
        // the customer's CRM deal, when the business has a CRM
        findViewById<TextView>(R.id.tvDeal).apply {
            // A missing CRM type counts as 0, which hides the button. The deal is loaded only when
            // the button is shown, so openDeal has data to work with.
            visibility = if ((MyApplication.getInstance().userData.businessProperty?.crmIntegrationType ?: 0) > 0) View.VISIBLE else View.GONE
            setOnClickListener { openDeal() }
            if (visibility == View.VISIBLE) loadDeal()
        }
        // Stored texts are shown as customer messages with "local-" muids, then cleared from the
        // store so the next open does not show them again.
        AddLocalMessage.getMessages(conversation.channelId).forEach { show(local(it)) }
        AddLocalMessage.clear(conversation.channelId)
        // Registering before subscribing means any message that arrives after the subscribe
        // reaches onFayeMessage.
        BusProvider.getInstance().register(this)
        // A negative channel id means no channel exists yet. Subscribing and loading wait for
        // openChannel's reply.
        if (conversation.channelId < 0) openChannel() else {
            ConnectionManager.subScribeChannel(channel)
            loadMessages()
        }
    }

    /** A new chat with a person (channel_id -5) takes the channel that the server gives them. */
    private fun openChannel() {
        val params = CommonParams.Builder()
            .add("access_token", MyApplication.getInstance().userData.accessToken)
            .add("user_id", conversation.userId)
            .build()
        // On failure the screen stays open with no subscription and no history.
        Logger.apiRequest("/api/conversation/createConversation", params.map)
        RestClient.getApiInterface().createConversation(params.map).enqueue(object : ResponseResolver<GetConversationResponse>(this, true, true) {
            override fun success(response: GetConversationResponse) {
                Logger.apiResponse("/api/conversation/createConversation", "")
                conversation = response.data.conversation[0]
                // The new channel id replaces the open-chat mark before the subscribe.
                pushChannelId = conversation.channelId
                ConnectionManager.subScribeChannel(channel)
                loadMessages()
            }

            override fun failure(error: APIError) {
                Logger.apiFailed("/api/conversation/createConversation", error.message)
            }
        })
    }

    /**
     * The "local-" prefix lets loadMessages find these entries and remove them once the server's
     * list arrives.
     */
    private fun local(text: String) = Message().apply {
        muid = "local-" + UUID.randomUUID()
        message = text
        fullName = conversation.label
        userType = UserType.CUSTOMER.getOrdinal()
    }

    private fun loadMessages() {
        val params = CommonParams.Builder()
            .add("access_token", MyApplication.getInstance().userData.accessToken)
            .add("channel_id", conversation.channelId)
            .build()
        Logger.apiRequest("/api/conversation/getMessages", params.map)
        RestClient.getApiInterface().getMessages(params.map).enqueue(object : ResponseResolver<GetMessagesResponse>(this, true, true) {
            override fun success(response: GetMessagesResponse) {
                Logger.apiResponse("/api/conversation/getMessages", "")
                // The local entries are removed first, and the whole list is redrawn only if any
                // were removed. The server's messages are then added through show, so a message
                // already shown live, or shown by an earlier load, is not added twice. Tags are
                // replaced with each load.
                if (messages.removeAll { it.muid.startsWith("local-") }) list.adapter?.notifyDataSetChanged()
                response.data?.forEach { show(it) }
                tags = response.tags
            }

            override fun failure(error: APIError) {
                Logger.apiFailed("/api/conversation/getMessages", error.message)
            }
        })
    }

    /** A message once: the server's copy of a message already shown is not added again. */
    private fun show(message: Message) {
        // The search is linear in the number of messages shown.
        if (messages.any { it.muid == message.muid }) return
        messages.add(message)
        // Each new message is appended at the end, and the list scrolls to it.
        list.adapter?.notifyItemInserted(messages.size - 1)
        list.scrollToPosition(messages.size - 1)
    }

    /** An empty message is not sent. */
    fun send(text: String) {
        // Whitespace-only input sends nothing. Other input is sent trimmed, so "  hi " goes out as
        // "hi".
        if (TextUtils.isEmpty(text.trim())) return
        publish(outgoing(newMuid(), text.trim(), TEXT))
        input.setText("")
    }

    private fun publish(json: JSONObject) {
        // The local copy is parsed from the same JSON with the same muid, so a copy of it that
        // comes back on the channel is skipped by show.
        ConnectionManager.publish(channel, json)
        show(Gson().fromJson(json.toString(), Message::class.java))
    }

    /** A picked file or a recorded voice note waits in the upload queue, which the uploader sends. */
    fun sendFile(path: String, documentType: String) {
        val file = File(path)
        // The size is passed as a string of the byte count, and the entry gets its own new muid.
        val upload = FileuploadModel(file.name, file.length().toString(), path, newMuid())
        upload.documentType = documentType
        // Only MIME types starting with "image" count as pictures; "audio/aac", for example, is
        // sent as FILE (11).
        upload.messageType = if (documentType.startsWith("image")) IMAGE else FILE
        upload.channelId = conversation.channelId
        val queue = UploadingService.queue(this)
        queue.add(upload)
        // The whole queue, new entry included, is saved as JSON before checkAutoUpload is called.
        Prefs.with(this).save("pref_upload_data", Gson().toJson(queue))
        checkAutoUpload()
    }

    private fun record(button: TextView) {
        // One recorder is built on first use and reused after that. A finished recording goes to
        // sendFile as "audio/aac", and recording errors are ignored.
        val recorder = recording ?: RecordingUtil(this, object : RecordingListener {
            override fun onRecordedFile(path: String, size: Long) = sendFile(path, "audio/aac")

            override fun onRecordFileError() {}
        }).also { recording = it }
        // Each tap toggles recording. The label is then set from the state after the toggle.
        if (recorder.isRecordStarted) recorder.stopRecording() else recorder.startRecording()
        button.setText(if (recorder.isRecordStarted) R.string.stop_recording else R.string.voice_note)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Passed on so the recorder can act on the answer to its own permission request.
        recording?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /** A payment request of the plans picked on the plans screen. */
    private fun sendPayment(plans: ArrayList<PaymentData>) {
        if (plans.isEmpty()) return
        val items = JSONArray()
        // Each plan becomes one row, with the currency symbol put in front of the amount. For
        // example, title "Gold", symbol "€" and amount 10 give the row "Gold" / "€10". A null
        // symbol adds nothing.
        plans.forEach { items.put(JSONObject().put("header", it.title).put("content", (it.currencySymbol ?: "") + it.amount)) }
        // Sent as an ACTION message whose custom_action holds the rows and a single pay button.
        publish(outgoing(newMuid(), getString(R.string.payment_request), ACTION).put("custom_action", JSONObject()
            .put("title", getString(R.string.payment_request))
            .put("description_objects", items)
            .put("action_buttons", JSONArray().put(JSONObject().put("button_text", getString(R.string.pay))))))
    }

    /** The list dialog (dialog_show_agents) of the GIF and bot pickers, closed by its close button. */
    private fun listDialog() = Dialog(this, android.R.style.Theme_Translucent_NoTitleBar).apply {
        setContentView(R.layout.dialog_show_agents)
        findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
    }

    /** GIFs searched by name; a pick is sent as a picture. */
    private fun openGifs() {
        val dialog = listDialog()
        // The spinner is hidden at once, since nothing loads until the user types.
        dialog.findViewById<View>(R.id.pbLoadReply).visibility = View.GONE
        val gifs = ArrayList<Datum>()
        val grid = dialog.findViewById<RecyclerView>(R.id.rvAgents)
        grid.layoutManager = GridLayoutManager(this, 3)
        grid.adapter = GiffyAdapter(this, gifs) { picked ->
            dialog.dismiss()
            // The first entry of the picked item is sent as an IMAGE message with empty text, its
            // url as the image and the user's banner as the thumbnail.
            val gif = picked.data[0]
            publish(outgoing(newMuid(), "", IMAGE).put("image_url", gif.url).put("thumbnail_url", gif.user.bannerUrl))
        }
        dialog.findViewById<EditText>(R.id.etSearch).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(text: Editable) {
                // A blank query is skipped. Every other change starts a new search, and each reply
                // replaces the whole grid.
                if (text.isBlank()) return
                RestClient.getApiInterfaceAws(Config.getGifServerUrl()).searchGifs(text.toString().trim())
                    .enqueue(object : ResponseResolver<GiffyResponse>() {
                        override fun success(response: GiffyResponse) {
                            gifs.clear()
                            gifs.addAll(response.data)
                            grid.adapter?.notifyDataSetChanged()
                        }

                        override fun failure(error: APIError) {}
                    })
            }
        })
        dialog.show()
    }

    /** The business's bots; the one picked is sent into the chat with its buttons. */
    private fun openBots() {
        val dialog = listDialog()
        // The bot list is not searchable, so its search field is hidden.
        dialog.findViewById<View>(R.id.etSearch).visibility = View.GONE
        val list = dialog.findViewById<RecyclerView>(R.id.rvAgents)
        list.layoutManager = LinearLayoutManager(this)
        val options = OptionAdapter(this) { bot ->
            dialog.dismiss()
            // The bot's message is the text, or its name when it has none. Its content values are
            // turned into a JSON array, which is empty when there are none.
            publish(outgoing(newMuid(), bot.message ?: bot.botName, BOT).put("bot_id", bot.botId)
                .put("content_value", JSONArray(Gson().toJson(bot.contentValue ?: emptyList<ContentValue>()))))
        }
        list.adapter = options
        val params = CommonParams.Builder().add("access_token", MyApplication.getInstance().userData.accessToken).build()
        Logger.apiRequest("api/bot/getAllBots", "")
        RestClient.getApiInterface().getAllBots(params.map).enqueue(object : ResponseResolver<GetAllBotsResponse>(this, false, true) {
            override fun success(response: GetAllBotsResponse) {
                Logger.apiResponse("api/bot/getAllBots", "")
                // The spinner is hidden only on success; after a failure it stays shown.
                dialog.findViewById<View>(R.id.pbLoadReply).visibility = View.GONE
                options.setData(response.data)
            }

            override fun failure(error: APIError) {
                Logger.apiFailed("api/bot/getAllBots", error.message)
            }
        })
        dialog.show()
    }

    private fun openCannedReplies() {
        CannedDialog(this, object : CannedDialog.Callback {
            override fun onClick(position: Int, message: CannedMessageResponse.Data) {
                // The canned reply is only placed in the input, not sent, and the cursor moves to
                // its end.
                input.setText(message.message)
                input.setSelection(input.length())
            }

            override fun onCancel() {}
        }).show()
    }

    /** The conversation's info screen: close/reopen, assign, tags, customer details, history. */
    private fun openInfo() {
        // The history flag defaults to true. The tags are those from the last message load, and
        // the deal id is taken from the first deal, or null when there is none.
        startActivityForResult(Intent(this, ChannelInfoActivity::class.java)
            .putExtra("conversation", Gson().toJson(conversation))
            .putExtra("btnHistory", intent.getBooleanExtra("btnHistory", true))
            .putParcelableArrayListExtra("tag_data", tags)
            .putExtra("deal_id", dealInfo?.data?.data?.firstOrNull()?.dealId), INFO)
    }

    /** A close, reopen or assignment made on the info screen: kept here and handed on to the list. */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == ATTACH && resultCode == RESULT_OK) {
            // Only the first picked file is sent, and an unknown MIME type falls back to
            // "application/octet-stream".
            val file = data?.getParcelableArrayListExtra<NormalFile>("ResultPickFILE")?.firstOrNull() ?: return
            sendFile(file.path, contentResolver.getType(Uri.parse(file.uri)) ?: "application/octet-stream")
        }
        @Suppress("UNCHECKED_CAST")
        if (requestCode == PAYMENT && resultCode == RESULT_OK) sendPayment(data?.getSerializableExtra("data") as? ArrayList<PaymentData> ?: return)
        if (requestCode != INFO) return
        // Only the open and closed result codes are stored as the conversation's status.
        if (resultCode == MessageMode.OPEN_CHAT.getOrdinal() || resultCode == MessageMode.CLOSED_CHAT.getOrdinal()) {
            conversation.status = resultCode
        }
        // The info screen's result is handed on to the caller unchanged, but only when it carries
        // data.
        if (data != null) setResult(resultCode, data)
        // Messages are reloaded after every return from the info screen, whatever its result. show
        // keeps this from duplicating any message.
        loadMessages()
    }

    private fun loadDeal() {
        val params = CommonParams.Builder()
            .add("access_token", MyApplication.getInstance().userData.accessToken)
            .add("user_id", conversation.userId)
            .add("channel_id", conversation.channelId)
            .build()
        Logger.apiRequest("api/users/getDealInfo", params.map)
        RestClient.getApiInterface().getDealInfo(params.map).enqueue(object : ResponseResolver<GetDealInfo>(this, false, false) {
            override fun success(response: GetDealInfo) {
                Logger.apiResponse("api/users/getDealInfo", "")
                // A failed load keeps the previous deal info. Until the first success, openDeal
                // does nothing.
                dealInfo = response
            }

            override fun failure(error: APIError) {
                Logger.apiFailed("api/users/getDealInfo", error.message)
            }
        })
    }

    /** The deal form: adds a deal when the customer has none, else edits the contact of theirs. */
    private fun openDeal() {
        val deal = dealInfo ?: return
        DealinfoFragment().apply {
            arguments = Bundle().apply {
                // The form adds a deal when the deal list is empty.
                putBoolean("add_deal", deal.data.data.isEmpty())
                putString("dealInfo", Gson().toJson(deal))
                putString("conversation", Gson().toJson(conversation))
            }
        }.show(supportFragmentManager, DealinfoFragment::class.java.simpleName)
    }

    /** The customer's email and phone, and the deal when one is added, to the server. */
    fun editUserDetails(showLoading: Boolean, email: String, phone: String, deal: CommonParams.Builder?, chatAgent: String) {
        // The builder may arrive already holding the deal's fields, and the common fields are
        // added on top of them.
        val params = (deal ?: CommonParams.Builder())
            .add("access_token", MyApplication.getInstance().userData.accessToken)
            .add("user_id", conversation.userId)
            .add("channel_id", conversation.channelId)
            .add("email", email)
            .add("phone_number", phone)
        // chat_agent is sent only when it is not empty.
        if (chatAgent.isNotEmpty()) params.add("chat_agent", chatAgent)
        val map = params.build().map
        Logger.apiRequest("api/users/editUserDetails", map)
        RestClient.getApiInterface().editUserDetails(map).enqueue(object : ResponseResolver<CommonResponse>(this, showLoading, true) {
            override fun success(response: CommonResponse) {
                Logger.apiResponse("api/users/editUserDetails", "")
                Toast.makeText(this@FuguChatActivity, response.message, Toast.LENGTH_SHORT).show()
                // The deal is loaded again after a save, so the deal form shows the server's
                // current data.
                loadDeal()
            }

            override fun failure(error: APIError) {
                Logger.apiFailed("api/users/editUserDetails", error.message)
            }
        })
    }

    @Subscribe
    fun onFayeMessage(event: FayeMessage) {
        // Only received messages for this exact channel string, such as "/1234", are taken.
        if (event.type == BusEvents.RECEIVED_MESSAGE.toString() && event.channelId == channel) {
            val message = Gson().fromJson(event.message, Message::class.java)
            // A message is shown only if it has text, an image url or a url; events with none of
            // these are skipped.
            if (!TextUtils.isEmpty(message.message) || !TextUtils.isEmpty(message.imageUrl) || !TextUtils.isEmpty(message.url)) show(message)
        }
    }

    override fun onDestroy() {
        BusProvider.getInstance().unregister(this)
        // The mark is cleared only if it still names this chat, so a chat screen opened later
        // keeps its own mark.
        if (pushChannelId == conversation.channelId) pushChannelId = -1
        super.onDestroy()
    }

    companion object {
        /** The channel whose chat is open; its pushes are not shown. */
        @JvmField
        var pushChannelId = -1
        private const val INFO = 101
        private const val ATTACH = 102
        private const val PAYMENT = 103
        /**
         * Message type values, set in each message's "message_type" field.
         */
        const val TEXT = 1
        const val IMAGE = 10
        const val FILE = 11
        const val ACTION = 16
        const val BOT = 17

        /**
         * A random UUID, a dot, then the current time in milliseconds, as in "<uuid>.<millis>".
         */
        private fun newMuid() = UUID.randomUUID().toString() + "." + Date().time

        /** An agent's message as the channel carries it. */
        @JvmStatic
        fun outgoing(muid: String, text: String, type: Int): JSONObject {
            val userData = MyApplication.getInstance().userData
            // Only the fields every agent message shares are set here; callers add the fields for
            // each type, such as image_url or custom_action. The time is stored in UTC.
            return JSONObject()
                .put("full_name", userData.fullName)
                .put("muid", muid)
                .put("is_message_expired", 0)
                .put("message", text)
                .put("message_type", type)
                .put("user_type", UserType.AGENT.getOrdinal())
                .put("date_time", DateUtils.getInstance().convertToUTC(DateUtils.getFormattedDate(Date())))
                .put("is_typing", 0)
                .put("message_status", 1)
                .put("user_id", userData.userId)
        }
    }
}
