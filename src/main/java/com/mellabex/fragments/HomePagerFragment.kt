/*
 * Shows the chat lists as a tabbed pager, one HomeFragment per tab, with a filter button and an
 * online/away switch above it. The tabs are decided once in onViewCreated from the stored user's
 * business properties, and the pagerTitle list they fill drives the adapter, the tab titles and
 * the header text. Scrolling sets the flags that pick which tab's FilterModel goes to
 * FilterActivity; the returned filter is stored and re-posted as a FilterEvent on the Otto bus.
 * The switch sends the new status to the server and writes it to the stored user data only when
 * the call succeeds. Bus events reach this fragment only between onStart and onStop.
 */
package com.mellabex.fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Typeface
import android.net.ConnectivityManager
import android.os.Bundle
import android.os.Handler
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.activities.FilterActivity
import com.mellabex.datastructure.AgentType
import com.mellabex.datastructure.MessageMode
import com.mellabex.eventbus.BusProvider
import com.mellabex.eventbus.FilterEvent
import com.mellabex.eventbus.FragmentEvent
import com.mellabex.helper.ConversationApiHelper
import com.mellabex.model.EditProfileResponse
import com.mellabex.model.FilterModel
import com.mellabex.model.OnlineStatus
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.MultipartParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.CustomViewPager
import com.mellabex.utils.Log
import com.mellabex.utils.SwitchButton
import com.mellabex.utils.UniqueIMEIID
import com.mellabex.utils.filelogger.Logger
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.squareup.otto.Subscribe

class HomePagerFragment : Fragment(), ViewPager.OnPageChangeListener {

    /**
     * Each filter flag records whether its tab has an active filter; it is set only by
     * FragmentEvent data types 4, 5 and 6, and it picks the filled or unselected filter icon for
     * that tab.
     */
    private var isMyChatFilter = false
    private var isAllChatFilter = false
    private var isSupportChatFilter = false
    /**
     * Set in onPageScrolled, these two flags tell which tab is showing; both false means the
     * my-chat tab. They choose the FilterModel sent to FilterActivity, the event type posted on
     * its result, and which model that result replaces.
     */
    private var isSupportChatClicked = false
    private var isAllChatClicked = false
    private var isAllChatEnable = false
    /**
     * Each model stays null until a FilterActivity result or a FragmentEvent fills it; Gson turns
     * a null model into the JSON text "null".
     */
    private var allChatFilterModel: FilterModel? = null
    private var myChatFilterModel: FilterModel? = null
    private var supportChatFilterModel: FilterModel? = null

