/*
 * Shows the options panel for one chat conversation inside ChannelInfoActivity: the assigned
 * agent, the customer's contact details and visitor attributes, the channel's tags, and actions to
 * close or reopen, assign, and open the journey or media screens. The conversation and its current
 * tags arrive as fragment arguments in onCreate. onViewCreated then derives the target status,
 * wires the clicks, runs the agent, tag and user-detail setup, and registers two broadcast
 * receivers that onDestroyView unregisters. Each server call checks connectivity, builds its
 * parameters, logs the request, and on success either updates the views in place or sets an
 * activity result and goes back. Tag editing runs getTags, then dialogShowTags, assignTag and
 * updateTags, while new labels go through dialogShowAddTags and createTag, which reloads the
 * picker; tagData, tagList and colorsTag are the shared state behind the tag strip.
 */
package com.mellabex.fragments

import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.activities.ChannelInfoActivity
import com.mellabex.activities.ChannelJourney
import com.mellabex.fragments.ChatOptionFragment as ChatOptions
import com.mellabex.activities.MediaListActivity
import com.mellabex.adapters.AddTagsAdapter
import com.mellabex.adapters.ShowAgentsAdapter
import com.mellabex.adapters.ShowTagsAdapter
import com.mellabex.adapters.VisitorInfoAdapter
import com.mellabex.callback.OnAgentParseCallback
import com.mellabex.database.CommonData
import com.mellabex.datastructure.ApiResponseFlags
import com.mellabex.datastructure.MessageMode
import com.mellabex.datastructure.Overlay
import com.mellabex.dialogs.DialogPop
import com.mellabex.helper.ParseAgents
import com.mellabex.model.Colors
import com.mellabex.model.Conversation
import com.mellabex.model.GetAgentsResponse
import com.mellabex.model.GetConversationResponse
import com.mellabex.model.LoginResponse.Tag
import com.mellabex.model.TagData
import com.mellabex.model.TagsToChannel
import com.mellabex.model.assigne_tag.AssignTagResponse
import com.mellabex.model.create_tag.CreateTagResponse
import com.mellabex.model.gettags.GetTagsResponse
import com.mellabex.model.user_details.CJourney
import com.mellabex.model.user_details.CreateVisitorData
import com.mellabex.model.user_details.CustomAttributeList
import com.mellabex.model.user_details.UserDetailsResponse
import com.mellabex.model.user_details.UtmSources
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParams
import com.mellabex.retrofit.CommonResponse
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.DateUtils
import com.mellabex.utils.LoadImageFile
import com.mellabex.utils.Log
import com.mellabex.utils.PhoneFunctions
import com.mellabex.utils.SearchViewNetworkQueryHelper
import com.mellabex.utils.androidtagview.TagContainerLayout
import com.mellabex.utils.filelogger.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.hdodenhof.circleimageview.CircleImageView

import io.paperdb.Paper

import java.lang.reflect.Type
import java.util.ArrayList

import org.json.JSONObject

class ChatOptionFragment : Fragment() {

    /**
     * Log tag used by the MigrateData receiver when it reports the notification type it received.
     */
    private val TAG = ChatOptions::class.java.simpleName
    private val lifecycleActivity get() = activity

    /**
     * Parsed from the "conversation" JSON argument in onCreate. Most of the fragment dereferences
     * it with !!, so the fragment needs that argument to be present.
     */
    private var conversation: Conversation? = null
    private var migrateUser: MigrateData? = null
    private var hasHistoryEnabled: Boolean = false
    /**
     * The label picker opened by dialogShowTags. It is kept as a field so that getTags can dismiss
     * an open picker before opening a new one, and so that updateTags and createTag can close it
     * after a change.
     */
    internal var dialogTag: Dialog? = null
    /**
     * Set in onAttach from the host context. Every dialog, toast, result and receiver registration
     * in this class goes through it.
     */
    private var activity: ChannelInfoActivity? = null
    // State the conversation is moved to when the close/reopen action is confirmed
    private var status: Int = 0
    /**
     * Replaced with a new adapter on every keystroke in the picker's search box, and again each
     * time the picker opens.
     */
    internal var showTagsAdapter: ShowTagsAdapter? = null
    /**
     * Tag names shown in the tag strip, kept index-for-index with colorsTag. setTags only appends
     * to both lists, so any rebuild must clear both lists first, as updateTags and assignTags do.
     */
    var tagList = ArrayList<String>()
    private val colorList = ArrayList<IntArray>()
    /**
     * One four-entry color array per tag in tagList, built from the tag's color code and white in
     * setTags.
     */
    var colorsTag: MutableList<IntArray> = ArrayList()

    internal var infoAdapter: VisitorInfoAdapter? = null

    /**
     * Broadcast action that makes GetAgentData reload the agent list from the server.
     */
    val RECIEVER_MSG_AGENT_REFRESH = "com.fugu.agent.refresh.msg"
    /**
     * Receiver registered for RECIEVER_MSG_AGENT_REFRESH in onViewCreated; onDestroyView
     * unregisters it only when it has been created.
     */
    private var getAgentData: GetAgentData? = null
    /**
     * From the "isMerchantChat" argument. When this is true, the top section stays visible for
     * chat-type conversations, and the visitor attributes are hidden.
     */
    private var isMerchantChat: Boolean = false
    /**
     * The create-label dialog. createTag dismisses it after the server accepts the new label.
     */
    internal var dialogAddTags: Dialog? = null
    /**
     * The picker rows matching the current search text, rebuilt from the full tag list on each
     * text change.
     */
    internal var filteredTagData = ArrayList<Tag>()
    /**
     * Color code picked in the create-label dialog. The picker's add icon resets it to null before
     * opening that dialog, and both create buttons refuse to proceed while it is null or empty.
     */
    internal var selectedTagColor: String? = null
    /**
     * From the "hasBotRunning" argument; when true, the assign action is hidden.
     */
    private var hasBotRunning: Boolean = false

    /**
     * From the "deal_id" argument. A non-empty value, together with integration type 1, routes
     * closing through the note dialog and adds deal_id to the mark request.
     */
    private var dealId: String? = null
    private var visitorInfo: ArrayList<CustomAttributeList>? = null
    /**
     * Records which create-label button was pressed: true for "use", false for "add". createTag
     * reads it on success to decide whether to assign the new tag at once.
     */
    internal var isUseTag: Boolean = false
    private lateinit var recyclerView: RecyclerView
    /**
     * Tags currently on this channel. It starts from the "tag_data" argument and is changed
     * locally by updateTags and assignTags. setTags draws the strip from it, and getTags uses it
     * to mark which server tags are already assigned.
     */
    private var tagData = ArrayList<TagData>()

    /**
     * Gson type token for a list of CJourney.
     */
    var journeyType: Type = object : TypeToken<ArrayList<CJourney>>() {}.type

