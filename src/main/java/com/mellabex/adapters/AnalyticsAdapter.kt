/*
 * Shows each AnalyticsDatum's title as one row inflated from analytics_item, and reports a tap on
 * a row to the listener. The context is captured when the first row view is created. The link
 * click handler uses that context to open web addresses in another app. A private helper turns a
 * plain message into HTML, wrapping words that contain "http" or "www" in anchor tags, and routes
 * taps on those links to the same handler. The data list must be set before the RecyclerView asks
 * for the item count or binds a row.
 */
package com.mellabex.adapters

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.text.style.RelativeSizeSpan
import android.text.style.URLSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.mellabex.R
import com.mellabex.callback.OnAnayticsListener
import com.mellabex.model.AnalyticsDatum
import com.mellabex.utils.BetterLinkMovementMethod

class AnalyticsAdapter(private var analyticsDatum: ArrayList<AnalyticsDatum>?, private var listener: OnAnayticsListener?) : RecyclerView.Adapter<AnalyticsAdapter.ViewHolder>() {

    /**
     * Null until onCreateViewHolder or setContext runs; while it is null, urlClickListener starts
     * no activity.
     */
    private var context: Context? = null

    private val urlClickListenerLong =
            BetterLinkMovementMethod.OnLinkLongClickListener { textView, url ->
                if (url.lowercase().contains("http")
                        || url.lowercase().contains("www")
                ) {

                }
                true
            }

    fun getAnalyticsDatum(): ArrayList<AnalyticsDatum>? {
        return analyticsDatum
    }

    fun getListener(): OnAnayticsListener? {
        return listener
    }

    /**
     * Only swaps the reference; the caller must notify the adapter so the RecyclerView redraws
     * with the new list.
     */
    fun setAnalyticsDatum(analyticsDatum: ArrayList<AnalyticsDatum>?) {
        this.analyticsDatum = analyticsDatum
    }

    fun setListener(listener: OnAnayticsListener?) {
        this.listener = listener
    }

    /**
     * Matches "http" or "www" without regard to case; any other link is reported as handled and
     * does nothing.
     */
    private val urlClickListener = BetterLinkMovementMethod.OnLinkClickListener { textView: TextView?, url: String ->
        if (!url.lowercase().contains("http")
                && !url.lowercase().contains("www")
        ) return@OnLinkClickListener true
        var modifiedUrl: String = url.replace("<b>", "")
                .replace("<i>", "")
                .replace("</i>", "")
                .replace("</b>", "")
                .replace("</br>", "")
                .replace("<br>", "")

        // Any failure from parsing or starting the activity is swallowed, and the link still
        // counts as handled.
        try {
            // The check is case-sensitive, so only a lowercase "www" prefix gets a scheme added.
            if (modifiedUrl.startsWith("www")) {
                modifiedUrl = "http://$modifiedUrl"
            }
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(modifiedUrl)
            context?.startActivity(intent)
        } catch (e: Exception) {
            return@OnLinkClickListener true
        }
        true
    }

    fun getContext(): Context? {
        return context
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val v = LayoutInflater.from(context).inflate(R.layout.analytics_item, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        // Throws if the list is null, so a list must be set before the adapter is attached.
        return analyticsDatum!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        holder.bind(pos, analyticsDatum!!.get(pos));
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int, data: AnalyticsDatum) {
            val tvTextView: TextView = itemView.findViewById(R.id.tvTextView)
            tvTextView.text = data.title
            // Reads adapterPosition when the tap happens, not the bound position, so it stays
            // current after items move; the title is sent as both string arguments, or "" when it
            // is null.
            itemView.setOnClickListener {
                listener?.onClick(adapterPosition, data.title ?: "", data.title ?: "")
            }
        }
    }

    private fun manipulateAndSetText(tvMessage: AppCompatTextView, message: String?, messageState: Int = 1) {

        // Wrap words that look like links in anchor tags
        var stringWithHTMLTag = ""

        val arr = message.toString().split(" ")
        for (str in arr) {
            if (str.lowercase().contains("http") || str.lowercase().contains("www")) {
                stringWithHTMLTag += " <a href=\"$str\">$str</a> "
            } else {
                stringWithHTMLTag += " $str"
            }
        }
        var html = stringWithHTMLTag

        html = html.replace("Http", "http")
        html = html.replace("Https", "https")
        html = html.replace("WWW", "www")
        html = html.trim()
        // Runs after the words are wrapped, so a newline inside a word stays part of that word's
        // link text.
        html = html.replace("\n", "<br>")


        //Linkify
        val spanned: Spannable
        // Android N and later accept the option flag; older versions use the one-argument form.
        spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(html, Html.FROM_HTML_OPTION_USE_CSS_COLORS) as Spannable
        } else {
            Html.fromHtml(html) as Spannable
        }

        for (span in spanned.getSpans(0, spanned.length, URLSpan::class.java)) {
            spanned.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                }
            }, spanned.getSpanStart(span), spanned.getSpanEnd(span), 0)
        }

        // Needs the context to be set already, either by onCreateViewHolder or by setContext.
        tvMessage.setLinkTextColor(context!!.resources.getColor(R.color.picker_primary_color))
        tvMessage.text = spanned
        tvMessage.movementMethod = BetterLinkMovementMethod.getInstance()

        val newSpan: Spannable = SpannableString(spanned)

        newSpan.setSpan(RelativeSizeSpan(1.00f), 0, spanned.length, 0)
        tvMessage.text = newSpan

        // Link taps go to urlClickListener and long presses go to urlClickListenerLong.
        BetterLinkMovementMethod.linkifyHtmlNone(tvMessage).setOnLinkLongClickListener(urlClickListenerLong).setOnLinkClickListener(urlClickListener)
    }
}