    var itemCount = 1
    /**
     * Set in onAttach and used as the Context for intents, toasts, the network check and API
     * calls.
     */
    internal var activity: Activity? = null
    override fun onPageScrollStateChanged(state: Int) {}
    override fun onPageSelected(position: Int) {}
    /**
     * Handled here rather than in onPageSelected, so the header and the filter icon follow the
     * page under the finger while it is dragged, not only once it settles.
     */
    override fun onPageScrolled(
        position: Int,
        positionOffset: Float,
        positionOffsetPixels: Int
    ) {

        // getPageText gives an empty header for a key it does not know.
        requireView().findViewById<AppCompatTextView>(R.id.tvUserName2).text = getPageText(pagerTitle[position])
        // p2p and o2o tabs hide the filter button, and both flags go false, so a tap cannot start
        // a filter for these tabs.
        when (pagerTitle.get(position)) {
            "p2pChat" ->{
                requireView().findViewById<ImageView>(R.id.filter).visibility = View.GONE
                isAllChatClicked = false
                isSupportChatClicked = false
            }
            "myChat" -> {
                requireView().findViewById<ImageView>(R.id.filter).visibility = View.VISIBLE
                isAllChatClicked = false
                isSupportChatClicked = false
                if (isMyChatFilter) {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter)
                } else {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter_unslected)
                }
            }
            "o2oChat" -> {
                requireView().findViewById<ImageView>(R.id.filter).visibility = View.GONE
                isAllChatClicked = false
                isSupportChatClicked = false
            }
            "chatSuppport" -> {
                requireView().findViewById<ImageView>(R.id.filter).visibility = View.VISIBLE
                isSupportChatClicked = true
                isAllChatClicked = false
                if (isSupportChatFilter) {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter)
                } else {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter_unslected)
                }
            }
            "allChat" -> {
                requireView().findViewById<ImageView>(R.id.filter).visibility = View.VISIBLE
                isAllChatClicked = true
                isSupportChatClicked = false
                if (isAllChatFilter) {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter)
                } else {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter_unslected)
                }
            }
        }

    }
    /**
     * Maps a tab key to its localized label. The same mapping appears in SavedPager.getPageTitle,
     * so a new tab needs adding to both.
     */
    private fun getPageText(text: String): CharSequence {
        return when (text) {
            "myChat" -> {
                getString(R.string.my_chats)
            }
            "o2oChat" -> {
                getString(R.string.o2o_chats)
            }
            "allChat" -> {
                getString(R.string.all_chats)
            }
            "chatSuppport" -> {
                getString(R.string.support_chat)
            }
            "p2pChat" -> {
                getString(R.string.p2p_chats)
            }
            else -> {
                ""
            }
        }
    }

    /**
     * Ordered tab keys; a key's index is its pager position, and the list's size is the page
     * count. The order is myChat, then allChat, chatSuppport, p2pChat and o2oChat, each added only
     * when enabled.
     */
    private var pagerTitle: ArrayList<String> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_web_pager, container, false)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<AppCompatTextView>(R.id.tvUserName2).textSize = 20f
        // A recreated view starts the tabs again from none.
        pagerTitle.clear()
        // myChat is always added, so the pager never has zero pages.
        pagerTitle.add("myChat")
        // The all-chat check has its own catch, so a failure there still lets the later tabs be
        // added. The support, p2p and o2o checks share one catch, so an exception in an earlier
        // check skips the ones after it.
        try {
            try {
                // When hideAllChatTab is true, only a user whose agentType equals the ADMIN
                // ordinal gets the all-chat tab. When it is false, every user gets it.
                if (MyApplication.getInstance().userData.businessProperty.hideAllChatTab()) {
                    if (MyApplication.getInstance().userData.agentType != null && MyApplication.getInstance().userData.agentType == AgentType.ADMIN.getOrdinal()) {
                        pagerTitle.add("allChat")
                        isAllChatEnable = true
                    }
                } else {
                    pagerTitle.add("allChat")
                    isAllChatEnable = true
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                MyApplication.getInstance().userData.businessProperty.agent_support_in_dashboard_enabled
                if (MyApplication.getInstance().userData.businessProperty.agent_support_in_dashboard_enabled == 1) {
                    pagerTitle.add("chatSuppport")
                }

                if (MyApplication.getInstance().userData.businessProperty.p2pEnabled != null && MyApplication.getInstance().userData.businessProperty.p2pEnabled==1) {
                    pagerTitle.add("p2pChat")
                }

                if (MyApplication.getInstance().userData.businessProperty.isO2OEnabled) {
                    pagerTitle.add("o2oChat")
                }
            } catch (e: Exception) {
            }

        } catch (e: Exception) {
        }

        ConversationApiHelper().getAgentData()
        // The adapter uses childFragmentManager, so the page fragments belong to this fragment and
        // not to the activity.
        val pagerAdapter = SavedPager(childFragmentManager)
        requireView().findViewById<CustomViewPager>(R.id.pagerView).adapter = pagerAdapter
        // With the limit equal to the tab count, every page stays alive once created. For example,
        // four tabs give a limit of 4, so no page is ever destroyed by scrolling.
        requireView().findViewById<CustomViewPager>(R.id.pagerView).offscreenPageLimit =
            pagerTitle.size
        requireView().findViewById<CustomViewPager>(R.id.pagerView).setPagingEnabled(true)
        requireView().findViewById<CustomViewPager>(R.id.pagerView).addOnPageChangeListener(this)
        // setupWithViewPager builds one tab per page, taking each tab's text from
        // SavedPager.getPageTitle.
        requireView().findViewById<TabLayout>(R.id.tabs).setupWithViewPager(
            requireView().findViewById<CustomViewPager>(
                R.id.pagerView
            )
        )

        requireView().findViewById<ImageView>(R.id.filter).visibility = View.VISIBLE
        requireView().findViewById<SwitchButton>(R.id.switchOnline).visibility = View.VISIBLE
        // With only the my-chat tab, the tab strip is hidden and the header is set directly,
        // because no other tab can change it.
        if (pagerTitle.size < 2) {
            requireView().findViewById<TabLayout>(R.id.tabs).visibility = View.GONE
            requireView().findViewById<AppCompatTextView>(R.id.tvUserName2)?.setText(getString(R.string.my_chats))
        }

        // Must run after setupWithViewPager, since it restyles the tab views that call created.
        changeTabsFont()
        ConversationApiHelper().apiGetAgents()
        status()
        setPagerTabWidth()
        // The my-chat model is the default, then the all-chat model and then the support model
        // override it, so the support tab wins if both flags were ever set.
        requireView().findViewById<ImageView>(R.id.filter).setOnClickListener {

            var filterData = Gson().toJson(myChatFilterModel)
            if (isAllChatClicked) {
                filterData = Gson().toJson(allChatFilterModel)
            }
            if (isSupportChatClicked) {
               filterData = Gson().toJson(supportChatFilterModel)
            }
            val intent = Intent(activity, FilterActivity::class.java)
            intent.putExtra("filterData", filterData)
            intent.putExtra("isAllChat", isAllChatClicked)
            intent.putExtra("isSupportChat", isSupportChatClicked)
            // Request code 200 is the only code onActivityResult acts on. The two booleans tell
            // FilterActivity which tab's filter it is editing.
            startActivityForResult(intent, 200)
        }


    }


    /**
     * Posted to the TabLayout so it runs after the view is laid out. With three or fewer tabs, the
     * strip switches to fixed mode and full width so the tabs share the screen; with more, it
     * keeps the mode and size from the layout.
     */
    private fun setPagerTabWidth() {
        requireView().findViewById<TabLayout>(R.id.tabs).post {
            val metrics = DisplayMetrics()
            (activity as Activity).windowManager.defaultDisplay.getMetrics(metrics)
            val width = metrics.widthPixels
            requireView().findViewById<TabLayout>(R.id.tabs).measure(0, 0)
            val measuredWidth = requireView().findViewById<TabLayout>(R.id.tabs).getMeasuredWidth()

            if (pagerTitle.size <= 3) {
                requireView().findViewById<TabLayout>(R.id.tabs).tabMode = TabLayout.MODE_FIXED
                requireView().findViewById<TabLayout>(R.id.tabs).layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
    }

    /**
     * Pages are created on demand from pagerTitle. Each gets its tab key as "pageType", the
     * OPEN_CHAT ordinal as "selectedMode" and an empty "param2". Because this is a state adapter,
     * a page may be rebuilt from these arguments after being destroyed.
     */
    inner class SavedPager(private val fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            val fragment = HomeFragment()
            val args = Bundle() // Arguments
            var MESSAGE_MODE = MessageMode.OPEN_CHAT.getOrdinal()
            args.putString("pageType", pagerTitle.get(position))
            args.putInt("selectedMode", MESSAGE_MODE)
            args.putString("param2", "")
            fragment.arguments = args
            return fragment
        }


        /**
         * Returns null for a key not listed here, which leaves that tab without text.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            var title: String? = null
            when (pagerTitle.get(position)) {
                "p2pChat" -> {
                    title = getString(R.string.p2p_chats)
                }
                "myChat" -> {
                    title = getString(R.string.my_chats)
                }
                "allChat" -> {
                    title = getString(R.string.all_chats)
                }
                "chatSuppport" -> {
                    title = getString(R.string.support_chat)
                }
                "o2oChat" -> {
                    title = getString(R.string.o2o_chats)
                }
            }
            return title
        }

        /**
         * Must match pagerTitle, because getItem and getPageTitle index it by position.
         */
        override fun getCount(): Int {
            return pagerTitle.size
        }
    }

    /**
     * The listener acts only when the switch reports being pressed, so the reset made below
     * without a press does not send a request.
     */
    private fun status() {
        requireView().findViewById<SwitchButton>(R.id.switchOnline)
            .setOnCheckedChangeListener { buttonView, isChecked ->
                if (buttonView.isPressed) {
                    if (isNetworkAvailable()) {
                        setAgentOnlineStatus()
                    } else {
                        Toast.makeText(
                            activity,
                            getString(R.string.fugu_unable_to_connect_internet),
                            Toast.LENGTH_SHORT
                        ).show()
                        // With no network, the switch goes back to its state before the toggle,
                        // and no request is sent.
                        requireView().findViewById<SwitchButton>(R.id.switchOnline).isChecked =
                            !isChecked
                    }
                }
            }
    }

    /**
     * Any OnlineStatus event on the bus makes the switch re-read the stored status; the event's
     * contents are not used.
     */
    @Subscribe
    fun onStatusUpdate(model: OnlineStatus) {
        checkOnlineStatus()
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            activity = context as Activity?
        }
    }

    /**
     * Registration follows onStart and onStop, so events posted while the fragment is stopped are
     * lost; onResume re-reads the status to make up for a missed status change.
     */
    override fun onStart() {
        super.onStart()
        BusProvider.getInstance().register(this)
    }

    override fun onStop() {
        super.onStop()
        BusProvider.getInstance().unregister(this)
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        checkOnlineStatus()

    }

    /**
     * Walks the TabLayout's first child, which holds the tab views, and gives every TextView
     * inside each tab the bundled font. Any failure, such as a missing asset or a child that is
     * not a ViewGroup, is swallowed and leaves the default font.
     */
    private fun changeTabsFont() {
        try {
            val typeface = Typeface.createFromAsset(
                context?.assets,
                "fonts/TitilliumWeb-SemiBold.ttf"
            )
            val vg = requireView().findViewById<TabLayout>(R.id.tabs).getChildAt(0) as ViewGroup
            val tabsCount = vg.childCount
            for (j in 0 until tabsCount) {
                val vgTab = vg.getChildAt(j) as ViewGroup
                val tabChildsCount = vgTab.childCount
                for (i in 0 until tabChildsCount) {
                    val tabViewChild = vgTab.getChildAt(i)
                    if (tabViewChild is TextView) {
                        tabViewChild.typeface = typeface
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Only results for request 200 with RESULT_OK are handled. The event type is 5 on the support
     * tab, 1 on the all-chat tab and 0 otherwise; for example, a result from the support tab posts
     * FilterEvent(5, data).
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && requestCode == 200) {

            // Filter event type: 0 for my chats, 1 for all chats, 5 for support chat
            val tabType = if (isAllChatClicked) {
                1
            } else {
                0
            }
            val tabFragmentType = if (isSupportChatClicked) {
                5
            } else {
                tabType
            }
            // The handler uses the main looper, so the event is posted 50 ms later, after the
            // model below has been stored.
            val handler = Handler()
            handler.postDelayed({
                BusProvider.getInstance().post(FilterEvent(tabFragmentType, data))
            }, 50)

            // The stored model is replaced with the returned JSON, so it is sent back the next
            // time the filter opens. data!! makes a RESULT_OK result with no intent throw here.
            if (isAllChatClicked) {
                allChatFilterModel = Gson().fromJson(
                    data!!.getStringExtra("filterData"),
                    FilterModel::class.java
                )
            } else {
                if (isSupportChatClicked) {
                    supportChatFilterModel = Gson().fromJson(
                        data!!.getStringExtra("filterData"),
                        FilterModel::class.java
                    )
                } else {
                    myChatFilterModel = Gson().fromJson(
                        data!!.getStringExtra("filterData"),
                        FilterModel::class.java
                    )
                }
            }


        }

    }


    /**
     * Returns false when there is no active network or it is not connected; it throws if the
     * fragment is not attached to an activity.
     */
    private fun isNetworkAvailable(): Boolean {
        val cm = activity!!.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val activeNetwork = cm.activeNetworkInfo
        return activeNetwork != null && activeNetwork.isConnected
    }

    /**
     * Only events with fragmentType 1 are handled. Data type 1 refreshes the switch; 2, 3 and 7
     * replace the my-chat, all-chat and support models; and 4, 5 and 6 set a tab's filter flag and
     * recolour the icon.
     */
    @Subscribe
    fun onFragmentEvent(event: FragmentEvent) {

        if (event.fragmentType != 1) {
            return;
        }
        when (event.dataType) {
            1 -> {
                checkOnlineStatus()
                event.`object` as Boolean
            }
            2 -> {
                // The nullable cast lets an event clear the model with null; an object of any
                // other type throws ClassCastException.
                myChatFilterModel  = event.`object` as FilterModel?
            }
            3 -> {
                allChatFilterModel = event.`object` as FilterModel?
            }
            4 -> {
                isMyChatFilter = event.`object` as Boolean

                // The filled icon shows only when the all-chat tab is not current and the my-chat
                // filter is on. Otherwise the icon is set to unselected, even while another tab is
                // showing.
                if (!isAllChatClicked && isMyChatFilter) {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter)
                } else {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter_unslected)
                }
            }
            5 -> {
                isAllChatFilter = event.`object` as Boolean
                if (isAllChatClicked && isAllChatFilter) {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter)
                } else {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter_unslected)
                }
            }
            6 -> {
                isSupportChatFilter = event.`object` as Boolean
                if (isSupportChatClicked && isSupportChatFilter) {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter)
                } else {
                    requireView().findViewById<ImageView>(R.id.filter).setImageResource(R.drawable.ic_filter_unslected)
                }
            }
            7 -> {
                supportChatFilterModel = event.`object` as FilterModel?
            }
        }

    }


    /**
     * The switch is on only when the stored status equals "AVAILABLE"; null or any other value
     * turns it off. If the first update throws, it is retried on the UI thread.
     */
    private fun checkOnlineStatus() {
        try {
            requireView().findViewById<SwitchButton>(R.id.switchOnline)
                .updateStatus(MyApplication.getInstance().userData.onlineStatus == "AVAILABLE")
        } catch (ex: Exception) {
            ex.printStackTrace()
            getActivity()!!.runOnUiThread {
                requireView().findViewById<SwitchButton>(R.id.switchOnline)
                    .updateStatus(MyApplication.getInstance().userData.onlineStatus == "AVAILABLE")
            }
        }
    }

    /**
     * The switch is disabled until the server replies, so it cannot be toggled again while a
     * request is in flight. Its checked state, already changed by the user's toggle, becomes
     * "AVAILABLE" or "AWAY".
     */
    private fun setAgentOnlineStatus() {

        Log.e("from profile", "status update from chat screen")
        requireView().findViewById<SwitchButton>(R.id.switchOnline).isEnabled = false
        val online = requireView().findViewById<SwitchButton>(R.id.switchOnline).isChecked
        val multipartParams = MultipartParams.Builder()
            .add("access_token", MyApplication.getInstance().userData.accessToken)
            .add("en_user_id", MyApplication.getInstance().userData.enUserId)
            .add(
                "agent_type",
                MyApplication.getInstance().userData.agentType.toString()
            )
            .add("business_id", MyApplication.getInstance().userData.businessId.toString())
            .add("device_type", "1")
            .add(
                "device_id", UniqueIMEIID.getUniqueIMEIId(
                    activity
                )
            )
            .add(
                "online_status",
                if (online) "AVAILABLE" else "AWAY"
            )
            .build()
        // The request parameters are logged before the call is queued.
        Logger.apiRequest("/api/agent/editInfo", multipartParams.map)
        RestClient.getApiInterface().editAgentInfo(multipartParams.map)
            .enqueue(object : ResponseResolver<EditProfileResponse>(activity, false, true) {
                // The stored status follows the sent one only after the server accepts it, then
                // FragmentEvent(2, 1, status) tells other screens. The screen may be gone by then.
                override fun success(editProfileResponse: EditProfileResponse) {
                    Logger.apiResponse("/api/agent/editInfo", "")
                    view?.findViewById<SwitchButton>(R.id.switchOnline)?.isEnabled = true
                    if (online) {
                        MyApplication.getInstance().userData.onlineStatus = "AVAILABLE"
                        // The analytics event is sent only for a change to available; a change to
                        // away sends none.
                        MyApplication.getInstance().trackEvent(
                            "Home screen",
                            "Status clicked",
                            "status_available_home"
                        )
                        MyApplication.getInstance().userData.onlineStatus = "AVAILABLE"
                        BusProvider.getInstance().post(
                            FragmentEvent(
                                2,
                                1,
                                true
                            )
                        )
                    } else {
                        MyApplication.getInstance().userData.onlineStatus = "AWAY"
                        BusProvider.getInstance().post(
                            FragmentEvent(
                                2,
                                1,
                                false
                            )
                        )
                    }
                }

                // On failure the switch is reset from the stored status, which this request did
                // not change, so it goes back to its previous state; a screen that is gone has
                // nothing to reset.
                override fun failure(error: APIError) {
                    Logger.apiFailed("/api/agent/editInfo", error.message!!)
                    (view ?: return).findViewById<SwitchButton>(R.id.switchOnline).isEnabled = true
                    Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
                    checkOnlineStatus()
                }
            })
    }

    /**
     * Takes no arguments, because the tabs come from the stored user data and not from fragment
     * arguments.
     */
    companion object {
        fun newInstance(): HomePagerFragment {
            return HomePagerFragment()
        }
    }
}
