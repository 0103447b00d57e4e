/*
 * Shows DateModel entries as checkboxes that allow at most one selection. A user tap toggles the
 * tapped entry and clears every other entry in the shared list. It then reports the tap to the
 * listener and redraws all rows. The selection is written into the DateModel objects themselves,
 * so whoever holds the same list sees the change.
 */
package com.mellabex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.recyclerview.widget.RecyclerView

import com.mellabex.R
import com.mellabex.callback.OnAnayticsListener
import com.mellabex.model.DateModel

class DateAdapter(
        private var data: ArrayList<DateModel>?,
        private var listener: com.mellabex.callback.OnAnayticsListener?
) : RecyclerView.Adapter<DateAdapter.ViewHolder>() {

    /**
     * Set from the parent in onCreateViewHolder.
     */
    private var context: Context? = null

    fun getData(): ArrayList<DateModel>? {
        return data
    }

    fun getListener(): OnAnayticsListener? {
        return listener
    }

    fun setData(data: ArrayList<DateModel>?) {
        this.data = data
    }

    fun setListener(listener: OnAnayticsListener?) {
        this.listener = listener
    }

    fun getContext(): Context? {
        return context
    }

    fun setContext(context: Context?) {
        this.context = context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        val view =
            LayoutInflater.from(context).inflate(R.layout.list_item_date, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        // Throws if no list has been set.
        return data!!.size
    }

    override fun onBindViewHolder(holder: ViewHolder, pos: Int) {
        holder.bind(pos, data!!.get(pos))
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
                position: Int,
                dataModel: DateModel
        ) {
            itemView.findViewById<CheckBox>(R.id.cbDate).text = dataModel.text
            // Throws if isSelected is null. On a recycled row, this call can fire the listener
            // left over from the row's previous bind.
            itemView.findViewById<CheckBox>(R.id.cbDate).isChecked = dataModel.isSelected!!

            itemView.findViewById<CheckBox>(R.id.cbDate)
                    .setOnCheckedChangeListener(object :
                            CompoundButton.OnCheckedChangeListener {
                        override fun onCheckedChanged(
                                buttonView: CompoundButton,
                                isChecked: Boolean
                        ) {
                            // isPressed screens out changes made in code, such as the isChecked
                            // assignment in bind, so only real taps change the data.
                            if (buttonView.isPressed) {
                                val listSize = data!!.size
                                // With three entries and entry 1 selected, tapping entry 2 sets 0
                                // and 1 to false and toggles 2 to true. Tapping entry 2 again
                                // toggles it to false, leaving nothing selected.
                                for (i in 0 until listSize) {
                                    if (adapterPosition == i) {
                                        data!![i].isSelected = !data!![i].isSelected!!
                                    } else {
                                        data!![i].isSelected = false
                                    }
                                }

                                // Sends the position at tap time, with the entry's text as both
                                // string arguments.
                                listener?.onClick(adapterPosition, dataModel.text, dataModel.text)
                                // A full refresh is needed so the previously checked box in
                                // another row is drawn unchecked.
                                notifyDataSetChanged()
                            }
                        }

                    })

        }
    }

}
