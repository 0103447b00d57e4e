/*
 * Lets the user choose a date range for a filter owned by the hosting FilterActivity, storing UTC
 * strings, display text and validity flags in the activity's filterModel. When the view is created
 * it binds a DateAdapter over the activity's dateList. It then either restores a saved custom
 * range (datePos 5) or defaults to the 720 hours ending now. Tapping a list item reaches onClick,
 * which sets a preset start relative to now or reveals the custom layout. The From/To labels open
 * a picker that rewrites the start and end Calendars, which all three paths share; onViewCreated
 * must run first so that activity is set.
 */
package com.mellabex.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.mellabex.R
import com.mellabex.activities.FilterActivity
import com.mellabex.adapters.DateAdapter
import com.mellabex.callback.OnAnayticsListener
import com.mellabex.utils.DateUtils
import com.mellabex.utils.Log
import com.github.florent37.singledateandtimepicker.dialog.SingleDateAndTimePickerDialog

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.joda.time.DateTime
import org.joda.time.DateTimeZone

/**
 * Acts as the adapter's listener, so item taps on the date list come back through onClick below.
 */
class DateFragment : BaseFragment(), OnAnayticsListener {

    /**
     * Null until onViewCreated assigns it; the many "?: throw NullPointerException()" guards make
     * a missing host or list fail immediately instead of being skipped.
     */
    var activity: FilterActivity? = null
    /**
     * Both bounds start at the moment the fragment is constructed; start is later moved back or
     * replaced, and end keeps the "to" moment used for comparisons and picker defaults.
     */
    private var start = Calendar.getInstance()
    private var end = Calendar.getInstance()
    /**
     * Formats the day column in the picker dialog only; the labels and stored text use the longer
     * pattern given to DateUtils.getFormattedDate.
     */
    private val dateFormatter = SimpleDateFormat("d MMM yy")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_datefilter, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws ClassCastException if the host is not a FilterActivity, and the adapter
        // then requires a non-null dateList.
        activity = lifecycleActivity as FilterActivity?
        val adapter = DateAdapter(activity?.dateList ?: throw NullPointerException(), this)

