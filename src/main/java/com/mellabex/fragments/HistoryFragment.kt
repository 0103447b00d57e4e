/*
 * Shows a paged, refreshable list of past conversations for the user of the conversation passed in
 * the fragment arguments, and keeps it current from pushed messages. onCreate reads that
 * conversation; onViewCreated builds the list and adapter, registers for pushed messages and loads
 * page 1. Scrolling to the end adds a spinner row and asks for the next page; pull to refresh
 * reloads page 1 and replaces the list. Pushed messages update the matching row and re-sort the
 * list. Tapping a row opens the chat screen, and its result briefly sets an overlay on the
 * matching row.
 */
package com.mellabex.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.activities.FuguChatActivity
import com.mellabex.adapters.ConversationChatAdapter
import com.mellabex.callback.OnHistoryChannelListener
import com.mellabex.datastructure.ApiResponseFlags
import com.mellabex.datastructure.MessageMode
import com.mellabex.datastructure.NotificationType
import com.mellabex.datastructure.Overlay
import com.mellabex.model.Conversation
import com.mellabex.model.GetConversationResponse
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParamsObj
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.DateUtils
import com.mellabex.utils.Log
import com.mellabex.utils.Utils
import com.mellabex.utils.filelogger.Logger
import com.mellabex.utils.loadingBox.LoadingBox
import com.google.gson.Gson

import faye.FuguAgentFayeClient

import org.json.JSONException
import org.json.JSONObject

