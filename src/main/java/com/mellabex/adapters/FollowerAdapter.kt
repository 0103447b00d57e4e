/*
 * Shows a list of FollowerDatum entries, one inflated followers_listing row each, and writes only
 * the follower's name into the row. The list is a nullable field that every count and bind call
 * reads directly.
 */
package com.mellabex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.mellabex.R
import com.mellabex.model.get_deal_info.FollowerDatum

import java.util.ArrayList

class FollowerAdapter(var followers: ArrayList<FollowerDatum>?) :
    RecyclerView.Adapter<FollowerAdapter.ViewHolder>() {


    var context: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FollowerAdapter.ViewHolder {
        context = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.followers_listing, parent, false)
        )
    }

    override fun getItemCount(): Int {
        // The !! means followers must hold a non-null list before the RecyclerView asks for the
        // count, or a NullPointerException is thrown.
        return followers!!.size
    }

    override fun onBindViewHolder(viewHolder: FollowerAdapter.ViewHolder, position: Int) {
        viewHolder.bind(position, followers!!.get(position))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            position: Int,
            follower: FollowerDatum
        ) {

            itemView.findViewById<TextView>(R.id.followerName).setText(follower.name)
        }
    }
}
