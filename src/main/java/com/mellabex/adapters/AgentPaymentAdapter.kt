/*
 * Fills a RecyclerView from one list of ActiveAgent entries, showing each entry as either a
 * section header or a tickable agent row, chosen by its status. getItemViewType maps status to a
 * view type, onCreateViewHolder inflates the matching layout, and onBindViewHolder passes the
 * entry at that position to the holder's bind. Tapping a row flips that entry's isChecked inside
 * the shared list, redraws the row and hands the whole list to the AgentTickListener. The list is
 * read with !!, so it must be set before the adapter is asked for items.
 */
package com.mellabex.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.callback.AgentTickListener
import com.mellabex.model.payment.ActiveAgent
import com.mellabex.utils.LoadImageFile
import com.mellabex.utils.SmoothCheckBox

import de.hdodenhof.circleimageview.CircleImageView

import java.util.ArrayList

class AgentPaymentAdapter(var agents: ArrayList<ActiveAgent>?, var listener: AgentTickListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * This is null until the first onCreateViewHolder, and each later call overwrites it with the
     * parent's context.
     */
    var context: Context? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        if (viewType == 1) {
            val view = LayoutInflater.from(context).inflate(R.layout.agent_listing, parent, false)
            return ViewHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.agent_listing_header, parent, false)
            return HeaderHolder(view)
        }
    }

    override fun getItemCount(): Int {
        return agents!!.size
    }

    /**
     * Status -100 or -101 gives type 2 (header); 1 and every other value, including null, gives
     * type 1 (agent row).
     */
    override fun getItemViewType(position: Int): Int {
        val objects = agents!![position]
        return when (objects.status) {
            1 -> 1
            -101 -> 2

            -100 -> 2

            else ->

                1
        }

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The holder class follows the view type (ViewHolder for 1, HeaderHolder otherwise), which
        // is why the cast in the else branch holds.
        if (holder is ViewHolder)
            holder.bind(position, agents!![position])
        else
            (holder as HeaderHolder).bind(position, agents!![position])
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int, agent: ActiveAgent) {
            // The row falls back to the email when fullName is null or empty.
            val name: String?
            if (TextUtils.isEmpty(agent.fullName)) {
                name = agent.email
            } else {
                name = agent.fullName
            }
            itemView.findViewById<TextView>(R.id.agentName).text = name

            // Status 1 shows "Active" or "Inactive" depending on isChecked; any other status shows
            // "Invited" or "Revoked", e.g. status 0 and ticked gives "Invited".
            agent.let {
                if (it.status != null && it.status == 1) {
                    if (agent.isChecked) {
                        itemView.findViewById<TextView>(R.id.status).text = "Active"
                    } else {
                        itemView.findViewById<TextView>(R.id.status).text = "Inactive"
                    }
                } else {
                    if (agent.isChecked) {
                        itemView.findViewById<TextView>(R.id.status).text = "Invited"
                    } else {
                        itemView.findViewById<TextView>(R.id.status).text = "Revoked"
                    }
                }

            }
            itemView.findViewById<TextView>(R.id.status).isEnabled = agent.isChecked

            if (!agent.isChecked) {
                itemView.findViewById<TextView>(R.id.agentName).setTextColor(ContextCompat.getColor(itemView.context, R.color.disable_color))
            } else {
                itemView.findViewById<TextView>(R.id.agentName).setTextColor(ContextCompat.getColor(itemView.context, R.color.text_color))
            }

            itemView.findViewById<SmoothCheckBox>(R.id.radioButton).setChecked(agent.isChecked, true)
            // The checkbox does not take taps itself; toggling goes through the card's click
            // listener below.
            itemView.findViewById<SmoothCheckBox>(R.id.radioButton).isClickable = false
            LoadImageFile.getInstance().loadImage(itemView.context, agent.userImage, R.drawable.agent_ic_profile_placeholder, itemView.findViewById<CircleImageView>(R.id.agentImage), 1)

            // the signed-in user's own entry cannot be toggled
            if (agent.userId == MyApplication.getInstance().userData!!.userId) {
                // For example, "Ann" becomes "Ann (You)"; userData must be non-null here or the !!
                // throws.
                itemView.findViewById<TextView>(R.id.agentName).text = name + " (You)"
                itemView.findViewById<CardView>(R.id.agentCard).isEnabled = false
                itemView.findViewById<CardView>(R.id.agentCard).isClickable = false
                itemView.findViewById<SmoothCheckBox>(R.id.radioButton).visibility = View.GONE

            } else {
                // Holders are reused, so every bind resets these properties; otherwise a recycled
                // row of the signed-in user would leave another agent's card disabled with its
                // checkbox hidden.
                itemView.findViewById<CardView>(R.id.agentCard).isEnabled = true
                itemView.findViewById<CardView>(R.id.agentCard).isClickable = true
                itemView.findViewById<SmoothCheckBox>(R.id.radioButton).visibility = View.VISIBLE
            }
            // A fresh listener is set on each bind and captures this row's agent, replacing the
            // one from the holder's previous entry.
            itemView.findViewById<CardView>(R.id.agentCard).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    agent.isChecked = !agent.isChecked
                    itemView.findViewById<TextView>(R.id.status).isEnabled = agent.isChecked
                    // Rebinding redraws the status text, name color and checkbox from the new
                    // isChecked.
                    notifyItemChanged(adapterPosition)
                    // The listener receives the full list with the change already applied, not
                    // only the toggled entry.
                    listener.agentTickChange(agents!!)
                }
            })
        }


    }

    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        fun bind(position: Int, agent: ActiveAgent) {
            // A header shows the entry's fullName as its section title.
            itemView.findViewById<TextView>(R.id.tvHeader).text = agent.fullName
        }


    }

}
