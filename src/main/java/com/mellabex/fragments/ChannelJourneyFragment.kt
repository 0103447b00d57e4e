/*
 * Shows a channel's journey as a vertical list grouped under day headers. onCreate reads a JSON
 * list and a channel id from the arguments. onViewCreated binds the views, attaches an adapter
 * over tempArray and calls getJourney, which sends the access token, channel id and business id to
 * the journey endpoint. On success, parseData rebuilds tempArray from the response, adding a
 * header before each new local day and cutting each item's date down to its time. On failure the
 * list is emptied, and an empty result shows the no-journey panel instead of the list.
 */
package com.mellabex.fragments

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.adapters.ChannelJourneyAdapter
import com.mellabex.model.user_details.CJourney
import com.mellabex.model.user_details.ChannelJourneyData
import com.mellabex.retrofit.APIError
import com.mellabex.retrofit.CommonParams
import com.mellabex.retrofit.ResponseResolver
import com.mellabex.retrofit.RestClient
import com.mellabex.utils.DateUtils
import com.mellabex.utils.Log
import com.mellabex.utils.filelogger.Logger
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

class ChannelJourneyFragment : Fragment() {
    var srLayout: SwipeRefreshLayout? = null
    var rvAll: RecyclerView? = null

    var llNoConversation: LinearLayout? = null
    var title: TextView? = null
    var reasions: TextView? = null
    var adapter: ChannelJourneyAdapter? = null
    private var channelID: String? = ""
    private val lifecycleActivity get() = activity

    /**
     * Filled from the "data" argument in onCreate; the rows actually shown come from the server
     * response passed to parseData.
     */
    var array: ArrayList<CJourney> = ArrayList()

    /**
     * The list the adapter is built on. It is cleared and refilled in place and never reassigned,
     * so the adapter always sees its current contents.
     */
    var tempArray: ArrayList<CJourney> = ArrayList()
    /**
     * Holds the local day of the last header added. It starts empty, so the first item always gets
     * a header. parseData never resets it, so its value carries over between calls.
     */
    var tempSentAtUtc = ""

    private val inputFormat = "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"
    private val outputFormat = "yyyy-MM-dd h:mm a"

    /**
     * A TypeToken keeps the element type that erasure would drop, so Gson builds CJourney objects
     * rather than maps.
     */
    private var journeyType: Type = object : TypeToken<List<CJourney>>() {}.getType()

    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (arguments != null) {
            val gson = Gson()
            // If the "data" string is missing, Gson's fromJson returns null and this cast throws.
            array = gson.fromJson(
                arguments!!.getString("data"), journeyType
            ) as ArrayList<CJourney>
            channelID = arguments!!.getString("channelID")
        }
    }

    override
    fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.conversation_fragment, container, false)
    }

    override
    fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        srLayout = view.findViewById(R.id.srLayout)
        rvAll = view.findViewById(R.id.rvAll)
        llNoConversation = view.findViewById(R.id.llNoConversation)
        title = view.findViewById(R.id.title)
        reasions = view.findViewById(R.id.reasions)
        // Pull-to-refresh is switched off, so the list loads only once, from onViewCreated.
        srLayout?.isEnabled = false;
        adapter = ChannelJourneyAdapter(tempArray)
        rvAll?.layoutManager = LinearLayoutManager(lifecycleActivity)
        rvAll?.addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.HORIZONTAL))
        rvAll?.adapter = adapter
        getJourney()
    }

    override
    fun onAttach(context: Context) {
        super.onAttach(context)

    }

    override
    fun onDestroy() {
        super.onDestroy()
    }

    override
    fun onResume() {
        super.onResume()
    }

    private fun parseData(array: ArrayList<CJourney>) {
        tempArray.clear()

        for (i in 0..<array.size) {
            val convertedTime = DateUtils.getInstance().convertToLocal(
                array[i].date,
                inputFormat, outputFormat
            )
            // With the output format, the string splits into day, time and AM/PM marker. sdf[2]
            // therefore needs all three parts; for example, "yyyy-MM-dd 3:05 PM" gives the day,
            // then "3:05", then "PM".
            val sdf = convertedTime.split(" ")
            // Insert a date header item whenever the day changes
            if (!tempSentAtUtc.equals(sdf[0], ignoreCase = true)) {
                tempArray.add(
                    CJourney(
                        true,
                        DateUtils.getDate(array[i].date)
                    )
                )
                tempSentAtUtc = sdf[0]
            }
            // Replaces the item's date with the time and marker joined without a space, so "3:05"
            // and "PM" become "3:05PM". The header above already carries the day.
            array[i].date = sdf[1] + sdf[2]
            tempArray.add(array[i])
        }

        // When there are no rows, the no-journey panel is shown and the reasons text is cleared
        // instead of refreshing the adapter.
        if (tempArray.size > 0) {
            adapter?.notifyDataSetChanged()
            llNoConversation?.visibility = View.GONE
        } else {
            llNoConversation?.visibility = View.VISIBLE
            title?.text = getString(R.string.hippo_no_channel_journey)
            reasions?.text = ""
        }
    }

    val isNetworkAvailable: Boolean
        get() {
            // The non-null assertion throws a NullPointerException when the fragment has no
            // activity.
            val cm =
                (lifecycleActivity?.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?)!!
            val activeNetworkInfo = cm.activeNetworkInfo
            return activeNetworkInfo != null && activeNetworkInfo.isConnected
        }

    private fun getJourney() {
        val params = CommonParams.Builder()
        params.add("access_token", MyApplication.getInstance().userData.accessToken)
        params.add("channel_id", channelID)
        params.add(
            "business_id",
            MyApplication.getInstance().userData.businessId.toInt().toString()
        )
        val map = params.build()

        Logger.apiRequest("/api//users/getUserJourney", map.map)
        val call = RestClient.getApiInterface().getUserJourney(map.map)
        // Only success and failure are overridden; results arrive through these ResponseResolver
        // callbacks.
        call.enqueue(object : ResponseResolver<ChannelJourneyData>(
            lifecycleActivity as Activity?, true, true
        ) {
            override fun success(response: ChannelJourneyData) {
                Logger.apiResponse("/api//users/getUserJourney", "")
                // The response's list is what gets displayed. The argument list held in array is
                // not used on this path.
                parseData(response.cJourney)
            }

            override fun failure(error: APIError) {
                // The list is cleared first, and the adapter told, so the size check below always
                // takes the empty branch and a failed request always shows the no-journey message.
                tempArray.clear()
                adapter?.notifyDataSetChanged()
                if (tempArray.size > 0) {
                    adapter?.notifyDataSetChanged()
                    llNoConversation?.visibility = View.GONE
                } else {
                    llNoConversation?.visibility = View.VISIBLE
                    title?.text = getString(R.string.hippo_no_channel_journey)
                    reasions?.text = ""
                }

                Logger.apiFailed("/api/users/getUserJourney", error.message)
                Log.e("error", "error")
            }
        })
    }
}