    /**
     * Journey entries from the user-details response. They are serialized to JSON and passed to
     * ChannelJourney when the journey row is tapped; the list is empty until getUserData succeeds.
     */
    private var cJourneyList = ArrayList<CJourney>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Each optional key is read only when present, so a missing key leaves the field's
        // default. The "iso2o" key sets chat type 2 by its presence alone, whatever value it
        // holds.
        arguments?.let {
            val gson = Gson()
            conversation = gson.fromJson(arguments?.getString("conversation"), Conversation::class.java)
            if (it.containsKey("tag_data")) {
                // The !! means a "tag_data" key that is present but holds null throws here.
                tagData = it.getParcelableArrayList("tag_data")!!
            }
            if (it.containsKey("deal_id")) {
                dealId = it.getString("deal_id")
            }
            if (it.containsKey("btnHistory")) {
                hasHistoryEnabled = it.getBoolean("btnHistory", false)
            }
            if (it.containsKey("iso2o")) {
                conversation?.setChatType(2)
            }
            if (it.containsKey("hasBotRunning")) {
                hasBotRunning = it.getBoolean("hasBotRunning", false)
            }
            if (it.containsKey("isMerchantChat")) {
                isMerchantChat = it.getBoolean("isMerchantChat", false)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_chat_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // status holds the state to move to, not the current one. An open conversation gives the
        // closed ordinal, and any other non-null status gives the open ordinal. A null status
        // leaves it at 0.
        if (conversation?.status != null) {
            if (conversation?.status == MessageMode.OPEN_CHAT.getOrdinal()) {
                status = MessageMode.CLOSED_CHAT.getOrdinal()
            } else {
                status = MessageMode.OPEN_CHAT.getOrdinal()
            }
        }


        // The top section is hidden for chat-type conversations whose user is the signed-in user,
        // and for chat-type conversations outside merchant chat. The try block means a null
        // conversation leaves the section as inflated.
        try {
            if (conversation!!.chatType) {
                if (conversation!!.userId == MyApplication.getInstance().userData.userId) {
                    requireView().findViewById<LinearLayout>(R.id.ll_top_view).visibility = View.GONE
                }
            }

            if (conversation!!.chatType && !isMerchantChat) {
                requireView().findViewById<LinearLayout>(R.id.ll_top_view).visibility = View.GONE
            }
        } catch (e: Exception) {
        }

        // Order matters here: the agent row and tag strip are filled from data already in memory,
        // and then getUserData starts the request that fills the customer details asynchronously.
        setAgentData()
        setTags()
        getUserData()

        if (hasBotRunning) {
            requireView().findViewById<TextView>(R.id.tvAssignConversation).visibility = View.GONE
        }


        // The label shows the action for the current state: an open conversation offers close, and
        // any other state offers reopen.
        if (conversation?.status == MessageMode.OPEN_CHAT.getOrdinal()) {
            requireView().findViewById<TextView>(R.id.tvCloseConversation).text = resources.getString(R.string.close_conversation)
        } else {
            requireView().findViewById<TextView>(R.id.tvCloseConversation).text = resources.getString(R.string.reopen_conversation)
        }

        requireView().findViewById<TextView>(R.id.tvCloseConversation).setOnClickListener {
            // The note dialog is used only when closing an open conversation with closing reasons
            // enabled, a non-empty dealId and CRM integration type 1. Every other case, including
            // reopening, gets the plain confirmation.
            if (conversation?.status == MessageMode.OPEN_CHAT.getOrdinal()) {
                if (MyApplication.getInstance().userData.businessProperty.isClosingReasonEnabled && !dealId.isNullOrEmpty()) {
                    if (MyApplication.getInstance().userData.businessProperty.crmIntegrationType!! == 1) {
                        performMarkConversationWithMessage()
                        return@setOnClickListener
                    }
                }
            }

            performMarkConversation()
        }

        requireView().findViewById<TextView>(R.id.tvAssignConversation).setOnClickListener {
            // Uses the agents response cached under "agents" in the Paper book named
            // CommonData.name, cast to GetAgentsResponse. apiGetAgents replaces this cache when
            // the server returns no agents.
            dialogShowAgents(Paper.book(CommonData.name).read<Any>("agents") as GetAgentsResponse)
            MyApplication.getInstance().trackEvent("Info screen", "Assign button clicked", "info_assign")
        }

        // Toggles between the first visitor attributes and all of them
        requireView().findViewById<TextView>(R.id.show_more_view).setOnClickListener(ShowMoreClickListener(this))
        // The dialer is seeded with the displayed text, which getUserData may have rewritten as
        // "+country-rest".
        requireView().findViewById<TextView>(R.id.etCustomerPhone).setOnClickListener {
            goToPhone(requireView().findViewById<TextView>(R.id.etCustomerPhone).text.toString())
        }

        requireView().findViewById<TextView>(R.id.etCustomerEmail).setOnClickListener {
            goToGmail(requireView().findViewById<TextView>(R.id.etCustomerEmail).text.toString())
        }

        try {
            // The journey row is shown only when the business enables channel journeys and the
            // conversation is not chat-type. Any exception while checking hides it.
            if ((MyApplication.getInstance().userData.businessProperty.isChannelJourneyEnabled)) {
                if (!conversation!!.chatType) {
                    requireView().findViewById<RelativeLayout>(R.id.rlJourney).visibility = View.VISIBLE
                } else {
                    requireView().findViewById<RelativeLayout>(R.id.rlJourney).visibility = View.GONE
                }
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rlJourney).visibility = View.GONE
            }
        } catch (e: Exception) {
            requireView().findViewById<RelativeLayout>(R.id.rlJourney).visibility = View.GONE
        }

        requireView().findViewById<TextView>(R.id.tvChannelJourney).setOnClickListener {
            val intent = Intent(lifecycleActivity as Context, ChannelJourney::class.java)
            intent.putExtra("cJourneyList", Gson().toJson(cJourneyList))
            intent.putExtra("channelID", conversation?.channelId.toString())
            startActivity(intent)
        }

        requireView().findViewById<TextView>(R.id.tvmedia).setOnClickListener {
            val intent = Intent(lifecycleActivity as Context, MediaListActivity::class.java)
            intent.putExtra("channelID", conversation?.channelId.toString())
            startActivity(intent)
        }
        // A positive agentId means someone is already assigned, so the action reads as reassign.
        if (conversation!!.agentId > 0) {
            requireView().findViewById<TextView>(R.id.tvAssignConversation).text = resources.getString(R.string.reassign_conversation)
        } else {
            requireView().findViewById<TextView>(R.id.tvAssignConversation).text = resources.getString(R.string.assign_conversation)
        }
        // Registered in onViewCreated and unregistered in onDestroyView, so each created view has
        // exactly one registration. RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out.
        migrateUser = MigrateData()
        activity?.let {
            ContextCompat.registerReceiver(it, migrateUser, IntentFilter("com.sydedex.migrate"), ContextCompat.RECEIVER_NOT_EXPORTED)
        }

        requireView().findViewById<ImageButton>(R.id.addTags).setOnClickListener {
            getTags()
        }

        // Chat-type conversations get no add-tag button, so the tag picker cannot be opened for
        // them.
        if (conversation!!.chatType) {
            requireView().findViewById<ImageButton>(R.id.addTags).visibility = View.GONE
        } else {
            requireView().findViewById<ImageButton>(R.id.addTags).visibility = View.VISIBLE
        }

        // Paired with the unregister call in onDestroyView for the same reason as MigrateData.
        getAgentData = GetAgentData()
        activity?.let {
            ContextCompat.registerReceiver(it, getAgentData, IntentFilter(RECIEVER_MSG_AGENT_REFRESH), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast requires the host to be a ChannelInfoActivity; any other host throws
        // ClassCastException here.
        activity = context as ChannelInfoActivity?
    }

    /**
     * Both receivers were registered on the activity, so they must be unregistered from the same
     * activity before the view goes away.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (getAgentData != null)
            activity?.unregisterReceiver(getAgentData)
        activity?.unregisterReceiver(migrateUser)

    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }


    /**
     * Rebuilds the tag strip from tagData. The label placeholder shows only when there are no
     * tags. It does not clear tagList or colorsTag itself, so callers other than the first one in
     * onViewCreated clear both lists first.
     */
    fun setTags() {
        try {
            if (tagData.isEmpty()) {
                requireView().findViewById<TextView>(R.id.tvAddLabel).visibility = View.VISIBLE
                requireView().findViewById<TagContainerLayout>(R.id.tagLayout).visibility = View.GONE
            } else {
                requireView().findViewById<TextView>(R.id.tvAddLabel).visibility = View.GONE
                requireView().findViewById<TagContainerLayout>(R.id.tagLayout).visibility = View.VISIBLE
            }
            // Existing chips are removed before the lists are applied again below.
            requireView().findViewById<TagContainerLayout>(R.id.tagLayout).removeAllTags()
            for (i in tagData.indices) {
                Log.v("tag----->>>>>>--->>>>>>>", ":${tagData[i].color_code.trim().lowercase()}:")
                tagList.add(tagData[i].tag_name)
                // Color.parseColor throws IllegalArgumentException on a code it cannot read. The
                // catch below then stops the loop, and the remaining tags and the final setTags
                // calls are skipped.
                val colors = intArrayOf(Color.parseColor(tagData[i].color_code.lowercase()), Color.parseColor(tagData[i].color_code.lowercase()), Color.parseColor("#ffffff"), Color.parseColor(tagData[i].color_code.lowercase()))
                colorsTag.add(colors)
            }
            Log.v("colorList----->>>>>>--->>>>>>>", ":${tagData.size}--${colorsTag.toString()}:")
            // The second call passes the colors array aligned by index with tagList.
            requireView().findViewById<TagContainerLayout>(R.id.tagLayout).setTags(tagList)
            requireView().findViewById<TagContainerLayout>(R.id.tagLayout).setTags(tagList, colorsTag)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Asks for confirmation before changing the state. The text is chosen from the target status:
     * for an open conversation, status is the closed ordinal, so the dialog shows the close
     * message and the close button. The analytics event is tracked when the dialog is shown, not
     * when it is confirmed.
     */
    private fun performMarkConversation() {
        val title = ""

        val message = if (status == MessageMode.OPEN_CHAT.getOrdinal()) {
            resources.getString(R.string.reopen_chat_message)
        } else {
            resources.getString(R.string.close_chat_message)
        }

        val positiveBtn = if (status == MessageMode.OPEN_CHAT.getOrdinal()) {
            resources.getString(R.string.reopen_caps)
        } else {
            resources.getString(R.string.close)
        }

        val negativeBtn = resources.getString(R.string.cancel)

        DialogPop().alertPopupWithTwoButton(
            activity, title, message,
            positiveBtn, negativeBtn,
            object : DialogPop.Callback {
                override fun onPositiveClick() {
                    // Confirming sends the change without a note.
                    apiMarkConversation()
                }

                override fun onNegativeClick() {}
            }
        )

        if (status == MessageMode.OPEN_CHAT.getOrdinal()) {
            MyApplication.getInstance().trackEvent("Info screen", "Reopen button clicked", "info_reopen")
        } else {
            MyApplication.getInstance().trackEvent("Info screen", "Close button clicked", "info_closed")
        }
    }

    /**
     * Closing variant that collects a note. It is reached only for open conversations, where
     * status is the closed ordinal, so the positive button resolves to the close string.
     */
    private fun performMarkConversationWithMessage() {
        val title = "Close Conversation"
        val message = "Please add your closing note"

        val positiveBtn = if (status == MessageMode.OPEN_CHAT.getOrdinal()) {
            resources.getString(R.string.reopen_caps)
        } else {
            resources.getString(R.string.close)
        }

        val negativeBtn = resources.getString(R.string.cancel)

        DialogPop().alertPopupWithEditText(
            activity as Context,
            title,
            message,
            positiveBtn,
            negativeBtn,
            object : DialogPop.CallbackListener {
                override fun onPositiveClick(text: String) {
                    // The typed note becomes activity_message in the request; an empty note is
                    // left out.
                    apiMarkConversation(text)
                }

                override fun onNegativeClick() {

                }
            }
        )
    }

    private fun apiMarkConversation() {
        apiMarkConversation("")
    }


    /**
     * Posts the target status for the channel, with the signed-in user as created_by. On
     * ACTION_COMPLETE, it sets the activity result to the new state and passes channel_id in the
     * intent, then leaves the screen through onBackPressed. Without a network connection, it shows
     * a toast and sends nothing.
     */
    private fun apiMarkConversation(notes: String) {
        if (isNetworkAvailable()) {
            val params = CommonParams.Builder()
            params.add("access_token", MyApplication.getInstance().userData.accessToken)
            params.add("channel_id", conversation?.channelId.toString())
            params.add("en_user_id", MyApplication.getInstance().userData.enUserId)
            params.add("status", status.toString())
            params.add("created_by", MyApplication.getInstance().userData.fullName)
            if (!TextUtils.isEmpty(notes)) {
                params.add("activity_message", notes)
            }
            // deal_id is sent only for integration type 1. Any exception while reading that type
            // skips the parameter silently, and the request still goes out.
            if (!dealId.isNullOrEmpty()) {
                try {
                    if (MyApplication.getInstance().userData.businessProperty.crmIntegrationType!! == 1) {
                        params.add("deal_id", dealId)
                    }
                } catch (e: Exception) {
                }
            }
            val commonParams = params.build()
            Logger.apiRequest("/api/conversation/markConversation", commonParams.map)
            RestClient.getApiInterface().markConversation(commonParams.map)
                    .enqueue(object : ResponseResolver<GetConversationResponse>(this.activity, true, true) {
                        override fun success(loginResponse: GetConversationResponse) {
                            Logger.apiResponse("/api/conversation/markConversation", "")
                            try {
                                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == loginResponse.statusCode) {
                                    val bundle = Bundle()
                                    bundle.putString("channel_id", conversation?.channelId.toString())
                                    val intent = Intent()
                                    intent.putExtras(bundle)
                                    // The result code is the opposite of the conversation's
                                    // current status, which matches the status just sent. For
                                    // example, a conversation that was open returns the closed
                                    // ordinal.
                                    if (conversation?.status == MessageMode.OPEN_CHAT.getOrdinal()) {
                                        activity?.setResult(MessageMode.CLOSED_CHAT.getOrdinal(), intent)
                                    } else {
                                        activity?.setResult(MessageMode.OPEN_CHAT.getOrdinal(), intent)
                                    }
                                    activity?.onBackPressed()
                                }
                            } catch (e: Exception) {
                                Logger.apiFailed("/api/conversation/markConversation", e.localizedMessage)
                                e.printStackTrace()
                            }
                        }

                        override fun failure(error: APIError) {
                            Logger.apiFailed("/api/conversation/markConversation", error.message!!)
                            Log.e("error", "error")
                        }
                    })
        } else {
            Toast.makeText(
                    activity, getString(R.string.fugu_unable_to_connect_internet),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Assigns the channel to the agent with the given id. On ACTION_COMPLETE, it returns the
     * assignment overlay ordinal as the activity result, with channel_id in the intent, and closes
     * the screen.
     */
    private fun apiAssignAgent(adminId: Int) {
        if (isNetworkAvailable()) {
            val params = CommonParams.Builder()
            params.add("access_token", MyApplication.getInstance().userData.accessToken)
            params.add("channel_id", conversation?.channelId.toString())
            params.add("user_id", adminId.toString())
            val commonParams = params.build()
            Logger.apiRequest("/api/agent/assignAgent", commonParams.map)
            RestClient.getApiInterface().assignAgent(commonParams.map)
                    .enqueue(object : ResponseResolver<GetConversationResponse>(this.activity, true, true) {
                        override fun success(loginResponse: GetConversationResponse) {
                            Logger.apiResponse("/api/agent/assignAgent", "")
                            try {
                                if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == loginResponse.statusCode) {
                                    val bundle = Bundle()
                                    bundle.putString("channel_id", conversation?.channelId.toString())
                                    val intent = Intent()
                                    intent.putExtras(bundle)
                                    activity?.setResult(Overlay.ASSIGNMENT.getOrdinal(), intent)
                                    activity?.onBackPressed()
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.apiFailed("/api/agent/assignAgent", e.localizedMessage)
                            }

                        }

                        override fun failure(error: APIError) {
                            Logger.apiFailed("/api/agent/assignAgent", error.message!!)
                            Log.e("error", "error")
                        }
                    })
        } else {
            Toast.makeText(
                    activity, getString(R.string.fugu_unable_to_connect_internet),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Opens a bottom dialog listing agents that can take the conversation, with a name search. A
     * tap on an agent goes through performAgentClick, which confirms the choice, calls
     * apiAssignAgent and closes this dialog.
     */
    private fun dialogShowAgents(getAgentsResponse: GetAgentsResponse) {
        val configDialog = Dialog(activity!!, android.R.style.Theme_Translucent_NoTitleBar)
        configDialog.window!!.attributes.windowAnimations = R.style.Animations_LoadingDialogBottomIn
        configDialog.setContentView(R.layout.dialog_show_agents)
        configDialog.window!!.attributes.dimAmount = 0.6f
        configDialog.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val searchBar = configDialog.findViewById<View>(R.id.llsearch) as LinearLayout
        searchBar.visibility = View.VISIBLE

        val closeBtn = configDialog.findViewById<View>(R.id.ivClose) as ImageView

        val recyclerView = configDialog.findViewById<View>(R.id.rvAgents) as RecyclerView
        val searchBox = configDialog.findViewById<View>(R.id.etSearch) as EditText
        val btnSelectAttribute = configDialog.findViewById<View>(R.id.educationCancelButton) as TextView

        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(false)
        val agentDataList = ArrayList<GetAgentsResponse.Agents>()
        val agentDataListFull = ArrayList<GetAgentsResponse.Agents>()

        // The list is built only when the app holds an agents response. Otherwise the dialog opens
        // empty, even though an argument was passed.
        if (MyApplication.getInstance().agentsResponse != null) {
            for (data in getAgentsResponse.data!!.agents) {
                // Only agents with status 1 are listed.
                if (data.status == 1) {
                    agentDataList.add(data)
                }
                // When the conversation is already assigned to the signed-in user, that user's own
                // entry is dropped, so nobody is offered reassignment to themselves. For example,
                // with agentId 12 and current user 12, the agent with userId 12 is removed right
                // after being added.
                if (conversation?.agentId == MyApplication.getInstance().userData.userId && data.userId == MyApplication.getInstance().userData.userId) {
                    agentDataList.remove(data)
                }
            }
        }
        // Snapshot of the eligible agents. Every search filters from this full copy, because
        // agentDataList is the list the adapter shows and gets cleared.
        agentDataListFull.addAll(agentDataList)

        val agentDialog = configDialog

        val showAgentsAdapter = ShowAgentsAdapter(activity, agentDataList, object : Callback {
            override fun onClick(position: Int, agent: GetAgentsResponse.Agents) {
                performAgentClick(agent, agentDialog)
            }
        })
        recyclerView.adapter = showAgentsAdapter

        // Restores the complete agent list when the query is not usable for filtering
        fun showAllAgents() {
            agentDataList.clear()
            agentDataList.addAll(agentDataListFull)
            showAgentsAdapter.notifyDataSetChanged()
            btnSelectAttribute.visibility = View.GONE
            recyclerView.visibility = View.VISIBLE
        }

        val helper = SearchViewNetworkQueryHelper(
                searchBox,
                object : SearchViewNetworkQueryHelper.SearchCallbacks {
                    override fun performQuery(query: String) {
                        // Case-insensitive substring match on the full name; agents with a null
                        // name never match. For a query of "an", both "Anita" and "Rohan" stay in
                        // the list.
                        agentDataList.clear()
                        for (agent in agentDataListFull) {
                            if (agent.fullName?.contains(query, ignoreCase = true) == true) {
                                agentDataList.add(agent)
                            }
                        }
                        showAgentsAdapter.notifyDataSetChanged()
                        // When nothing matches, the list is hidden and the educationCancelButton
                        // view is shown in its place.
                        btnSelectAttribute.visibility = if (agentDataList.isEmpty()) View.VISIBLE else View.GONE
                        recyclerView.visibility = if (agentDataList.isEmpty()) View.GONE else View.VISIBLE
                    }

                    // Both the show-all and loader callbacks restore the full list and hide the
                    // empty-result view.
                    override fun showAllData() {
                        showAllAgents()
                    }

                    override fun showLoader() {
                        showAllAgents()
                    }
                }
        )
        helper.setSuggestCountThreshold(2)
        helper.setSuggestWaitThreshold(100)

        closeBtn.setOnClickListener { configDialog.dismiss() }
        configDialog.show()

    }


    /**
     * Opens the label picker. tagData is the full list, with assigned tags first, and
     * selectedTagData holds the tags assigned when it opened, as built by getTags. Checking and
     * unchecking happens in a working copy, and Add sends only the net changes through assignTag.
     */
    private fun dialogShowTags(tagData: List<Tag>, selectedTagData: List<Tag>) {
        val configDialog = Dialog(this.activity!!, android.R.style.Theme_Translucent_NoTitleBar)
        dialogTag = configDialog
        configDialog.window!!.attributes.windowAnimations = R.style.Animations_LoadingDialogBottomIn
        dialogTag!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialogTag!!.setContentView(R.layout.dialog_show_tags)
        dialogTag!!.window!!.attributes.dimAmount = 0.6f
        dialogTag!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        // A separate list, so toggles do not change selectedTagData. The Add handler compares the
        // two lists to find what actually changed.
        val selectedTag = ArrayList<Tag>()
        for (tag in selectedTagData) {
            selectedTag.add(tag)
        }

        val recyclerView = dialogTag!!.findViewById<View>(R.id.rvLabels) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(false)

        val etSearchLabel = dialogTag!!.findViewById<View>(R.id.etSearchLabel) as EditText
        etSearchLabel.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // A new adapter is built on each change, but every adapter gets a listener over
                // the same selectedTag list. Toggles made under one search string are therefore
                // kept when the filter changes.
                filteredTagData = ArrayList()
                for (tag in tagData) {
                    if (tag.tagName?.contains(s.toString(), ignoreCase = true) == true) {
                        filteredTagData.add(tag)
                    }
                }
                showTagsAdapter = ShowTagsAdapter(filteredTagData, TagsSelectionListener(selectedTag))
                recyclerView.adapter = showTagsAdapter
            }

            override fun afterTextChanged(s: Editable) {}
        })


        val btAdd = dialogTag!!.findViewById<View>(R.id.btAdd) as Button
        val btCancel = dialogTag!!.findViewById<View>(R.id.btCancelLabel) as Button

        val ibAddLabels = dialogTag!!.findViewById<View>(R.id.ibAddLabels) as ImageButton

        val ivAddLabel = dialogTag!!.findViewById<View>(R.id.ivAddLabel) as ImageView

        val tagsList = ArrayList<Tag>()
        // The rows are filled only when the app holds an agents response; otherwise the picker
        // opens with no rows until the user types.
        if (MyApplication.getInstance().agentsResponse != null) {
            for (tag in tagData) {
                tagsList.add(tag)
            }
        }
        showTagsAdapter = ShowTagsAdapter(tagsList, TagsSelectionListener(selectedTag))
        recyclerView.adapter = showTagsAdapter

        // Clears any earlier color choice so that the create dialog starts with nothing picked.
        ivAddLabel.setOnClickListener {
            selectedTagColor = null
            dialogShowAddTags()
        }
        btCancel.setOnClickListener {
            dialogTag!!.dismiss()
        }

        btAdd.setOnClickListener {
            // First pass: an originally assigned tag whose entry still has the same status was not
            // changed, so it is dropped. For example, if tag A came in assigned with status 1 and
            // was left alone, it is removed here. If A was unchecked, its entry now has status 0,
            // so it stays and is sent as a removal.
            for (tag in selectedTagData) {

                val index = selectedTag.indexOf(tag)
                if (index != -1 && !(tag.status != null && tag.status == 0) && tag.status == selectedTag[index].status) {
                    selectedTag.removeAt(index)
                }
            }
            // Second pass: collects tags that were not originally assigned but now have status 0.
            // These were checked and then unchecked again, so they change nothing.
            val selectedTagID = ArrayList<Int?>()
            for (tag in selectedTag) {
                if (selectedTagData.indexOf(tag) == -1) {
                    if (tag.status != null && tag.status == 0) {

                        selectedTagID.add(tag.tagId)
                    }
                }

            }
            // Each collected id is located through a Tag built from that id alone, and that entry
            // is removed from the pending changes.
            for (i in selectedTagID) {
                val index = selectedTag.indexOf(Tag(i))
                if (index != -1) {
                    selectedTag.removeAt(index)
                }
            }

            // No net change only closes the picker; otherwise the remaining entries are sent.
            if (selectedTag.isEmpty()) {
                dialogTag!!.dismiss()
            } else {
                assignTag(selectedTag)
            }
        }

        dialogTag!!.show()
    }

    /**
     * Applies the server-accepted changes to tagData. Status 0 removes the matching TagData, found
     * by equality with a TagData built from the id. Any other status appends a new TagData. The
     * strip lists are then cleared and rebuilt, and the picker is closed. An exception part-way
     * through skips the rebuild and leaves the picker open.
     */
    private fun updateTags(selectedTag: List<Tag>) {
        try {
            for (selectedTagData in selectedTag) {

                if (selectedTagData.status != null && selectedTagData.status == 0) {
                    val index = tagData.indexOf(TagData(selectedTagData.tagId!!.toString()))
                    if (index != -1) {
                        tagData.removeAt(index)
                    }
                } else {
                    var data = TagData()
                    data.color_code = selectedTagData.colorCode
                    // is_enabled stores the tag's status as text, so a newly checked tag is stored
                    // as "1".
                    data.is_enabled = selectedTagData.status!!.toString()
                    data.tag_id = selectedTagData.tagId!!.toString()
                    data.tag_name = selectedTagData.tagName
                    tagData.add(data)
                }

            }

            tagList.clear()
            colorsTag.clear()
            setTags()
            dialogTag?.dismiss()
        } catch (e: Exception) {
        }
    }

    /**
     * Sends the whole change list in one JSON body. Local state is updated through updateTags only
     * after a successful response, so on failure the picker stays open and tagData is unchanged.
     */
    private fun assignTag(selectedTag: ArrayList<Tag>) {
        if (isNetworkAvailable()) {

            val tagsToChannel = TagsToChannel(MyApplication.getInstance().userData.accessToken, conversation!!.channelId, selectedTag)

            val gson = Gson()
            // the access token is kept out of the request log
            val jsonString = gson.toJson(tagsToChannel.copy(access_token = ""))
            Logger.apiRequest("/api/tags/v2/assignTagsToChannel", jsonString)
            // The real request keeps the full token; only the logged copy is blanked.
            RestClient.getApiInterface().updateTagsToChannel(tagsToChannel)
                    .enqueue(object : ResponseResolver<CommonResponse>(this.activity, true, true) {
                        override fun success(assignTagResponse: CommonResponse) {
                            Logger.apiResponse("/api/tags/v2/assignTagsToChannel", "")
                            updateTags(selectedTag)
                        }

                        override fun failure(error: APIError) {
                            Logger.apiFailed("/tags/v2/assignTagsToChannel", error.message!!)
                            Log.e("error", "error")
                        }
                    })
            return
        } else {
            Toast.makeText(
                    this@ChatOptionFragment.activity,
                    getString(R.string.fugu_unable_to_connect_internet),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Opens the create-label dialog with a fixed palette of 12 colors, laid out in a five-column
     * grid as rows of 5, 5 and 2. Tapping a swatch stores its code in selectedTagColor. Both
     * buttons validate the name and color, then call createTag.
     */
    private fun dialogShowAddTags() {
        dialogAddTags = Dialog(this.activity!!, android.R.style.Theme_Translucent_NoTitleBar)
        dialogAddTags!!.window!!.attributes.windowAnimations = R.style.Animations_LoadingDialogBottomIn
        dialogAddTags!!.window!!.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN)
        dialogAddTags!!.setContentView(R.layout.dialog_add_tags)
        dialogAddTags!!.window!!.attributes.dimAmount = 0.6f
        dialogAddTags!!.window!!.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        val colorData = ArrayList<Colors>()

        // Every entry starts unselected; the index picks the preset code.
        for (i in 0 until 12) {
            val colors = Colors()
            colors.setColorSelected(0)
            if (i == 0) {
                colors.setColor("#61BD4F")
            }
            if (i == 1) {
                colors.setColor("#F2D600")
            }
            if (i == 2) {
                colors.setColor("#FFAB4A")
            }
            if (i == 3) {
                colors.setColor("#EB5A46")
            }
            if (i == 4) {
                colors.setColor("#C377E0")
            }
            if (i == 5) {
                colors.setColor("#0079BF")
            }
            if (i == 6) {
                colors.setColor("#00C2E0")
            }
            if (i == 7) {
                colors.setColor("#51E898")
            }
            if (i == 8) {
                colors.setColor("#FF80CE")
            }
            if (i == 9) {
                colors.setColor("#4d4d4d")
            }
            if (i == 10) {
                colors.setColor("#B6BBBF")
            }
            if (i == 11) {
                colors.setColor("#b04632")
            }

            colorData.add(colors)
        }

        val etLabelName = dialogAddTags!!.findViewById<View>(R.id.etLabelName) as EditText
        val btAddLabels = dialogAddTags!!.findViewById<View>(R.id.btAddLabel) as Button
        val btUseLabels = dialogAddTags!!.findViewById<View>(R.id.btUseLabel) as Button
        val recyclerView = dialogAddTags!!.findViewById<View>(R.id.rvLabelColors) as RecyclerView
        val ivClose = dialogAddTags!!.findViewById<View>(R.id.ivClose) as ImageView
        recyclerView.layoutManager = GridLayoutManager(this.activity, 5)
        recyclerView.itemAnimator = DefaultItemAnimator()
        recyclerView.setHasFixedSize(false)
        val addTagsAdapter = ArrayList<AddTagsAdapter>()


        // Records the code of the tapped color; the buttons below read it when pressed.
        val listener = object : AddTagsAdapter.AddTagsClick {
            override fun onClickListener(colorCode: String) {
                selectedTagColor = colorCode
            }

        }

        val tagsAdapter = AddTagsAdapter(colorData, listener)
        recyclerView.adapter = tagsAdapter

        ivClose.setOnClickListener {
            dialogAddTags!!.dismiss()
        }

        // The Add button creates the label without assigning it, because isUseTag is set to false
        // before createTag runs.
        btAddLabels.setOnClickListener {
            var isValidated = true
            isUseTag = false
            // An empty name stops the click with a toast before the color is checked, so only one
            // message shows at a time.
            if (etLabelName.text.toString().length == 0) {
                isValidated = false
                Toast.makeText(this.activity, "Please enter lable name", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                if (selectedTagColor == null || selectedTagColor!!.isEmpty()) {
                    isValidated = false
                    Toast.makeText(this.activity, "Please select lable color", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }


            if (isValidated) {
                createTag(etLabelName.text.toString(), selectedTagColor!!)
            }
        }

        // Same validation as Add, but isUseTag is true, so createTag also assigns the new label to
        // this channel once the server returns it.
        btUseLabels.setOnClickListener {
            var isValidated = true
            isUseTag = true
            if (etLabelName.text.toString().length == 0) {
                isValidated = false
                Toast.makeText(this.activity, "Please enter lable name", Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            } else {
                if (selectedTagColor == null || selectedTagColor!!.isEmpty()) {
                    isValidated = false
                    Toast.makeText(this.activity, "Please select lable color", Toast.LENGTH_SHORT).show()
                    return@setOnClickListener
                }
            }

            if (isValidated) {
                createTag(etLabelName.text.toString(), selectedTagColor!!)
            }
        }

        dialogAddTags!!.show()


    }

    /**
     * Confirms the agent chosen in the agent list. On confirm, it starts the assignment request
     * and closes the list dialog; the screen closes later, only if the request succeeds.
     */
    private fun performAgentClick(lines: GetAgentsResponse.Agents?, agentDialog: Dialog?) {
        val title = ""
        val message = resources.getString(R.string.assign_agent_message)
        val positiveBtn = resources.getString(R.string.confirm)
        val negativeBtn = resources.getString(R.string.cancel)

        DialogPop().alertPopupWithTwoButton(
            activity, title, message,
            positiveBtn, negativeBtn,
            object : DialogPop.Callback {
                override fun onPositiveClick() {
                    apiAssignAgent(lines!!.userId)
                    agentDialog!!.dismiss()
                }

                override fun onNegativeClick() {

                }
            }
        )
    }

    /**
     * Loads the customer's details for the conversation's user and channel, and fills in the name,
     * last seen time, phone, email, visitor attributes and journey. Only the first element of the
     * response data is used. Any exception, including requireView failing after the view is gone,
     * is caught and logged, and whatever was set before it stays set.
     */
    private fun getUserData() {
        if (isNetworkAvailable()) {
            val params = CommonParams.Builder()
            params.add("access_token", MyApplication.getInstance().userData.accessToken)
            params.add("user_id", conversation?.userId)
            params.add("channel_id", conversation?.channelId)
            val commonParams = params.build()
            Logger.apiRequest("api/users/getUserDetails", commonParams.map)
            RestClient.getApiInterface().getUserDetails(commonParams.map)
                    .enqueue(object : ResponseResolver<UserDetailsResponse>(this.activity, true, true) {
                        override fun success(loginResponse: UserDetailsResponse) {
                            Logger.apiResponse("api/users/getUserDetails", "")
                            try {
                                requireView().findViewById<TextView>(R.id.tvCustomerName).text = loginResponse.data!![0].fullName
                                requireView().findViewById<TextView>(R.id.tvCustomerActivationTime).text = "Last logged in " + DateUtils.getTimeToDisplay(loginResponse.data!![0].lastSeen)
                                // A missing or empty first-seen value hides the site-visit
                                // section.
                                if (loginResponse.data!![0].firstSeen == null || loginResponse.data!![0].firstSeen!!.isEmpty()) {
                                    requireView().findViewById<View>(R.id.viewSiteVisit).visibility = View.GONE
                                }
                                if (loginResponse.data!![0].phoneNumber == null || loginResponse.data!![0].phoneNumber!!.isEmpty()) {
                                    requireView().findViewById<TextView>(R.id.etCustomerPhone).visibility = View.GONE
                                } else {
                                    if (loginResponse.data!![0].phoneNumber != "") {

                                        requireView().findViewById<TextView>(R.id.etCustomerPhone).visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.etCustomerPhone).text = "${loginResponse.data!![0].phoneNumber}"

                                        val phone = PhoneFunctions()
                                        // For a number starting with "+", the digits after it are
                                        // passed to getCountry with the CountryCodes array; a
                                        // number without "+" passes an empty string.
                                        val countryCode = if (loginResponse.data!![0].phoneNumber!!.substring(0, 1) == "+") {
                                            loginResponse.data!![0].phoneNumber!!.substring(1, loginResponse.data!![0].phoneNumber!!.length)
                                        } else
                                            ""
                                        val country = phone.getCountry(this@ChatOptionFragment.resources.getStringArray(R.array.CountryCodes), countryCode)

                                        if (country != null && !country.isEmpty()) {
                                            // The first country.length + 1 characters are cut off,
                                            // which covers the "+" and the country digits. For
                                            // "+919876543210" with getCountry returning "91", the
                                            // display becomes "+91-9876543210".
                                            requireView().findViewById<TextView>(R.id.etCustomerPhone).text = "+" + country + "-" + loginResponse.data!![0].phoneNumber!!.substring(country.length + 1)
                                        }
                                    } else {
                                        requireView().findViewById<TextView>(R.id.etCustomerPhone).visibility = View.GONE
                                    }
                                }
                                if (loginResponse.data!![0].email == null || loginResponse.data!![0].email!!.isEmpty()) {
                                    requireView().findViewById<TextView>(R.id.etCustomerEmail).visibility = View.GONE
                                } else {
                                    if (loginResponse.data!![0].email != "") {
                                        requireView().findViewById<TextView>(R.id.etCustomerEmail).visibility = View.VISIBLE
                                        requireView().findViewById<TextView>(R.id.etCustomerEmail).text = loginResponse.data!![0].email
                                    } else {
                                        requireView().findViewById<TextView>(R.id.etCustomerEmail).visibility = View.GONE
                                    }
                                }
                                // The contact-details block is hidden only when both the phone and
                                // the email are missing or empty.
                                if (loginResponse.data!![0].phoneNumber == null || loginResponse.data!![0].phoneNumber!!.isEmpty()) {
                                    if (loginResponse.data!![0].email == null || loginResponse.data!![0].email!!.isEmpty()) {
                                        requireView().findViewById<View>(R.id.viewCustomerDetails).visibility = View.GONE
                                    }
                                } else {
                                    if (loginResponse.data!![0].phoneNumber == "") {
                                        if (loginResponse.data!![0].email == null || loginResponse.data!![0].email!!.isEmpty()) {
                                            requireView().findViewById<View>(R.id.viewCustomerDetails).visibility = View.GONE
                                        }
                                    }
                                }
                                // Visitor attributes are set before the journey list, so a null
                                // channelJourney that throws on the next line still leaves them
                                // shown.
                                showVisitorInfo(loginResponse.data!![0].utmSources)
                                cJourneyList.addAll(loginResponse.data!![0].channelJourney!!)
                                // With no journey entries, the journey row is hidden even if the
                                // business setting showed it in onViewCreated.
                                if (cJourneyList.size == 0) {
                                    requireView().findViewById<RelativeLayout>(R.id.rlJourney).visibility = View.GONE
                                }
                            } catch (e: Exception) {
                                e.printStackTrace()
                                Logger.apiFailed("api/users/getUserDetails", e.localizedMessage)
                            }

                        }

                        override fun failure(error: APIError) {
                            Logger.apiFailed("api/users/getUserDetails", error.message!!)
                            Log.e("error", "error")
                        }
                    })

        } else {
            Toast.makeText(
                    activity, getString(R.string.fugu_unable_to_connect_internet),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Builds the visitor attribute rows from the business settings and UTM sources. The section is
     * hidden when there are no rows, for merchant chats, and for chat-type conversations. With
     * more than 2 rows, the show-more link appears, and the adapter is told the list is
     * collapsible. For example, 5 rows show the link, and 2 rows do not.
     */
    private fun showVisitorInfo(utmSources: UtmSources?) {
        visitorInfo = CreateVisitorData(activity).getVisitorData(MyApplication.getInstance().userData.businessProperty, utmSources)

        if (visitorInfo == null || visitorInfo!!.size <= 0 || isMerchantChat || conversation!!.chatType) {

            requireView().findViewById<LinearLayout>(R.id.visitor_info_layout)!!.visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayout>(R.id.visitor_info_layout)!!.visibility = View.VISIBLE
            if (visitorInfo!!.size > 2) {
                requireView().findViewById<TextView>(R.id.show_more_view)!!.visibility = View.VISIBLE
            }
            infoAdapter = VisitorInfoAdapter(visitorInfo, visitorInfo!!.size > 2)
            // Nested scrolling is turned off so the list scrolls with the surrounding page instead
            // of on its own.
            requireView().findViewById<RecyclerView>(R.id.recycler_view).setNestedScrollingEnabled(false)
            requireView().findViewById<RecyclerView>(R.id.recycler_view).setAdapter(infoAdapter)
        }
    }

    /**
     * Reloads the business's agents. A non-empty list is handed to parseAgentData. An empty or
     * missing list is replaced with an empty list and, on ACTION_COMPLETE, overwrites both the
     * Paper cache under "agents" and the app's in-memory copy. That cache is what the assign
     * dialog reads.
     */
    private fun apiGetAgents() {
        if (isNetworkAvailable()) {
            val params = CommonParams.Builder()
            params.add("access_token", MyApplication.getInstance().userData.accessToken)
            params.add("business_id", MyApplication.getInstance().userData.businessId.toString())
            val commonParams = params.build()
            Logger.apiRequest("/api/agent/getAgents", commonParams.map)
            RestClient.getApiInterface().getAgents(commonParams.map)
                    .enqueue(object : ResponseResolver<GetAgentsResponse>(this.activity, true, true) {
                        override fun success(loginResponse: GetAgentsResponse) {
                            Logger.apiResponse("/api/agent/getAgents", "")
                            try {
                                if (loginResponse.data != null && loginResponse.data!!.agents != null && loginResponse.data!!.agents!!.size > 0) {
                                    parseAgentData(loginResponse)
                                } else {
                                    val agentDataList = ArrayList<GetAgentsResponse.Agents>()
                                    // With data null, this !! throws, and the outer catch drops
                                    // the response without any change.
                                    loginResponse.data!!.agents = agentDataList

                                    try {
                                        if (ApiResponseFlags.ACTION_COMPLETE.getOrdinal() == loginResponse.statuscode) {
                                            // The old entry is deleted before the write, so the
                                            // cache holds only the latest response.
                                            Paper.book(CommonData.name).delete("agents")
                                            Paper.book(CommonData.name).write("agents", loginResponse)
                                            MyApplication.getInstance().agentsResponse = loginResponse
                                        }
                                    } catch (e: Exception) {
                                        e.printStackTrace()
                                    }

                                }
                            }catch(e: Exception){

                            }

                        }

                        override fun failure(error: APIError) {
                            Logger.apiFailed("/api/agent/getAgents", error.message!!)
                            Log.e("error", "error")
                        }
                    })
        } else {
            Toast.makeText(
                    activity, getString(R.string.fugu_unable_to_connect_internet),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Hands the response to ParseAgents, with an AgentParseCallback built around the same
     * response.
     */
    private fun parseAgentData(
            getAgentsResponse: GetAgentsResponse
    ) {
        ParseAgents(AgentParseCallback(getAgentsResponse)).execute(getAgentsResponse)
    }

    /**
     * Opens a chooser for apps that handle a mailto address prefilled with the shown email. Any
     * exception from starting it is printed instead of thrown.
     */
    private fun goToGmail(mail: String) {
        try {
            val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", mail, null))
            startActivity(Intent.createChooser(intent, "Send email..."))
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }


    /**
     * ACTION_DIAL only opens the dialer with the number filled in; the user still places the call.
     */
    private fun goToPhone(phone: String) {
        try {
            val intent = Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null))
            startActivity(intent)
        } catch (ex: java.lang.Exception) {
            ex.printStackTrace()
        }
    }

    /**
     * Fills the agent row from the in-memory agents response. An agentId below 1 hides the row.
     * Otherwise, the first agent whose userId matches supplies the name and picture, and an empty
     * name hides the row again. With no match, the row keeps its layout defaults.
     */
    private fun setAgentData() {


        if (conversation?.agentId != null && conversation!!.agentId < 1) {
            requireView().findViewById<RelativeLayout>(R.id.rlAgentName).visibility = View.GONE
            return
        } else {
            for (i in 0 until MyApplication.getInstance().agentsResponse!!.data!!.agents!!.size) {
                if (conversation?.agentId == MyApplication.getInstance().agentsResponse!!.data!!.agents!![i].userId) {
                    requireView().findViewById<TextView>(R.id.tvChannelInfo).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tvAgentName).text = MyApplication.getInstance().agentsResponse!!.data!!.agents!![i].fullName
                    LoadImageFile.getInstance().loadImage(
                        activity,
                        MyApplication.getInstance().agentsResponse!!.data!!.agents!![i]!!.userImage,
                        R.drawable.agent_ic_profile_placeholder,
                        requireView().findViewById<CircleImageView>(R.id.ivAgentImage),
                        1
                    )

                    if (MyApplication.getInstance().agentsResponse!!.data!!.agents!![i]!!.fullName!!.isEmpty()) {
                        requireView().findViewById<RelativeLayout>(R.id.rlAgentName).visibility = View.GONE
                    }
                    break
                }

            }
        }


    }

    /**
     * Fetches every tag from the server and marks the ones already on this channel with status 1
     * and the rest with status 0. It then orders assigned tags first and opens the picker with
     * that list and with the assigned tags as the starting selection.
     */
    private fun getTags() {
        if (isNetworkAvailable()) {
            val params = CommonParams.Builder()
            params.add("access_token", MyApplication.getInstance().userData.accessToken)
            val commonParams = params.build()
            Logger.apiRequest("/api/tags/getTags", commonParams.map)
            RestClient.getApiInterface().getTags(commonParams.map)
                    .enqueue(object : ResponseResolver<GetTagsResponse>(this.activity, true, true) {
                        override fun success(loginResponse: GetTagsResponse) {
                            Logger.apiResponse("/api/tags/getTags", "")
                            val tagList = ArrayList<Tag>()
                            val filterTagList = ArrayList<Tag>()
                            val originalTagList = ArrayList<Tag>()
                            for (i in 0 until loginResponse.data.tags.size) {
                                val tag = Tag()
                                tag.tagName = loginResponse.data.tags[i].tagName
                                tag.tagId = loginResponse.data.tags[i].tagId
                                tag.status = 0
                                tag.colorCode = loginResponse.data.tags[i].colorCode
                                tagList.add(tag)
                            }

                            // A server tag counts as assigned when a tagData entry's tag_id equals
                            // its id as text, ignoring case. For example, with server tags 1, 2
                            // and 3 and tagData holding "2", the picker list is [2 (1), 1 (0), 3
                            // (0)] and the starting selection is [2].
                            if (tagData.size > 0) {
                                for (i in 0 until tagList.size) {
                                    for (j in 0 until tagData.size) {
                                        if (
                                                tagData[j].tag_id.equals(tagList[i].tagId.toString(), ignoreCase = true)
                                        )
                                        {
                                            tagList[i].status = 1
                                        }
                                    }
                                }
                                for (i in 0 until tagList.size) {
                                    if (tagList[i].status != null && tagList[i].status == 1) {
                                        val tag = Tag()
                                        tag.tagName = tagList[i].tagName
                                        tag.tagId = tagList[i].tagId
                                        tag.status = tagList[i].status
                                        tag.colorCode = tagList[i].colorCode
                                        filterTagList.add(tag)
                                        // The same Tag object goes into both lists.
                                        // TagsSelectionListener replaces entries with copies
                                        // instead of changing them, so the starting selection
                                        // keeps its original status.
                                        originalTagList.add(tag)
                                    }
                                }
                                for (i in 0 until tagList.size) {
                                    if (tagList[i].status != null && tagList[i].status == 0) {
                                        val tag = Tag()
                                        tag.tagName = tagList[i].tagName
                                        tag.tagId = tagList[i].tagId
                                        tag.status = tagList[i].status
                                        tag.colorCode = tagList[i].colorCode
                                        filterTagList.add(tag)
                                    }
                                }
                            } else {
                                // With no tags on the channel, every server tag is offered
                                // unassigned, and the starting selection stays empty.
                                for (i in 0 until loginResponse.data.tags.size) {
                                    val tag = Tag()
                                    tag.tagName = loginResponse.data.tags[i].tagName
                                    tag.tagId = loginResponse.data.tags[i].tagId
                                    tag.status = 0
                                    tag.colorCode = loginResponse.data.tags[i].colorCode
                                    filterTagList.add(tag)

                                }
                            }

                            // Closes a picker that is still open, for example after createTag, so
                            // that only one picker is shown.
                            if (dialogTag != null && dialogTag!!.isShowing) {
                                dialogTag!!.dismiss()
                            }
                            dialogShowTags(filterTagList, originalTagList)
                        }

                        override fun failure(error: APIError) {
                            Logger.apiFailed("/api/tags/getTags", error.message!!)
                            Log.e("error", "error")
                        }
                    })
        } else {
            Toast.makeText(
                    activity, getString(R.string.fugu_unable_to_connect_internet),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }


    /**
     * Updates tagData and the strip at once, before the request runs: status 0 removes the first
     * entry with a matching id, and any other status appends the tag. It then posts the single
     * change, with isChecked as the status. The success handler only logs, and failure does not
     * undo the local change.
     */
    private fun assignTags(tag: Tag, isChecked: Int) {
        if (isNetworkAvailable()) {
            try {
                if (tag.status != null && tag.status == 0) {
                    try {
                        for (i in 0 until tagData.size) {
                            if (tagData[i].tag_id.equals(tag.tagId.toString(), ignoreCase = true)) {
                                // Breaking right after removeAt keeps the loop from reading an
                                // index that the removal just shifted.
                                tagData.removeAt(i)
                                break
                            }
                        }
                    } catch (e: Exception) {
                    }

                } else {
                    var data = TagData()
                    data.color_code = tag.colorCode
                    data.is_enabled = tag.status!!.toString()
                    data.tag_id = tag.tagId.toString()
                    data.tag_name = tag.tagName
                    tagData.add(data)
                }

                tagList.clear()
                colorsTag.clear()
                setTags()

            } catch (e: Exception) {
            }
            val params = CommonParams.Builder()
            params.add("access_token", MyApplication.getInstance().userData.accessToken)
            params.add("channel_id", conversation?.channelId.toString())
            params.add("tag_id", tag.tagId)
            params.add("status", isChecked.toString())
            val commonParams = params.build()
            Logger.apiRequest("/api/tags/assignTagsToChannel", commonParams.map)
            RestClient.getApiInterface().assignTags(commonParams.map)
                    .enqueue(object : ResponseResolver<AssignTagResponse>(this.activity, false, true) {
                        override fun success(loginResponse: AssignTagResponse) {
                            Logger.apiResponse("/api/tags/assignTagsToChannel", "")

                        }

                        override fun failure(error: APIError) {
                            Logger.apiFailed("/api/tags/assignTagsToChannel", error.message!!)
                            Log.e("error", "error")
                        }
                    })
        } else {
            Toast.makeText(
                    activity, getString(R.string.fugu_unable_to_connect_internet),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }
    /**
     * Creates a label with the given name and color. On success, when the Use button started it,
     * it builds a Tag from the response and assigns it with status 1 through assignTags. It then
     * closes the picker, calls getTags to reopen the picker with the new label, and closes the
     * create dialog.
     */
    private fun createTag(tagName: String, colorCode: String) {
        if (isNetworkAvailable()) {
            val params = CommonParams.Builder()
            params.add("access_token", MyApplication.getInstance().userData.accessToken)
            params.add("tag_name", tagName)
            params.add("color_code", colorCode)
            val commonParams = params.build()
            Logger.apiRequest("/api/tags/createTags", commonParams.map)
            RestClient.getApiInterface().createTag(commonParams.map)
                    .enqueue(object : ResponseResolver<CreateTagResponse>(this.activity, true, true) {
                        override fun success(loginResponse: CreateTagResponse) {
                            Logger.apiResponse("/api/tags/createTags", "")

                            if (isUseTag) {
                                val tag = Tag()
                                tag.status = loginResponse.data.tag.status
                                tag.tagName = loginResponse.data.tag.tagName
                                tag.tagId = loginResponse.data.tag.tagId
                                tag.colorCode = loginResponse.data.tag.colorCode
                                assignTags(tag, 1)

                            }
                            dialogTag?.dismiss()
                            getTags()
                            dialogAddTags?.dismiss()
                        }

                        override fun failure(error: APIError) {
                            Logger.apiFailed("/api/tags/createTags", error.message!!)
                            Log.e("error", "error")
                        }
                    })
        } else {
            Toast.makeText(
                    activity, getString(R.string.fugu_unable_to_connect_internet),
                    Toast.LENGTH_SHORT
            ).show()
        }
    }

    /**
     * Reports whether the active network is connected. The cast to a non-null ConnectivityManager
     * means this throws if the fragment has no activity, so it must only be called while the
     * fragment is attached.
     */
    fun isNetworkAvailable(): Boolean {
        val connectivityManager = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetworkInfo = connectivityManager.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }


    /**
     * Handles user-migration broadcasts. A missing notification_type counts as 7, and only type 7
     * is handled. When the msgData JSON names this conversation's user in user_id, the
     * conversation switches to the migrated_to user, and the customer details are reloaded. A
     * missing or malformed msgData throws inside the try and is printed.
     */
    private inner class MigrateData : BroadcastReceiver() {
        override fun onReceive(arg0: Context, intent: Intent) {
            val type = intent.getIntExtra("notification_type", 7)
            Log.e(TAG, "MigrateData: $type")
            if (type == 7) {
                try {
                    val jsonObject = JSONObject(intent.getStringExtra("msgData"))
                    if (jsonObject.optInt("user_id") == conversation!!.userId) {
                        conversation?.setUserId(jsonObject.optInt("migrated_to"))
                        getUserData()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }

    /**
     * Lets ShowAgentsAdapter report the tapped agent; the handler here uses only the agent and
     * ignores the position.
     */
    interface Callback {
        fun onClick(position: Int, agent: GetAgentsResponse.Agents)
    }

    // Keeps the latest checked state of each tag in the pending selection
    private class TagsSelectionListener(private val selectedTag: ArrayList<Tag>) : ShowTagsAdapter.ShowTagsListener {
        /**
         * Removes any earlier entry that equals the tapped tag and appends a fresh copy carrying
         * the new status. Each tag therefore appears once with its latest state, moved to the end.
         * For example, checking and then unchecking tag 5 leaves one entry for 5 with status 0.
         * The copy leaves the adapter's Tag object unchanged.
         */
        override fun onAssignTags(tag: Tag, status: Int) {
            val index = selectedTag.indexOf(tag)
            if (index != -1) {
                selectedTag.removeAt(index)
            }
            val changedTag = Tag()
            changedTag.tagId = tag.tagId
            changedTag.tagName = tag.tagName
            changedTag.colorCode = tag.colorCode
            changedTag.status = status
            selectedTag.add(changedTag)
        }
    }

    /**
     * Reloads the agent list each time the refresh broadcast arrives; any exception from starting
     * the request is printed.
     */
    private inner class GetAgentData : BroadcastReceiver() {
        override fun onReceive(arg0: Context, intent: Intent) {
            try {

                apiGetAgents()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
