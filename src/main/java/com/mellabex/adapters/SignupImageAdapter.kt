/*
 * Shows a horizontal strip of image slots. A slot with an empty url is an add tile, and any other
 * slot shows its picture with a delete control. The adapter-level position is passed unchanged to
 * every holder, so the ImageAdpListener callbacks learn which strip a tap came from. Deletions
 * also carry the slot's own adapterPosition. Images load through Glide with a placeholder chosen
 * by file extension.
 */
package com.mellabex.adapters

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.mellabex.R
import com.mellabex.callback.ImageAdpListener
import com.mellabex.datastructure.FuguAppConstant
import com.mellabex.model.onBoard.ImageObj
import com.mellabex.utils.Utils

import java.util.ArrayList
import java.util.Locale

class SignupImageAdapter(
    val position: Int,
    var data: ArrayList<ImageObj>,
    var imageListener: ImageAdpListener
) :
    RecyclerView.Adapter<SignupImageAdapter.ViewHolder>() {


    var context: Context? = null
    lateinit var options: RequestOptions
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        context = parent.context
        return ViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.horizontal_scroll_image_item, parent, false),
            this@SignupImageAdapter.imageListener
        )
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The adapter-wide position is what goes to bind; index only selects the ImageObj.
     */
    override fun onBindViewHolder(viewHolder: ViewHolder, index: Int) {
        viewHolder.bind(
            this@SignupImageAdapter.position,
            data.get(index),
        )

    }

    /**
     * Ids equal the row index, so an item's id changes when rows before it are removed.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    class ViewHolder(
        itemView: View,
        var listener: ImageAdpListener
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(
            position: Int,
            imgData: ImageObj,
        ) {

            // Visibility is set both ways on each bind because holders are recycled between filled
            // and empty slots.
            if (TextUtils.isEmpty(imgData.url)) {
                itemView.findViewById<RelativeLayout>(R.id.addImage).visibility = View.VISIBLE
                itemView.findViewById<RelativeLayout>(R.id.imgFile).visibility = View.GONE
                itemView.findViewById<LinearLayout>(R.id.llDeleteImage).visibility = View.GONE
            } else {
                itemView.findViewById<RelativeLayout>(R.id.addImage).visibility = View.GONE
                itemView.findViewById<RelativeLayout>(R.id.imgFile).visibility = View.VISIBLE
                itemView.findViewById<LinearLayout>(R.id.llDeleteImage).visibility = View.VISIBLE

                // The extension is lowercased before the lookup, so an upper-case extension finds
                // the same IMAGE_MAP entry as its lower-case form. Unknown extensions fall back to
                // hippo_placeholder, which is used both while loading and on error.
                val extension = Utils.getExtension(imgData.url)
                val drawable =
                    FuguAppConstant.IMAGE_MAP[extension.lowercase(Locale.getDefault())]
                        ?: R.drawable.hippo_placeholder

                // The final transforms call applies a center crop followed by corners rounded by 3
                // pixels.
                val options = RequestOptions()
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(drawable)
                    .error(drawable)
                    .fitCenter()
                    .priority(Priority.HIGH).transforms(CenterCrop(), RoundedCorners(3))

                Glide.with(itemView.context)
                    .asBitmap()
                    .apply(options)
                    .load(imgData.url)
                    .into(itemView.findViewById<ImageView>(R.id.imgSnapshot))

            }
            // Listeners are set again on every bind so they capture this row's imgData. The add
            // tile reports a tap only while the url is still empty.
            itemView.findViewById<RelativeLayout>(R.id.addImage).setOnClickListener {
                if (TextUtils.isEmpty(imgData.url)) {
                    listener.onItemAdded(position)
                }
            }


            // A delete tap reports both the adapter-wide position and the row's current
            // adapterPosition; a tap on an empty slot is ignored.
            itemView.findViewById<LinearLayout>(R.id.llDeleteImage).setOnClickListener {
                if (TextUtils.isEmpty(imgData.url)) {
                } else {
                    listener.onItemDeleted(position, adapterPosition)
                }
            }


        }


    }


}
