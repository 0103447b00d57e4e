/*
 * Shows the info screen for one conversation. onCreate reads the conversation from an intent extra
 * holding Gson JSON, and reads the tag list and flags from optional extras. It then builds a pager
 * backed by InfoPagerAdapter. The pager has either a basic-info page alone or that page plus a
 * history page. The tab strip and the pager are kept in step by one listener on each side.
 */
package com.mellabex.activities

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout

import androidx.core.content.ContextCompat

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.adapters.InfoPagerAdapter
import com.mellabex.model.Conversation
import com.mellabex.model.TagData
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

import kotlinx.android.synthetic.main.activity_channel_info.*

import java.util.ArrayList

@Suppress("DEPRECATION")
class ChannelInfoActivity : FuguBaseActivity() {

    private var conversation: Conversation? = null
    private var tagData: ArrayList<TagData> = ArrayList()
    private var hasHistory = false
    private var dealId:String? = null
    private var hasBotRunning: Boolean = false
    private var isMerchantChat: Boolean = false
    private var infoPagerAdapter: InfoPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_channel_info)
        setSupportActionBar(my_toolbar)
        setToolbar(my_toolbar, "Channel Info")
        my_toolbar.setNavigationOnClickListener { onBackPressed() }
        // The extra is JSON text rather than a parcelable. If Gson yields null, the non-null
        // assertion passed to setViewPager throws.
        conversation = Gson().fromJson(intent.getStringExtra("conversation"), Conversation::class.java)
        if(intent.hasExtra("tag_data"))
            // The key is checked first, but the assertion still throws if the key exists without a
            // parcelable list behind it.
            tagData = intent.getParcelableArrayListExtra<TagData>("tag_data")!!
        if (intent.hasExtra("btnHistory"))
            hasHistory = intent.getBooleanExtra("btnHistory", true)
        if (intent.hasExtra("deal_id"))
            dealId = intent.getStringExtra("deal_id")
        if (intent.hasExtra("hasBotRunning"))
            hasBotRunning = intent.getBooleanExtra("hasBotRunning",false)
        if (intent.hasExtra("isMerchantChat"))
            isMerchantChat = intent.getBooleanExtra("isMerchantChat",false)

        // hasBotRunning is not a parameter here; setViewPager reads the field directly when it
        // builds the adapter.
        setViewPager(conversation!!,tagData,hasHistory,dealId,isMerchantChat)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    private fun setViewPager(conversation: Conversation, tagData: ArrayList<TagData>, hasHistory: Boolean,dealId:String?, isMerchantChat: Boolean) {
        tabLayout.addTab(tabLayout.newTab().setText(R.string.basic_info))
        tabLayout.addTab(tabLayout.newTab().setText(R.string.history))
        tabLayout.tabGravity = TabLayout.GRAVITY_FILL
        tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.text_color))
        tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.read_chat_text_color), ContextCompat.getColor(this, R.color.text_color))
        val linearLayout1 = tabLayout.getChildAt(0) as LinearLayout
        viewPager.isEnabled = false

        // The history tab is only shown when chat history is enabled for the business
        var fragmentCount = 1
        // The tab strip starts hidden and only reappears when a second page exists.
        tabLayout.visibility = View.GONE
        // All three conditions must hold. For example, hasHistory true, history enabled for the
        // business and isMerchantChat false gives 2 pages and visible tabs. If any one fails, the
        // count stays 1, so the adapter gets a single page and no tabs show.
        if (hasHistory && MyApplication.getInstance().userData.businessProperty.isChatHistoryEnabled && !isMerchantChat) {
            tabLayout.visibility = View.VISIBLE
            fragmentCount = 2
        }

        infoPagerAdapter = InfoPagerAdapter(supportFragmentManager,conversation,fragmentCount,tagData, dealId, hasBotRunning,isMerchantChat)
        viewPager.adapter = infoPagerAdapter
        // Swiping the pager moves the tab selection, and the tab listener below moves the pager
        // when a tab is tapped. Together they give two-way sync.
        viewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                viewPager.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }
}