class HistoryFragment : Fragment(), ConversationChatAdapter.Callback, SwipeRefreshLayout.OnRefreshListener,
        OnHistoryChannelListener {
    var srLayout: SwipeRefreshLayout? = null
    var rvAll: RecyclerView? = null
    var llNoConversation: LinearLayout? = null
    private var conversationChatAdapter: ConversationChatAdapter? = null
    /**
     * Filled on each downward scroll and used only there, to decide whether the last row has been
     * reached.
     */
    private var pastVisiblesItems: Int = 0
    private var visibleItemCount: Int = 0
    private var totalItemCount: Int = 0
    /**
     * Last row number of the page just requested, sent to the server as row_count.
     */
    private var pageEnd: Int = 0
    private var conversation: Conversation? = null
    /**
     * True once this fragment's own channel was dropped from a loaded page; it adds one to the
     * next page offset and is cleared when page 1 reloads.
     */
    var isDeleted = false

    var layoutManager: LinearLayoutManager? = null

    /**
     * Set while a conversation request is running, so scrolling does not start a second page
     * request on top of it.
     */
    private var isApiInProgress: Boolean = false
    var channelId: Int = 0
    var searchUserId: Int = 0
    internal var activity: Activity? = null

    /**
     * muid of the last pushed message handled, used to skip a repeat of the same message.
     */
    internal var lastMuid: String = ""

    @Throws(JSONException::class)
    override fun onReceivedMessage(fc: FuguAgentFayeClient, msg: String, channel: String) {
        // Parsing happens before the thread check, so text that is not JSON throws JSONException
        // on whatever thread it arrived on.
        var jsonObject = JSONObject(msg)
        // The list that the adapter shows is changed on the UI thread only, where this runs again.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity?.runOnUiThread { onReceivedMessage(fc, msg, channel) }
            return
        }
        try {
            Log.e("HistoryFragment", "Message received: = ******************** $msg")
            // A message whose muid matches the last one seen is ignored, compared without regard
            // to case; an empty lastMuid never matches.
            if (!TextUtils.isEmpty(lastMuid) && lastMuid.equals(jsonObject.optString("muid"), ignoreCase = true)) {
                Log.e("HistoryFragment", "********************")
                return
            }

            // The muid is stored before the type check, so a repeat of a non-message notification
            // is also skipped next time.
            lastMuid = jsonObject.optString("muid")
            if (jsonObject.optInt("notification_type") != NotificationType.MESSAGE.getOrdinal())
                return
        } catch (e: Exception) {
        }

        // The row is found through Conversation equality against an instance built from only the
        // pushed channel_id; channels not loaded in the list are ignored.
        val index = conversationChatList.indexOf(Conversation(jsonObject.optInt("channel_id")))
        if (index != -1) {
            val conversation = conversationChatList[index] as Conversation

            conversation.message = jsonObject.optString("message", "")
            conversation.agentId = jsonObject.optInt("agent_id", 0)
            conversation.last_sent_by_id = jsonObject.optInt("last_sent_by_id")
            conversation.last_sent_by_full_name = jsonObject.optString("last_sent_by_full_name")
            if (jsonObject.has("last_sent_by_user_type")) {
                conversation.last_sent_by_user_type = jsonObject.optInt("last_sent_by_user_type", 2)
            }
            if (jsonObject.has("is_bot_in_progress")) {
                conversation.setBotEnabled(jsonObject.optInt("is_bot_in_progress"))
            }
            conversation.lastUpdatedAt = jsonObject.optString("date_time", "")

            // Defaults to -1 when absent, so a message without a sender is not treated as sent by
            // the signed-in user.
            val last_sent_by_id = jsonObject.optInt("last_sent_by_id", -1)
            val userData = MyApplication.getInstance().getUserData()
            // A message the signed-in user sent clears the row's unread badge.
            if (last_sent_by_id == userData.getUserId()!!) {
                conversation.unreadCount = 0
            }
            try {
                val inrideText = jsonObject.optString("inride_text")
                val inride = jsonObject.optInt("estimated_inride_secs", 0)

                // In-ride details are applied only for more than one second of estimated time;
                // otherwise the row keeps its earlier online and ride values.
                if (inride > 1) {
                    conversation.setUserOnline(true)
                    conversation.setInRideText(inrideText)
                    conversation.setEndTime(DateUtils.getInstance().getRemainingTime(inride))
                    conversation.setInRideTime(inride)

                }
            } catch (e: Exception) {
            }

            lastMuid = jsonObject.optString("muid")
            // sorting according to latest msg
            var sortList = ArrayList<Conversation>()
            // Only Conversation entries are carried into the sorted list.
            for (item in conversationChatList) {
                if (item is Conversation)
                    sortList.add(item)
            }
            // Sorts newest first by comparing the date strings as text with the order reversed; if
            // either date is null the pair counts as equal and keeps its order. For example, if p0
            // has "b" and p1 has "a", "a".compareTo("b") is negative, so p0 stays first.
            sortList.sortWith(kotlin.Comparator { p0, p1 ->
                var date1 = p0.getLastUpdatedAt()
                var date2 = p1.getLastUpdatedAt()

                return@Comparator when {
                    date1 != null && date2 != null -> date2.compareTo(date1)
                    else -> 0
                }
            })
            conversationChatList.clear()
            conversationChatList.addAll(sortList)

            updateAdapter()
        }
    }

    /**
     * Used after a pushed message changed the list.
     */
    private fun updateAdapter() {
        // Nothing is refreshed if the fragment is detached.
        activity?.runOnUiThread { conversationChatAdapter!!.notifyDataSetChanged() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The arguments must hold a "conversation" JSON string with both channelId and userId set,
        // or the non-null assertions throw.
        if (arguments != null) {
            val gson = Gson()
            conversation = gson.fromJson(arguments?.getString("conversation"), Conversation::class.java)
            channelId = conversation?.channelId!!
            searchUserId = conversation?.userId!!
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.conversation_fragment, container, false)
    }

    var title: TextView? = null
    var reasions: TextView? = null


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        srLayout = view.findViewById(R.id.srLayout)
        rvAll = view.findViewById(R.id.rvAll)
        llNoConversation = view.findViewById(R.id.llNoConversation)
        title = view.findViewById(R.id.title)
        reasions = view.findViewById(R.id.reasions)

        srLayout?.setOnRefreshListener(this)
        srLayout?.setColorSchemeResources(R.color.white)
        srLayout?.setProgressBackgroundColorSchemeResource(R.color.colorPrimary)
        srLayout?.setSize(SwipeRefreshLayout.DEFAULT)
        // The adapter is given the same list object this fragment changes, which is why every
        // change here is followed by a notify call.
        conversationChatAdapter = ConversationChatAdapter(conversationChatList, activity, this, rvAll)

        layoutManager = LinearLayoutManager(activity)
        rvAll?.layoutManager = layoutManager
        rvAll?.adapter = conversationChatAdapter

        // Registered with the view and removed in onDestroyView, so a recreated view gets live
        // updates again.
        MyApplication.getInstance().addUIListener(OnHistoryChannelListener::class.java, this)
        // Loads page 1 with the loading box shown.
        apiGetConversation(1, true)

        rvAll?.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Paging is checked only when scrolling down.
                if (dy > 0) //check for scroll down
                {
                    visibleItemCount = layoutManager!!.childCount
                    totalItemCount = layoutManager!!.itemCount
                    pastVisiblesItems = layoutManager!!.findFirstVisibleItemPosition()

                    if (isNetworkAvailable() && loadmore && !isApiInProgress) {
                        // True when the last row is on screen. For example, with 20 items, first
                        // visible index 12 and 8 visible, 12 + 8 = 20 >= 20 fetches the next page.
                        if ((visibleItemCount + pastVisiblesItems) >= totalItemCount) {
                            fetchNextPage()
                        }
                    }
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Stored here and used for the loading box, toasts, network checks and UI-thread posts.
        this.activity = context as Activity
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Stops pushed messages from reaching a fragment whose view is gone; onViewCreated
        // registers again.
        MyApplication.getInstance().removeUIListener(OnHistoryChannelListener::class.java, this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    /**
     * Rows wanted per page; a reply with fewer rows ends scroll paging.
     */
    val defaultPageSize = 20
    var loadmore = true

    private val conversationChatList = ArrayList<Any>()
    private val handler = Handler()
    /**
     * Milliseconds before an overlay set by a chat result is reset.
     */
    private val OVERLAY_TIME = 1000
    private var progressBarItem: ConversationChatAdapter.ProgressBarItem? = null

    fun fetchNextPage() {
        // The spinner row is added first, so the list size used as the offset counts it.
        toggleProgressBarVisibility(true)
        // For example, 20 loaded conversations plus the spinner give offset 21. With the own
        // channel removed, 19 plus the spinner is 20, and the +1 below makes it 21 too.
        var pageStart = conversationChatList.size
        if (isDeleted)
            pageStart = conversationChatList.size + 1
        apiGetConversation(pageStart, false)
    }

    /**
     * pageStart 1 or less means the first page: its reply replaces the list and resets isDeleted.
     * Any other offset appends the reply after the existing rows. showLoading is passed on to
     * ResponseResolver.
     */
    fun apiGetConversation(pageStart: Int, showLoading: Boolean) {

        if (isNetworkAvailable()) {
            isApiInProgress = true
            // An offset of 0 or less is sent as 1.
            val pageOffset = if (pageStart > 0) pageStart else 1 // For First Page

            // For example, offset 1 gives row_count 20 and offset 21 gives row_count 40.
            pageEnd = pageOffset + defaultPageSize - 1
            val map = HashMap<String, Any>()
            val userData = MyApplication.getInstance().getUserData()
            map["access_token"] = userData.getAccessToken().toString()
            map["channel_status"] = "[1,2]"
            map["device_type"] = "1"
            map["app_version"] = 269.toString()
            map["page_offset"] = pageOffset
            map["row_count"] = pageEnd
            map["ignore_unread_count"] = 1
            map["fetch_all_chats"] = true
            map["search_user_id"] = searchUserId

            val paramsObj = CommonParamsObj.Builder()
                    .addAll(map)
                    .build()

            Logger.apiRequest("/api/conversation/v2/getConversations", paramsObj.getMap())

            RestClient.getApiInterface().getConversation(paramsObj.getMap())
                    .enqueue(object : ResponseResolver<GetConversationResponse>(activity, showLoading, false) {
                        override fun success(getConversationResponse: GetConversationResponse?) {
                            Logger.apiResponse("/api/conversation/v2/getConversations", "")
                            LoadingBox.showOn(activity)
                            try {
                                Log.e("Size of Array", getConversationResponse!!.getData().conversation.size.toString() + "")

                                val actionComplete = ApiResponseFlags.ACTION_COMPLETE.getOrdinal()
                                if (getConversationResponse.statusCode != null
                                        && actionComplete == getConversationResponse.statusCode) {
                                    // A page shorter than defaultPageSize means there is no more
                                    // data, so scroll paging stops; a full page, as after a
                                    // refresh, lets it go on.
                                    loadmore = getConversationResponse.getData().conversation.size >= defaultPageSize

                                    // An empty data list goes to the branches below: the empty
                                    // view on page 1, or removal of the spinner on later pages.
                                    if (getConversationResponse.getData()?.conversation?.size!! > 0) {
                                        try {
                                            for (values in getConversationResponse.getData()!!.conversation) {
                                                // Rows with more than one second of in-ride time are
                                                // marked online with an end time, matching what
                                                // onReceivedMessage does for pushed messages.
                                                if (values.getInRideTime() > 1) {
                                                    values.setUserOnline(true)
                                                    values.setEndTime(DateUtils.getInstance().getRemainingTime(values.getInRideTime()))
                                                }
                                            }
                                        } catch (ex: Exception) {
                                        }
                                        // Page 1 replaces the whole list, including a spinner row
                                        // if one is there.
                                        if ((pageOffset == 1)) {
                                            conversationChatList.clear()
                                            isDeleted = false
                                        } else {
                                            toggleProgressBarVisibility(false)
                                        }

                                        for (values in getConversationResponse.getData()!!.conversation) {
                                            conversationChatList.add(values)
                                        }
                                        // The channel this history is opened for is removed from
                                        // its own list. Its removal is recorded, until the next
                                        // refresh, so later page offsets account for the missing
                                        // row.
                                        if (conversationChatList.remove(Conversation(channelId)))
                                            isDeleted = true

                                        // The empty view is shown when the only row returned was
                                        // the fragment's own channel.
                                        if (conversationChatList.size == 0) {
                                            llNoConversation?.visibility = View.VISIBLE
                                            title?.text = getString(R.string.no_previous_conversation_found)
                                            reasions?.text = getString(R.string.we_could_not_found_previous_conversation)
                                        } else {
                                            conversationChatAdapter!!.notifyDataSetChanged()
                                        }
                                    } else if (pageOffset == 1) {
                                        llNoConversation?.visibility = View.VISIBLE
                                        title?.text = getString(R.string.no_previous_conversation_found)
                                        reasions?.text = getString(R.string.we_could_not_found_previous_conversation)
                                    } else {
                                        // An empty later page only takes the spinner row away.
                                        toggleProgressBarVisibility(false)
                                    }
                                }
                                // When the status code is not ACTION_COMPLETE, the list, loadmore
                                // and the spinner row stay as they were; only the flags below are
                                // reset.
                                LoadingBox.hide()
                            } catch (e: Exception) {
                                LoadingBox.hide()

                                Logger.apiFailed("/api/conversation/v2/getConversations", e.localizedMessage)

                                e.printStackTrace()
                            }
                            // Reached after both a handled reply and a thrown exception, so paging
                            // and the refresh indicator are always released on success.
                            isApiInProgress = false
                            srLayout?.isRefreshing = false
                        }

                        override fun failure(error: APIError) {

                            Logger.apiFailed("/api/conversation/v2/getConversations", error.getMessage())

                            Log.e("error", "error" + error.getMessage())

                            LoadingBox.hide()
                            isApiInProgress = false
                            srLayout?.isRefreshing = false
                        }
                    })
        } else {
            // With no network no request is made, so isApiInProgress stays as it was.
            srLayout?.isRefreshing = false
            Toast.makeText(activity, getString(R.string.fugu_unable_to_connect_internet), Toast.LENGTH_SHORT).show()
        }
    }

    fun isNetworkAvailable(): Boolean {
        // Needs activity set by onAttach, since the system service is looked up through it.
        val connectivityManager: ConnectivityManager? = activity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        val activeNetworkInfo: NetworkInfo? = connectivityManager!!.activeNetworkInfo
        return activeNetworkInfo != null && activeNetworkInfo.isConnected
    }

    override fun onClick(position: Int, conversation: Conversation?) {
        // A tap that Utils.preventMultipleClicks rejects does nothing.
        if (!Utils.preventMultipleClicks()) {
            return
        }
        val intent = Intent(activity, FuguChatActivity::class.java)
        intent.putExtra("btnHistory", false)
        intent.putExtra("conversation", Gson().toJson(conversation, Conversation::class.java))
        // Request code 100 is what onActivityResult matches to read the chat's result.
        startActivityForResult(intent, 100)
    }

    override fun onRefresh() {
        if (!isNetworkAvailable()) {
            srLayout?.isRefreshing = false
            return
        }
        // Page 1 without the loading box, since the swipe indicator already shows progress; the
        // reply replaces the list and stops the indicator.
        apiGetConversation(1, false)

    }


    fun toggleProgressBarVisibility(isVisible: Boolean) {
        if (isVisible) {
            // One spinner object is reused, and the contains check keeps it in the list at most
            // once.
            if (progressBarItem == null) progressBarItem = ConversationChatAdapter.ProgressBarItem()
            if (!conversationChatList.contains(progressBarItem!!)) {
                conversationChatList.add(progressBarItem!!)
                // The insert notice is posted to the RecyclerView rather than sent at once,
                // because this runs from fetchNextPage inside the scroll callback.
                rvAll?.post { conversationChatAdapter?.notifyItemInserted(conversationChatList.size - 1) }
            }
        } else {
            if (progressBarItem != null) {
                if (conversationChatList.contains(progressBarItem!!)) {
                    conversationChatList.remove(progressBarItem!!)
                    conversationChatAdapter?.notifyItemRemoved(conversationChatList.size - 1)
                }
            }
        }
    }


    /**
     * Each result code handled here must come with a "channel_id" extra holding a number as a
     * string; otherwise the non-null assertions or toInt throw.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.v("onActivityResult", "enter")
        if (requestCode == 100) {
            if (resultCode == MessageMode.OPEN_CHAT.getOrdinal()) {
                val extras = data!!.extras
                val intStatus = extras!!.getString("channel_id")!!.toInt()
                setOverlayTransition(intStatus, MessageMode.OPEN_CHAT.getOrdinal(), resultCode)
            } else if (resultCode == MessageMode.CLOSED_CHAT.getOrdinal()) {
                val extras = data!!.extras
                val intStatus = extras!!.getString("channel_id")!!.toInt()
                setOverlayTransition(intStatus, MessageMode.CLOSED_CHAT.getOrdinal(), resultCode)
            } else if (resultCode == Overlay.ASSIGNMENT.getOrdinal()) {
                // for Overlay_assignment
                val extras = data!!.extras
                val intStatus = extras!!.getString("channel_id")!!.toInt()
                // The status passed here is not applied, since setOverlayTransition skips the
                // status for an ASSIGNMENT overlay and sets only the overlay.
                setOverlayTransition(intStatus, MessageMode.OPEN_CHAT.getOrdinal(), resultCode)
            }
        }
    }


    /**
     * Only the first row with a matching channel id is changed. status is set unless
     * overlayAssignment is Overlay.ASSIGNMENT, and overlay always takes overlayAssignment.
     */
    private fun setOverlayTransition(channel_id: Int, status: Int, overlayAssignment: Int) {
        //update chat transfer status
        val size = conversationChatList.size
        var isMessageUpdated = false
        var conversation: Conversation? = null
        // Spinner rows and rows without a channel id are skipped.
        for (i in 0 until size) {
            if (conversationChatList[i] is Conversation) {
                conversation = conversationChatList[i] as Conversation
                if (conversation.channelId != null) {
                    if (conversation.channelId == channel_id) {
                        if (Overlay.ASSIGNMENT.getOrdinal() != overlayAssignment)
                            conversation.status = status
                        conversation.overlay = overlayAssignment
                        isMessageUpdated = true
                        break
                    }

                }
            }
        }
        if (isMessageUpdated) {
            conversationChatAdapter?.notifyDataSetChanged()
            // The overlay is shown now and reset after OVERLAY_TIME by removeOverlay.
            removeOverlay(conversation)

        }

    }

    /**
     * After OVERLAY_TIME milliseconds the row's overlay returns to DEFAULT and the list is
     * redrawn. The row object is held directly, so it is reset even if the list was re-sorted in
     * between.
     */
    private fun removeOverlay(conversation: Conversation?) {
        handler.postDelayed(
                {
                    // Checked when the delay ends, not when it is scheduled.
                    if (activity != null) {
                        activity!!.runOnUiThread {
                            if (conversation != null) {
                                conversation.setOverlay(Overlay.DEFAULT.getOrdinal())
                                conversationChatAdapter?.notifyDataSetChanged()
                            }
                        }
                    }
                },
                OVERLAY_TIME.toLong()
        )
    }
}