        requireView().findViewById<RecyclerView>(R.id.search_list).layoutManager =
            LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.search_list).adapter = adapter

        // Type 1 edits the range start, and type 2 below edits the end.
        requireView().findViewById<TextView>(R.id.fromtxt).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                showSingleDateTime(activity ?: throw NullPointerException(), 1)
            }
        })

        requireView().findViewById<TextView>(R.id.totxt).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(view: View?) {
                showSingleDateTime(activity ?: throw NullPointerException(), 2)
            }
        })

        // Position 5 marks a saved custom range, so the custom layout is shown, the saved label
        // text is reused, and the stored UTC strings are turned back into local time so that the
        // picker defaults match them.
        if (activity?.filterModel != null && activity?.filterModel?.datePos == 5) {
            requireView().findViewById<LinearLayoutCompat>(R.id.customLayout).visibility =
                View.VISIBLE
            requireView().findViewById<TextView>(R.id.fromtxt).text = "From: " + (activity?.filterModel?.fromText ?: throw NullPointerException())
            requireView().findViewById<TextView>(R.id.totxt).text = "To: " + (activity?.filterModel?.toText ?: throw NullPointerException())
            activity?.filterModel?.let {
                it.isValidDate = true
            }
            start.time =
                DateUtils.utcToLocalTZ(activity?.filterModel?.fromDate)
            end.time =
                DateUtils.utcToLocalTZ(activity?.filterModel?.toDate)
        } else {
            // The default range ends now: end still holds the construction time, is converted with
            // the flag false, and is also formatted for the To label.
            activity?.filterModel?.let {
                DateUtils.getInstance().convertToUTC(end.time, false)
                    .also { date -> it.toDate = date }
            }
            // Here activity.toDate mirrors the model's UTC string, while the picker path stores
            // formatted display text in the same field.
            activity?.toDate = activity?.filterModel?.toDate
            activity?.filterModel?.let {
                it.toText =
                    DateUtils.getFormattedDate(end.time, "d MMM, yyyy h:mm a")
            }
            requireView().findViewById<TextView>(R.id.totxt).text =
                "To: " + activity?.filterModel?.toText
            // Goes back 720 hours (30 days) from now
            start.add(Calendar.HOUR, -720)

            // Unlike the picker path, activity.fromDate here includes the "From: " prefix.
            activity?.fromDate =
                "From: " + DateUtils.getFormattedDate(start.time, "d MMM, yyyy h:mm a")
            requireView().findViewById<TextView>(R.id.fromtxt).text = activity?.fromDate
            // The start is converted with the flag true, while end above used false.
            activity?.filterModel?.let {
                DateUtils.getInstance().convertToUTC(start.time, true)
                    .also { date -> it.fromDate = date }
            }
            activity?.filterModel?.let {
                it.isValidDate = true

            }
        }
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Receives the tapped position from the adapter. The custom layout is hidden first, so only
     * position 4 shows it again.
     */
    override fun onClick(pos: Int, title: String, name: String) {
        Log.d("TAG", "name = $name")
        requireView().findViewById<LinearLayoutCompat>(R.id.customLayout).visibility = View.GONE

        // If the item at pos is not selected, the date filter is cleared (datePos 0, empty from
        // and to strings), and the method returns before any range is computed.
        if (!(activity?.dateList ?: throw NullPointerException())[pos].isSelected) {
            activity?.filterModel?.let {
                it.isHasDateFilter = false
                it.datePos = 0
                it.isHasDateFilter = false
                it.fromDate = ""
                it.toDate = ""
            }
            return
        }

        // datePos takes the item's id, while the when below branches on the list position, so the
        // two need not be equal.
        activity?.filterModel?.let {
            it.datePos = (activity?.dateList
                ?: throw NullPointerException())[pos].id
        }
        activity?.filterModel?.let {
            it.isHasDateFilter = true
        }

        // Each preset sets only fromDate relative to now, except position 1, which also sets
        // toDate to now; other branches keep whatever toDate was stored. For example, position 2
        // tapped at time T stores T minus 6 days in UTC, a window of seven days that counts today.
        when (pos) {
            0 -> {
                val dateCurr: String =
                    DateUtils.getInstance()
                        .convertToUTC(DateTime.now(DateTimeZone.getDefault()).toDate(), true)
                activity?.filterModel?.let {
                    it.fromDate =
                        dateCurr
                }
                activity?.filterModel?.let {
                    it.isValidDate = true
                }

            }
            1 -> {
                // Position 1 spans from 24 hours before now up to now.
                val dateCurr: String = DateUtils.getInstance().convertToUTC(DateTime.now(DateTimeZone.getDefault()).minusDays(1).toDate(), true)

                activity?.filterModel?.let {
                    it.fromDate =
                        dateCurr
                }
                activity?.filterModel?.let { filterModel ->
                    filterModel.toDate =
                        DateUtils.getInstance().convertToUTC(DateTime.now(DateTimeZone.getDefault()).toDate(), true)
                }
                activity?.filterModel?.let {
                    it.isValidDate = true
                }
            }
            2 -> {
                val date: String =
                    DateUtils.getInstance().convertToUTC(DateTime.now(DateTimeZone.getDefault()).minusDays(6).toDate(), true)
                activity?.filterModel?.let {
                    it.fromDate = date
                }
                activity?.filterModel?.let {
                    it.isValidDate = true
                }
            }
            3 -> {
                // Subtracting 29 days gives a thirty-day window that counts today.
                val date: String =
                    DateUtils.getInstance().convertToUTC(DateTime.now(DateTimeZone.getDefault()).minusDays(29).toDate(), true)
                activity?.filterModel?.let {
                    it.fromDate = date
                }
                activity?.filterModel?.let {
                    it.isValidDate = true
                }
            }
            // The custom choice changes no dates; the current start and end stay until the user
            // edits them through the labels.
            4 -> {
                requireView().findViewById<LinearLayoutCompat>(R.id.customLayout).visibility = View.VISIBLE
            }
        }
    }

    /**
     * Opens a bottom-sheet date-time picker. A selection updates the matching Calendar, the
     * model's UTC string (converted with the flag false), the formatted text kept in both the
     * activity and the model, and the label.
     */
    private fun showSingleDateTime(context: Context, type: Int) {
        val singleBuilder = SingleDateAndTimePickerDialog.Builder(context)
            .title("Date time picker")
            .curved()
            .bottomSheet()
            .setDayFormatter(dateFormatter)
            .listener(
                object : SingleDateAndTimePickerDialog.Listener {
                    override fun onDateSelected(date: Date) {
                        when (type) {
                            1 -> {
                                // start is updated before the check below, so the comparison uses
                                // the newly picked value.
                                start.time = date
                                activity?.filterModel?.let {
                                    it.fromDate =
                                        DateUtils.getInstance().convertToUTC(date, false)
                                }
                                activity?.fromDate  = DateUtils.getFormattedDate(date, "d MMM, yyyy h:mm a")
                                activity?.filterModel?.let {
                                    it.fromText = activity?.fromDate
                                }
                                requireView().findViewById<TextView>(R.id.fromtxt).text =
                                    "From: " + (activity?.filterModel?.fromText ?: throw NullPointerException())
                                activity?.filterModel?.let {
                                    it.isValidDate = true
                                }
                                Log.e(
                                    "TAG",
                                    "From date = " + activity?.toDate
                                )
                                Log.e(
                                    "TAG",
                                    "From UTC date = " + activity?.filterModel?.fromDate
                                )
                                // before() is strict, so a start equal to end also marks the range
                                // invalid. This catches a start moved past an end chosen earlier.
                                if (!(start.time ?: throw NullPointerException()).before(end.time)) {
                                    activity?.filterModel?.let {
                                        it.isValidDate = false
                                    }
                                    Log.e("TAG", "Start date before End date")
                                    Log.e("TAG", "Start date = " + start?.time)
                                    Log.e("TAG", "End date = " + end?.time)
                                }
                            }
                            2 -> {
                                // Only end is updated here, with no comparison against start; the
                                // picker's minimum of start bounds the choice instead.
                                end.time = date
                                activity?.filterModel?.let {
                                    it.toDate =
                                        DateUtils.getInstance().convertToUTC(date, false)
                                }
                                activity?.toDate  = DateUtils.getFormattedDate(date, "d MMM, yyyy h:mm a")
                                activity?.filterModel?.let {
                                    it.toText = activity?.toDate
                                }
                                requireView().findViewById<TextView>(R.id.totxt).text =
                                    "To: " + (activity?.filterModel?.toText ?: throw NullPointerException())
                                Log.e(
                                    "TAG",
                                    "From date = " + activity?.toDate
                                )
                                Log.e(
                                    "TAG",
                                    "From UTC date = " + activity?.filterModel?.toDate
                                )
                            }
                        }
                    }
                })

            // The start may be picked from 60 days ago up to now and opens on the current start.
            // The end may be picked from the current start up to now and opens on the current end.
            if (type == 1) {
                singleBuilder.minDateRange(
                    DateTime.now(DateTimeZone.getDefault()).minusDays(60).toDate()
                )
                singleBuilder.defaultDate(start?.time)
                singleBuilder.maxDateRange(DateTime.now(DateTimeZone.getDefault()).toDate())
            } else {
                singleBuilder.minDateRange(start?.time)
                singleBuilder.defaultDate(end?.time)
                singleBuilder.maxDateRange(DateTime.now(DateTimeZone.getDefault()).toDate())
            }
            // A one-minute step lets any minute be chosen before the dialog is shown.
            singleBuilder.minutesStep(1)
            singleBuilder.display()

    }
}
