/*
 * Shows a sign-up form in a RecyclerView, one row per CustomField in listData. Each field's
 * upper-cased fieldType picks a text input, an attachment strip, a done button or an empty row.
 * Text rows write what the user types straight back into listData and clear that field's error
 * flags, so the list itself holds the form's state. Attachment rows build a nested horizontal list
 * of ImageObj with a blank add slot while under the limit. Their add and delete events come back
 * here through ImageAdpListener, and deletions rewrite valueJson and rebind the row. The done
 * button and add events go to the OnClickListener given at construction.
 */
package com.mellabex.adapters

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.OnTouchListener
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.mellabex.R
import com.mellabex.callback.ImageAdpListener
import com.mellabex.callback.OnClickListener
import com.mellabex.model.onBoard.CustomField
import com.mellabex.model.onBoard.ImageObj
import com.mellabex.utils.androidtagview.Utils
import java.util.Locale

/**
 * The list and listener are both public vars; updateData is the path that also refreshes the rows
 * when the list is replaced.
 */
class SignupOnBoardAdapter(
    var listData: ArrayList<CustomField>,
    var listener: OnClickListener
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>(), ImageAdpListener {
    /**
     * One pool shared by every attachment row's nested list, so image item views can be reused
     * from one attachment row to another.
     */
    private val viewPool = RecyclerView.RecycledViewPool()
    /**
     * Set from the parent in onCreateViewHolder; stays null until the first row is created.
     */
    var context: Context? = null
    /**
     * The adapter does not change listData here; the nested list's position is passed on unchanged
     * to the listener, which decides what adding means.
     */
    override fun onItemAdded(position: Int) {
        listener.onViewClicked(position)
    }

    /**
     * arrPos is the field's index in listData and position is the index inside that field's
     * attachment list. The method edits a copy, then assigns the copy to valueJson and rebinds
     * only that row. Any exception, such as a failed cast or an index out of range, is swallowed.
     * If it happens before the assignment, valueJson is left as it was.
     */
    override fun onItemDeleted(arrPos: Int, position: Int) {
        val items = arrayListOf<ImageObj>()
        try {
            val listData = listData[arrPos]
            if (listData.valueJson != null) {
                items.addAll(listData.valueJson as Collection<ImageObj>)
                items.removeAt(position)
                // The limit defaults to 2 unless maximumAttachment is positive. For example, 5
                // gives 5, while null or 0 gives 2. bind uses the same rule.
                var maxData = 2
                val maxSize = listData.maximumAttachment
                if (maxSize != null && maxSize > 0) {
                    maxData = maxSize
                }

                // Restore the empty "add" slot once the list drops below the limit
                if (items.size == maxData) {
                    // Example with a limit of 2: three stored entries minus one leaves two, so a
                    // blank ImageObj("", "") is appended to the stored list.
                    items.add(ImageObj("", ""))
                }
                listData.valueJson = items
                // Rebinding runs CustomFieldFile.bind again, which builds a new nested adapter
                // from the updated valueJson.
                notifyItemChanged(arrPos)

            }

        } catch (_: Exception) {

        }
    }

    /**
     * viewType comes from getItemViewType. 0, 1 and 2 get their own layouts, and any other value
     * falls through to the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        context = parent.context
        com.mellabex.utils.Log.d("viewType", "viewType = $viewType")
        var viewHolder: RecyclerView.ViewHolder
        if (viewType == 0) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.hippo_layout_custom_field_text, parent, false
            )
            viewHolder = CustomFieldTextView(view)
        } else if (viewType == 1) {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.layout_custom_field_attachment, parent, false
            )
            viewHolder = CustomFieldFile(view)
        } else if (viewType == 2) {
            viewHolder = CustomActionField(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.hippo_action_button,
                    parent,
                    false
                )
            )
        } else {
            viewHolder = CustomEmptyField(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.empty_layout_item,
                    parent,
                    false
                )
            )

        }
        return viewHolder
    }

    /**
     * Only the reference is swapped. The text watchers index listData when an event fires, so
     * after this call they write into the new list.
     */
    fun updateData(listData: ArrayList<CustomField>) {
        this.listData = listData
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return listData.size
    }

    /**
     * Upper-casing makes "email" and "Email" map to the same row type. An unlisted type such as
     * "DATE" gets 3, whose bind does nothing.
     */
    override fun getItemViewType(position: Int): Int {

        // 0: text input, 1: attachments, 2: done button, 3: empty
        val field =
            when (this@SignupOnBoardAdapter.listData[position].fieldType.uppercase()) {
                "TEXT", "NUMBER", "EMAIL", "TELEPHONE", "TEXTAREA" -> 0
                "DOCUMENT" -> 1
                "ACTION_BUTTON_DONE" -> 2
                else -> 3

            }
        // This runs on every call, including once per bind, because onBindViewHolder calls this
        // method again.
        com.mellabex.utils.Log.e(
            "TAG",
            "field type = " + listData[position].fieldType.uppercase()
        )
        return field


    }

    /**
     * The holder is cast to the class matching the recomputed type. So a field's fieldType must
     * not change after its row was created unless the adapter is notified; otherwise the cast
     * fails.
     */
    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {

        val viewType = getItemViewType(position)
        if (viewType == 0) {
            (viewHolder as CustomFieldTextView).bind(position, listData[position])
        } else if (viewType == 1) {
            (viewHolder as CustomFieldFile).bind(position, listData[position], this)
        }


        else if (viewType == 2) {
            (viewHolder as CustomActionField).bind(position,listData[position])
        }
        else {
            (viewHolder as CustomEmptyField).bind(position,listData[position])
        }
    }


    inner class CustomFieldFile(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Sets the label, with " *" appended when the field is required, and fills the nested
         * list. The with block's last expression, the rvImages view, is the return value.
         */
        fun bind(position: Int, dataModel: CustomField, imageListener: ImageAdpListener): RecyclerView =
            with(itemView) {
                val rvImages = itemView.findViewById<RecyclerView>(R.id.rvImages)
                val manager = LinearLayoutManager(rvImages.context, RecyclerView.HORIZONTAL, false)
                if (dataModel.isRequired) {
                    itemView.findViewById<TextView>(R.id.tvCustomFieldLabel).text =
                        dataModel.title + " *"
                } else {
                    itemView.findViewById<TextView>(R.id.tvCustomFieldLabel).text = dataModel.title

                }

                itemView.findViewById<RecyclerView>(R.id.rvImages).apply {
                    layoutManager = manager
                    // A fresh list is built here, so the blank add slot appended below goes only
                    // to the nested adapter, not into dataModel.valueJson.
                    val items = arrayListOf<ImageObj>()
                    try {
                        if (dataModel.valueJson != null) {
                            items.addAll(dataModel.valueJson as Collection<ImageObj>)
                        }
                    } catch (_: Exception) {

                    }
                    // Same limit rule as onItemDeleted.
                    var maxData = 2
                    val maxSize = dataModel.maximumAttachment
                    if (maxSize != null && maxSize > 0) {
                        maxData = maxSize
                    }

                    // With a limit of 2, one stored image shows as [image, blank]. Two stored
                    // images show no blank, so no add slot appears.
                    if (items.size < maxData) {
                        items.add(ImageObj("", ""))
                    }
                    // Passes the holder's current adapterPosition, not the position argument,
                    // along with this adapter as the listener for add and delete events.
                    adapter = SignupImageAdapter(
                        adapterPosition,
                        items,
                        imageListener,
                    )
                    // Every nested list is attached to the outer adapter's single pool.
                    setRecycledViewPool(viewPool)

                }
                itemView.findViewById<RecyclerView>(R.id.rvImages)

            }


    }




    inner class CustomActionField(itemView: View) : RecyclerView.ViewHolder(itemView){
        fun bind(position: Int,dataModel: CustomField){
            // Text, colour, background and click listener are all set again on every bind, so a
            // recycled button never keeps an earlier row's title or listener.
            itemView.findViewById<AppCompatButton>(R.id.button).text =dataModel.title
            itemView.findViewById<AppCompatButton>(R.id.button).setTextColor(
                Color.parseColor(
                    "#FFFFFF"
                )
            )
            // setBackgroundDrawable is used below API 16, where setBackground does not exist; from
            // 16 on, setBackground is used.
            if (Build.VERSION.SDK_INT < 16)
                itemView.findViewById<AppCompatButton>(R.id.button)
                    .setBackgroundDrawable(ContextCompat.getDrawable(itemView.context,R.drawable.primary_selector));
            else
                itemView.findViewById<AppCompatButton>(R.id.button)
                    .setBackground(ContextCompat.getDrawable(itemView.context,R.drawable.primary_selector));
            itemView.findViewById<AppCompatButton>(R.id.button).setOnClickListener {
                // The click passes no position or data; the listener has to read the form state
                // from the list it shares with this adapter.
                listener.onDoneClick()
            }
        }

    }
    inner class CustomFieldTextView(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        // The row's one watcher; a rebind replaces it.
        private var textWatcher: TextWatcher? = null
        /**
         * Re-enables the field on each bind, then sets the label, text, hint, error state, input
         * type and layout for the row.
         */
        fun bind(position: Int, dataModel: CustomField) = with(itemView) {
            itemView.findViewById<EditText>(R.id.etCustomFieldValue).isEnabled = true
            try {
                // Capitalises the first character with the default locale, so "email" becomes
                // "Email". An empty title makes substring throw, and the catch below then uses the
                // raw title.
                val firstCharCapital =
                    dataModel.title.substring(0, 1).uppercase(Locale.getDefault()) + dataModel.title.substring(1)
                if (dataModel.isRequired) {
                    itemView.findViewById<TextView>(R.id.tvCustomFieldLabel).text =
                        "$firstCharCapital *"
                } else {
                    itemView.findViewById<TextView>(R.id.tvCustomFieldLabel).text =
                        firstCharCapital
                }
            } catch (e: Exception) {
                if (dataModel.isRequired) {
                    itemView.findViewById<TextView>(R.id.tvCustomFieldLabel).text =
                        dataModel.title + " *"
                } else {
                    itemView.findViewById<TextView>(R.id.tvCustomFieldLabel).text = dataModel.title

                }

            }

            // The text is always set or cleared, because a recycled EditText still holds the
            // previous row's text.
            if (!TextUtils.isEmpty(dataModel.value)) {
                itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                    .setText(dataModel.value)
            } else {
                itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                    .setText("")
            }
            itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                .setHint(dataModel.placeholder)
            // An error is shown only when isError is set and the message is not empty; otherwise
            // any error left from an earlier row is cleared.
            if (dataModel.isError && !TextUtils.isEmpty(dataModel.errorMsg)) {
                itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                    .setError(dataModel.errorMsg)
            } else {
                itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                    .setError(null)

            }
            // Matches the same upper-cased names as getItemViewType, so every row bound here takes
            // one of the five named branches.
            when (dataModel.fieldType.uppercase()) {
                "TEXTAREA" -> {
                    // Multi-line text with sentence capitalisation, limited to 4 visible lines.
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                        .setInputType(
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES or InputType.TYPE_TEXT_FLAG_MULTI_LINE
                        )
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                        .setMaxLines(4)
                    // A textarea gets a fixed 80dp height with top gravity. The other branches
                    // reset to WRAP_CONTENT and centre gravity, because recycled views keep these
                    // settings.
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                        .layoutParams.height =
                        Utils.dp2px(itemView.context, 80F).toInt()
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                        .gravity = Gravity.TOP
                    // Let the multi-line field scroll itself instead of the parent list while focused
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                        .setOnTouchListener(OnTouchListener { v, event ->
                            if (itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                                    .hasFocus()
                            ) {
                                // While the field has focus, the parent is asked not to intercept
                                // touches, so drags scroll the text instead of the list. An
                                // ACTION_SCROLL event lifts that request and is consumed. Every
                                // other event returns false, so the EditText still handles it
                                // normally.
                                v.parent.requestDisallowInterceptTouchEvent(true)
                                when (event.action and MotionEvent.ACTION_MASK) {
                                    MotionEvent.ACTION_SCROLL -> {
                                        v.parent.requestDisallowInterceptTouchEvent(false)
                                        return@OnTouchListener true
                                    }
                                }
                            }
                            false
                        })
                }
                "NUMBER" -> {
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue).layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue).gravity =
                        Gravity.CENTER_VERTICAL
                    // The decimal flag allows input like "12.5". No signed flag is set, so a minus
                    // sign is not accepted.
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                        .setInputType(
                            InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                        )
                }

                "EMAIL" -> {
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue).layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue).gravity =
                        Gravity.CENTER_VERTICAL
                    // Text class with the email-address variation, which usually gives a keyboard
                    // with "@" and no auto-capitalisation.
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                        .setInputType(
                            InputType.TYPE_CLASS_TEXT
                                    or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                        )
                }
                "TELEPHONE" -> {
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue).layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue).gravity =
                        Gravity.CENTER_VERTICAL
                    // Phone class, which gives a dial-pad style keyboard.
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                        .setInputType(InputType.TYPE_CLASS_PHONE)
                }
                "TEXT" -> {
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue).layoutParams.height =
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue).gravity =
                        Gravity.CENTER_VERTICAL
                    // Single-line text with sentence capitalisation.
                    itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                        .setInputType(
                            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                        )
                }
                else -> {}
            }
            // The watcher of an earlier bind is removed, so the row keeps just one.
            itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                .removeTextChangedListener(textWatcher)
            // A new watcher is made for each bind and stored in textWatcher, so the next bind can
            // remove exactly this one.
            textWatcher = object : TextWatcher {
                override fun beforeTextChanged(
                    s: CharSequence,
                    start: Int,
                    count: Int,
                    after: Int
                ) {
                }

                override fun onTextChanged(
                    s: CharSequence,
                    start: Int,
                    before: Int,
                    count: Int
                ) {
                    // Writes the trimmed text back into the list on every keystroke, so the
                    // list model always holds the current value. It uses adapterPosition
                    // rather than the bound position because the list can shift after binding.
                    listData[adapterPosition].value =
                        itemView.findViewById<EditText>(R.id.etCustomFieldValue).text.toString()
                            .trim()

                }

                // The model's error flag and message are cleared only when the text is not empty.
                // Emptying the field does not bring back an earlier error; that needs the caller
                // to set isError again and rebind.
                override fun afterTextChanged(s: Editable) {
                    com.mellabex.utils.Log.e("afterText", "~~~~~~~~~~~~> $s")
                    if (!TextUtils.isEmpty(s.toString())) {
                        listData[adapterPosition].isError = false
                        listData[adapterPosition].errorMsg = ""
                    }
                }
            }
            itemView.findViewById<EditText>(R.id.etCustomFieldValue)
                .addTextChangedListener(textWatcher)
        }
    }

    /**
     * Rows of unknown field types use this holder; its bind sets nothing, so the row shows only
     * the empty layout.
     */
    inner class CustomEmptyField(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(position: Int, dataModel: CustomField) {
        }
    }


}
