/*
 * Binds each Message of a fixed list to one row of list_item_message. The bubble sits at the end
 * for agent messages and at the start otherwise. An image, a tap that opens a url, a custom
 * action's description and button lists, and a row of content buttons each appear only when the
 * message carries them. Each bind sets the visibility of every one of these optional parts for
 * both cases, because a recycled row keeps whatever the previous message left on it.
 */
package com.mellabex.adapters

import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.mellabex.R
import com.mellabex.datastructure.UserType
import com.mellabex.model.Message
import com.mellabex.utils.DateUtils
import com.mellabex.utils.LoadImageFile

/**
 * The messages of the chat screen: sender, text (or picture or file name) and time; the agent's
 * own side on the right.
 */
class ChatMessageAdapter(private val messages: List<Message>) : RecyclerView.Adapter<ChatMessageAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_message, parent, false))

    override fun getItemCount() = messages.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) = holder.bind(messages[position])

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val bubble = view.findViewById<LinearLayout>(R.id.llMessage)
        private val sender = view.findViewById<TextView>(R.id.tvSender)
        private val text = view.findViewById<TextView>(R.id.tvMessageText)
        private val image = view.findViewById<ImageView>(R.id.ivMessageImage)
        private val time = view.findViewById<TextView>(R.id.tvMessageTime)
        private val description = view.findViewById<RecyclerView>(R.id.rvDescription)
        private val actions = view.findViewById<RecyclerView>(R.id.rvActionButtons)
        private val buttons = view.findViewById<RecyclerView>(R.id.rvButtons)

        // Order matters here: the text is first set from the message or the file name, and is then
        // overwritten by the action title when a custom action is present.
        fun bind(message: Message) {
            (bubble.layoutParams as LinearLayout.LayoutParams).gravity =
                if (message.userType == UserType.AGENT.getOrdinal()) Gravity.END else Gravity.START
            sender.text = message.fullName
            // A null or empty body falls back to the file name; for example, a message "" with
            // fileName "report.pdf" shows "report.pdf".
            text.text = if (message.message.isNullOrEmpty()) message.fileName else message.message
            // Visibility and loading depend on the same test, so a recycled row that showed a
            // picture hides it for a message without one.
            image.visibility = if (message.imageUrl.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!message.imageUrl.isNullOrEmpty()) {
                LoadImageFile.getInstance().loadImage(itemView.context, message.imageUrl, R.drawable.placeholder, image)
            }
            time.text = DateUtils.getInstance().getDateTimeToShow(message.dateTime)
            // a file opens where it is kept
            itemView.setOnClickListener(if (message.url.isNullOrEmpty()) null else View.OnClickListener {
                it.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(message.url)))
            })
            // a payment request: its items and its buttons; a bot's message: its buttons
            val action = message.customAction
            description.visibility = if (action == null) View.GONE else View.VISIBLE
            // The action button list follows the description list's visibility, so the two show
            // only together, and only for a message with a custom action.
            actions.visibility = description.visibility
            if (action != null) {
                text.text = action.title
                description.adapter = CustomActionDescriptionAdapter(itemView.context, action.descriptionObjects)
                actions.adapter = CustomActionButtonsAdapter(itemView.context, action.actionButtons)
            }
            // The button row is shown only for a non-empty contentValue; its adapter gets the
            // whole message, the list view itself and the selected button id.
            buttons.visibility = if (message.contentValue.isNullOrEmpty()) View.GONE else View.VISIBLE
            if (!message.contentValue.isNullOrEmpty()) {
                buttons.adapter = ButtonsAdapter(itemView.context, message, message.contentValue, null, buttons, 1, message.selectedBtnId)
            }
        }
    }
}
