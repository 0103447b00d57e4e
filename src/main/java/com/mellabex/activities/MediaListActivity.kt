/*
 * Shows the attachments of one channel in a three-column grid, and a tap hands the item's url to
 * whatever app can view it. The list starts empty and goes to the adapter at once. A single
 * getAttachments request, made in onCreate with the stored access token and the intent's channel
 * id, fills it. On success the adapter redraws, and the no-media text shows only if nothing came
 * back. A failure is only logged, so the grid stays empty and the no-media text keeps the
 * visibility the layout gives it.
 */
package com.mellabex.activities

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.adapters.MediaFileItemAdapter
import com.mellabex.model.attachmentData.AttachmentDataList
import com.mellabex.model.attachmentData.AttachmentDataResponse
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.filelogger.Logger

/**
 * The files shared in one channel (extra "channelID"), as a grid; a tap opens the file.
 */
class MediaListActivity : FuguBaseActivity() {

    /**
     * This is the same list object the adapter holds, so adding to it and calling
     * notifyDataSetChanged is what makes items appear; replacing the list would leave the adapter
     * showing the old one.
     */
    private val media = ArrayList<AttachmentDataList>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_media_list)
        val toolbar = findViewById<Toolbar>(R.id.my_toolbar)
        setSupportActionBar(toolbar)
        setToolbar(toolbar, getString(R.string.media))
        toolbar.setNavigationOnClickListener { onBackPressed() }
        val recyclerView = findViewById<RecyclerView>(R.id.rvMedia)
        recyclerView.layoutManager = GridLayoutManager(this, 3)
        // The second argument of the click callback is ignored; only the item's url is used.
        recyclerView.adapter = MediaFileItemAdapter(this, media) { data, _ ->
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data.url)))
        }
        val params = CommonParams.Builder()
                .add("access_token", MyApplication.getInstance().userData.accessToken)
                .add("channel_id", intent.getStringExtra("channelID"))
                .build()
        Logger.apiRequest("/api/conversation/getAttachments", "")
        RestClient.getApiInterface().getAttachments(params.map)
                .enqueue(object : ResponseResolver<AttachmentDataResponse>(this, true, true) {
                    override fun success(response: AttachmentDataResponse) {
                        Logger.apiResponse("/api/conversation/getAttachments", "")
                        // The items are appended to the list the adapter already holds rather than
                        // replacing it; each new activity starts with its own empty list.
                        media.addAll(response.data)
                        recyclerView.adapter?.notifyDataSetChanged()
                        // The no-media text is decided after the add, so a response with an empty
                        // data list shows it.
                        findViewById<View>(R.id.tvNoMedia).visibility = if (media.isEmpty()) View.VISIBLE else View.GONE
                    }

                    override fun failure(error: APIError) {
                        Logger.apiFailed("/api/conversation/getAttachments", error.message)
                    }
                })
    }
}
