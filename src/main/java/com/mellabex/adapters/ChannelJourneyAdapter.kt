/*
 * Renders a list of CJourney entries as a timeline, with date header rows mixed in between the
 * entries. getItemViewType gives view type 0 to entries whose isHeader flag is true and 1 to all
 * others, and onCreateViewHolder and onBindViewHolder choose the holder by that type. Each item
 * row shows a date, an optional description, a link, and a connector line that is hidden on the
 * final row of the list.
 */
package com.mellabex.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.mellabex.R
import com.mellabex.model.user_details.CJourney

import kotlinx.android.synthetic.main.date_header.view.*
import kotlinx.android.synthetic.main.item_jounery_layout.view.*

class ChannelJourneyAdapter(var tempArray: ArrayList<CJourney>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    // Set from the parent in onCreateViewHolder.
    var context: Context? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        var viewHolder: RecyclerView.ViewHolder? = null

        if (viewType == 0) {
            viewHolder = HeaderHolder(LayoutInflater.from(context).inflate(R.layout.date_header, parent, false))
        } else
            viewHolder = ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_jounery_layout, parent, false))

        return viewHolder
    }

    override fun getItemCount(): Int {
        return tempArray.size
    }

    override fun getItemViewType(position: Int): Int {
        var data: CJourney = tempArray[position]

        // A null isHeader counts as a normal item.
        return if (data.isHeader ?: false) {
            0
        } else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only the two holder classes are ever created, so the cast in the else branch always
        // matches HeaderHolder.
        if (holder is ItemHolder) {
            holder.bind(position, tempArray[position])
        } else {
            (holder as HeaderHolder).bind(position, tempArray[position])
        }
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int, cJourney: CJourney) {
            itemView.timeView.text = cJourney.date

            // Empty or null descriptions collapse the view with GONE; because holders are
            // recycled, the VISIBLE branch is needed to restore it.
            if (!TextUtils.isEmpty(cJourney.description)) {
                itemView.tvDetailView.text = cJourney.description
                itemView.tvDetailView.visibility = View.VISIBLE
            } else {
                itemView.tvDetailView.visibility = View.GONE
            }
            itemView.tvLinkView.text = cJourney.link
            itemView.tvLinkView.setLinkTextColor(itemView.context.resources.getColor(R.color.color_tag))
            // Compares against the size of the whole list. With 5 entries, only position 4 hides
            // the line, and a header in the last slot means no item hides it.
            if (position + 1 == tempArray.size) {
                itemView.lineView.visibility = View.GONE
            } else itemView.lineView.visibility = View.VISIBLE

        }

    }

    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int, cJourney: CJourney) {
            // Header rows show only the entry's date.
            itemView.tvDate.text = cJourney.date
        }

    }

}
