/*
 * Lists saved payment plans and sends taps on each row back to an OnPlanListener. The adapter
 * starts empty, and setData swaps in a new list and redraws every row. Each bind labels the plan
 * as Business, Self or the owner's full name. It shows the delete icon only for the current user's
 * own non-business plans, and only when hideDelete is false. isEditable chooses between the edit
 * callback and the plain click callback.
 */
package com.mellabex.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.mellabex.MyApplication
import com.mellabex.R
import com.mellabex.callback.OnPlanListener
import com.mellabex.model.payment.PlanData
import com.mellabex.utils.DateUtils

import java.util.ArrayList

class SavedPlanAdapter(
    var onPlanListener: OnPlanListener,
    var hideDelete: Boolean,
    var isEditable: Boolean
) :
    RecyclerView.Adapter<SavedPlanAdapter.ViewHolder>() {

    var context: Context? = null
    var arrayList: ArrayList<PlanData> = ArrayList()


    /**
     * The caller's list becomes the adapter's backing list without a copy, and
     * notifyDataSetChanged makes every visible row rebind.
     */
    fun setData(arrayList: ArrayList<PlanData>) {
        this.arrayList = arrayList
        notifyDataSetChanged()
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.item_saved_plan, parent, false)
        )
    }

    override fun getItemCount(): Int {
        return arrayList.size
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {

        viewHolder.bind(arrayList.get(position), onPlanListener, hideDelete, isEditable)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            data: PlanData,
            onPlanListener: OnPlanListener,
            hideDelete: Boolean,
            isEditable: Boolean
        ) {


            itemView.findViewById<TextView>(R.id.planidValue).text = data.planId.toString()
            itemView.findViewById<TextView>(R.id.planNameValue).text = data.planName.toString()
            // The icon is hidden on every bind first, because rows are recycled and a row that
            // once showed it would otherwise keep it for another plan.
            itemView.findViewById<ImageView>(R.id.delete).visibility = View.GONE //Delete Button
            //if plan type is business plan
            if (data.type == 2) {
                itemView.findViewById<TextView>(R.id.planTypeValue).text = "Business"
            } else {
                //Check if the plan belongs to the current user
                val planUserId = data.userId
                // The owner check compares against the application's current user data, so that
                // data must be present before rows are bound.
                val currentUserData = MyApplication.getInstance().userData
                if (planUserId == currentUserData.userId) {
                    itemView.findViewById<TextView>(R.id.planTypeValue).text = "Self"
                    if (!hideDelete)//Hide the delete button if parameter is true
                        itemView.findViewById<ImageView>(R.id.delete).visibility = View.VISIBLE
                } else {
                    itemView.findViewById<TextView>(R.id.planTypeValue).text = data.fullName.toString()
                }
            }

            // The server timestamp pattern and the display pattern are passed to
            // DateUtils.convertToLocal, and its result is shown as it comes back.
            var updatedDate = DateUtils.getInstance().convertToLocal(
                data.updatedAt,
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "MMM dd, yyyy, hh:mm aa"
            )


            itemView.findViewById<TextView>(R.id.updatedValue).text = updatedDate

            // adapterPosition is read when the tap happens rather than at bind time, so callbacks
            // get the row's current position.
            itemView.findViewById<RelativeLayout>(R.id.relative).setOnClickListener {

                // In edit mode a business plan (type 2) only shows a toast, and any other plan
                // goes to onPlanEditView. Outside edit mode every plan goes to onPlanClicked.
                if (isEditable) {
                    if (data != null && data.type == 2) {
                        Toast.makeText(
                            itemView.context,
                            "You can't edit the business plan",
                            Toast.LENGTH_SHORT
                        ).show()
                    } else {
                        onPlanListener.onPlanEditView(adapterPosition, data)
                    }
                } else {
                    onPlanListener.onPlanClicked(adapterPosition, data)
                }

            }

            itemView.findViewById<ImageView>(R.id.delete).setOnClickListener {
                onPlanListener.onDeleteClicked(adapterPosition, data)
            }


        }





    }
}
