/*
 * Binds a mixed list to a conversation inbox RecyclerView: Conversation entries become chat rows
 * and ProgressBarItem markers become a loading row. Each row bind builds a one-line preview from
 * the message type, the message text and who sent last, compared with the logged-in user from
 * MyApplication. It then loads the avatar through Glide with a letter placeholder from
 * getRequestOptions and styles the closed, unread, unassigned, support and overlay states. A row
 * click goes from the ViewHolder to onItemClick on this adapter, which resolves the position,
 * clears the unread count and hands the Conversation to the Callback. The list is stored as given,
 * not copied.
 */
package com.mellabex.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.datastructure.FuguAppConstant;
import com.mellabex.datastructure.MessageMode;
import com.mellabex.datastructure.MessageType;
import com.mellabex.datastructure.Overlay;
import com.mellabex.model.Conversation;
import com.mellabex.utils.ColorPicker.ColorGenerator;
import com.mellabex.utils.ColorPicker.TextDrawable;
import com.mellabex.utils.DateUtils;

import java.util.ArrayList;

/**
 * The adapter is also the ItemClickListener of every row ViewHolder it creates, so click handling
 * and the list it indexes stay in one place.
 */
public class ConversationChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemClickListener {

    /**
     * The view type that onCreateViewHolder inflates as a header; getItemViewType returns only
     * ITEM_PROGRESS_BAR or TYPE_ITEM.
     */
    private static final int TYPE_HEADER = 2;
    private static final int TYPE_ITEM = 1;

    /**
     * Value of Conversation.getMessage_type() for which the preview comes from getFileMessageData.
     */
    public static final int FILE_ITEM = 11;
    /**
     * Value of Conversation.getMessage_type() for which the preview comes from getMessageData.
     */
    public static final int VIDEO_CALL = 18;

    /**
     * View type returned for ProgressBarItem entries; it must differ from TYPE_ITEM and
     * TYPE_HEADER because onCreateViewHolder branches on it.
     */
    public static final int ITEM_PROGRESS_BAR = 3;
    private RecyclerView recyclerView;
    float density;
    private Handler handler = new Handler();
    Typeface boldFont, normalFont, semiBoldFont;
    /**
     * Compared with MessageType.SUPPORT_CHAT's ordinal for support conversations; -1 from the
     * shorter constructor never matches that ordinal, so the assignee tag stays hidden for those
     * rows.
     */
    private int chatType = -1;
    private Callback callback;
    private Activity activity;
    /**
     * Holds Conversation and ProgressBarItem objects side by side, which is why it is typed as
     * Object and cast on bind and click.
     */
    private ArrayList<Object> conversationList;

    /**
     * Built on the first getRequestOptions call and reused for every later avatar load.
     */
    private RequestOptions options;

    /**
     * Leaves chatType at -1; otherwise it matches the five-argument constructor.
     */
    public ConversationChatAdapter(ArrayList<Object> conversationList, Activity activity,
                                   Callback callback, RecyclerView recyclerView) {
        this.conversationList = conversationList;
        this.activity = activity;
        this.callback = callback;
        this.recyclerView = recyclerView;
        chatType = -1;
        // The fonts are read from assets once here rather than on every bind.
        density = activity.getResources().getDisplayMetrics().density;
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-SemiBold.ttf");
        normalFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        semiBoldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-SemiBold.ttf");
    }

    /**
     * chatType decides whether support conversations show the assignee tag.
     */
    public ConversationChatAdapter(ArrayList<Object> conversationList, Activity activity, Callback callback, RecyclerView recyclerView, int chatType) {
        this.conversationList = conversationList;
        this.chatType = chatType;
        this.activity = activity;
        this.callback = callback;
        this.recyclerView = recyclerView;
        density = activity.getResources().getDisplayMetrics().density;
        boldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-SemiBold.ttf");
        normalFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-Regular.ttf");
        semiBoldFont = Typeface.createFromAsset(activity.getAssets(), "fonts/TitilliumWeb-SemiBold.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        // Any type other than header and progress falls to the conversation row layout, which
        // onBindViewHolder then fills from a Conversation.
        if (type == TYPE_HEADER) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_header, viewGroup, false);
            return new ViewHolderHeader(view);
        } else if (type == ITEM_PROGRESS_BAR) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.custom_loading_list_item, viewGroup, false);
            return new ProgressBarViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_conversation, viewGroup, false);
            return new ViewHolder(view, this);
        }
    }

    /**
     * Returns the shared Glide options with a placeholder and error drawable showing the first
     * letter of name on a rounded square. The color comes from ColorGenerator.MATERIAL keyed by
     * the trimmed name, so the same name always gets the same color.
     */
    private RequestOptions getRequestOptions(String name) {
        int color = ColorGenerator.MATERIAL.getColor(name.trim());
        // Converts 4 dp to pixels for the letter tile's corners; at a density of 2 this is 8.0,
        // rounded to 8.
        float cornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, activity.getResources().getDisplayMetrics());


        // prepare info for character shown in image
        char[] chars = name.trim().trim().toCharArray();
        // Requires a non-blank name; the callers pass either a letter already checked to be
        // non-empty or the literal "v".
        char firstChar = chars[0];

        // build rounded drawable
        TextDrawable drawable = TextDrawable.builder()
                .buildRoundRect((firstChar + "").toUpperCase(), color, Math.round(cornerRadius));

        // The crop, priority, rounded-corner transform and cache strategy are set only once; only
        // the letter drawable changes between calls.
        if (options == null) {
            options = new RequestOptions();
            options = options.centerCrop().fitCenter()

                    .priority(Priority.HIGH)

                    .transform(new CenterCrop(), new RoundedCorners(10))


                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
        }

        // The placeholder and error are applied on each call so each row gets its own letter, for
        // example "m" giving an upper-case "M" tile.
        options.placeholder(drawable);
        options.error(drawable);

        return options;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position) {
        if (viewholder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) viewholder;
            // The cast assumes getItemViewType sent only Conversation entries to this holder type.
            Conversation conversation = (Conversation) conversationList.get(position);
            // Call and file messages get fixed sentences; every other type previews its text or,
            // when the text is empty, a photo or payment sentence.
            if (conversation.getMessage_type() == VIDEO_CALL) {
                viewHolder.tvMessage.setText(getMessageData(conversation));
            } else if (conversation.getMessage_type() == FILE_ITEM) {
                viewHolder.tvMessage.setText(getFileMessageData(conversation));
            } else {
                if (!TextUtils.isEmpty(conversation.getMessage())) {
                    String msg = conversation.getMessage();
                    // The literal "n/a", in any case, is shown as the localized attachment label.
                    if (msg.equalsIgnoreCase("n/a")) {
                        msg = activity.getString(R.string.attach);
                    }
                    // A sender type of 2 together with the logged-in user's id means the user sent
                    // the last message, so it is prefixed with "You: ". String concatenation turns
                    // the parsed Html into plain text, so tags are stripped and no styling
                    // remains.
                    if (conversation.getLast_sent_by_user_type().equals(2)
                            && conversation.getLast_sent_by_id().equals(MyApplication.getInstance().getUserData().getUserId())) {
                        viewHolder.tvMessage.setText("You: " + Html.fromHtml(msg));
                    } else if (conversation.getLast_sent_by_user_type().equals(2) && !conversation.getLast_sent_by_id().equals(MyApplication.getInstance().getUserData().getUserId())) {
                        if (conversation.getLast_sent_by_full_name().contains(" ")) {

                            try {
                                // Splits on single spaces and keeps the first word, so "Agent One"
                                // gives "Agent: " before the message.
                                String fName[] = conversation.getLast_sent_by_full_name().split("\\ ");
                                viewHolder.tvMessage.setText(fName[0] + ": " + Html.fromHtml(msg));
                            } catch (Exception ex) {
                                viewHolder.tvMessage.setText(conversation.getLast_sent_by_full_name() + ": " + Html.fromHtml(msg));
                            }
                        } else {
                            viewHolder.tvMessage.setText(conversation.getLast_sent_by_full_name() + ": " + Html.fromHtml(msg));
                        }
                    } else if (!TextUtils.isEmpty(conversation.getLast_sent_by_full_name())) {
                        if (conversation.getLast_sent_by_full_name().contains(" ")) {
                            try {
                                String fName[] = conversation.getLast_sent_by_full_name().split("\\ ");
                                viewHolder.tvMessage.setText(fName[0] + ": " + Html.fromHtml(msg));
                            } catch (Exception ex) {
                                viewHolder.tvMessage.setText(conversation.getLast_sent_by_full_name() + ": " + Html.fromHtml(msg));
                            }

                        } else {
                            viewHolder.tvMessage.setText(conversation.getLast_sent_by_full_name() + ": " + Html.fromHtml(msg));
                        }
                    } else {
                        // With no sender name, the message is shown as HTML without any prefix.
                        viewHolder.tvMessage.setText(Html.fromHtml(msg));

                    }
                } else {
                    // With no text, the preview states what was sent: type 19 reads as a payment
                    // and any other type as a photo, worded from the same three sender cases as
                    // above.
                    if (conversation.getLast_sent_by_user_type().equals(2)
                            && conversation.getLast_sent_by_id().equals(MyApplication.getInstance().getUserData().getUserId())) {
                        if (conversation.getMessage_type() == 19) {
                            viewHolder.tvMessage.setText("You sent a payment");
                        } else {
                            viewHolder.tvMessage.setText("You sent a photo");
                        }
                    } else if (conversation.getLast_sent_by_user_type().equals(2) && !conversation.getLast_sent_by_id().equals(MyApplication.getInstance().getUserData().getUserId())) {
                        if (conversation.getLast_sent_by_full_name().contains(" ")) {
                            try {
                                String fName[] = conversation.getLast_sent_by_full_name().split("\\ ");

                                viewHolder.tvMessage.setText(fName[0] + " sent a photo");
                            } catch (Exception ex) {
                                viewHolder.tvMessage.setText(conversation.getLast_sent_by_full_name() + " sent a photo");
                            }

                        } else {
                            viewHolder.tvMessage.setText(conversation.getLast_sent_by_full_name() + " sent a Photo");
                        }
                    } else {
                        // This branch covers senders not of type 2, so the user is always the
                        // receiver.
                        if (conversation.getMessage_type() == 19) {
                            viewHolder.tvMessage.setText("You received a payment");
                        } else {
                            viewHolder.tvMessage.setText("You received a photo");
                        }
                    }
                }
            }

            viewHolder.tvName.setText(conversation.getLabel());
            // Fallback letter for the avatar when the label gives none.
            String alphabet = "V";
            try {

                // A null label makes trim throw, which the outer catch handles by loading the
                // avatar with "v".
                if (!TextUtils.isEmpty(conversation.getLabel().trim())) {
                    try {
                        alphabet = conversation.getLabel().trim().substring(0, 1).toUpperCase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        alphabet = conversation.getLabel().trim();
                    }
                }

                if (TextUtils.isEmpty(alphabet)) {
                    alphabet = "V";
                }
                // Loads the user image as a bitmap; while it loads or if it fails, the letter tile
                // from getRequestOptions is shown.
                Glide.with(activity).asBitmap()
                        .apply(getRequestOptions(alphabet))
                        .load(conversation.getUserImage())

                        .into(viewHolder.ivChannelIcon);

            } catch (Exception e) {
                // Recovery path: the same image is loaded with a fixed "v" tile.
                e.printStackTrace();
                Glide.with(activity).asBitmap()
                        .apply(getRequestOptions("v"))
                        .load(conversation.getUserImage())

                        .into(viewHolder.ivChannelIcon);
            }
            // Closed chats show the closed tag, get the closed-chat name width and use the read
            // colour for name, message, time and assignee tag.
            if (conversation.getStatus() == MessageMode.CLOSED_CHAT.getOrdinal()) {
                viewHolder.tvClosed.setVisibility(View.VISIBLE);
                float closedChatWidth = activity.getResources().getDimension(R.dimen.fugu_name_width);
                viewHolder.tvName.setMaxWidth((int) closedChatWidth);
                viewHolder.tvName.
                        setTextColor(ContextCompat.getColor(activity, R.color.read_chat_text_color));
                viewHolder.tvMessage.
                        setTextColor(ContextCompat.getColor(activity, R.color.read_chat_text_color));
                viewHolder.tvTime.
                        setTextColor(ContextCompat.getColor(activity, R.color.read_chat_text_color));
                viewHolder.tvUnassigned.setBackgroundResource(R.drawable.bg_tag_color_rounded);
                viewHolder.tvUnassigned.
                        setTextColor(ContextCompat.getColor(activity, R.color.read_chat_text_color));
            } else {
                // Open chats get the open-chat name width, normal colours, a bold name and a
                // white-on-colour assignee tag.
                viewHolder.tvClosed.setVisibility(View.GONE);
                viewHolder.tvClosed.setFilters(new InputFilter[]{new InputFilter.LengthFilter(R.dimen.fugu_name_width_unClose)});
                float unclosedChatWidth = activity.getResources().getDimension(R.dimen.fugu_name_width_unClose);

                viewHolder.tvName.setMaxWidth((int) unclosedChatWidth);
                viewHolder.tvName.

                        setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                viewHolder.tvName.setTypeface(boldFont);
                viewHolder.tvMessage.
                        setTextColor(ContextCompat.getColor(activity, R.color.text_color));
                viewHolder.tvTime.
                        setTextColor(Color.parseColor("#b3bec9"));
                viewHolder.tvUnassigned.setBackgroundResource(R.drawable.bg_unassigned_color_rounded);
                viewHolder.tvUnassigned.
                        setTextColor(ContextCompat.getColor(activity, R.color.white));
            }
            // Runs after the open/closed block, so its message colour replaces the one set there.
            // Both branches set the same four properties so a recycled holder keeps nothing from
            // its previous row.
            if (!conversation.getUnreadCount().equals(0)) {
                viewHolder.tvUnread.setVisibility(View.VISIBLE);
                viewHolder.tvUnread.setText(String.valueOf(conversation.getUnreadCount()));
                viewHolder.tvMessage.setTypeface(normalFont);
                viewHolder.tvMessage.setTextColor(Color.BLACK);
                viewHolder.tvTime.setTypeface(boldFont);
            } else {
                viewHolder.tvUnread.setVisibility(View.GONE);
                viewHolder.tvMessage.setTypeface(boldFont);
                viewHolder.tvMessage.setTextColor(Color.parseColor("#b3bec9"));
                viewHolder.tvTime.setTypeface(normalFont);
            }
            if (conversation.isBotEnabled()) {
                viewHolder.tvBotInProgress.setVisibility(View.VISIBLE);
            } else {
                viewHolder.tvBotInProgress.setVisibility(View.GONE);
            }
            // An agent id of 0 or below means no agent is assigned. The tag's text is set again,
            // because a recycled holder may carry a support chat's text.
            if (conversation.getAgentId() <= 0) {
                viewHolder.tvUnassigned.setVisibility(View.VISIBLE);
                viewHolder.tvUnassigned.setText(activity.getString(R.string.unassigned));
            } else {
                viewHolder.tvUnassigned.setVisibility(View.GONE);
            }
            // A true getChatType marks a support conversation; this block overrides the tag
            // visibility, style and text set just above.
            if (conversation.getChatType()) {
                // Support rows show the assignee tag only when the adapter was built with the
                // support chat type.
                if (chatType == MessageType.SUPPORT_CHAT.getOrdinal()) {
                    viewHolder.tvUnassigned.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.tvUnassigned.setVisibility(View.GONE);
                }
                viewHolder.tvUnassigned.setBackgroundResource(R.drawable.bg_unassigned_color_rounded);
                viewHolder.tvUnassigned.setTextColor(ContextCompat.getColor(activity, R.color.white));

                // The tag reads unassigned for an agent id of 0 or less, "me" when the agent is
                // the logged-in user, and the agent's name otherwise.
                if (conversation.getAgentId() <= 0) {
                    viewHolder.tvUnassigned.setText(activity.getString(R.string.unassigned));
                } else if (conversation.getAgentId().intValue() == MyApplication.getInstance().getUserData().getUserId().intValue()) {
                    viewHolder.tvUnassigned.setText(activity.getString(R.string.me));
                } else {
                    viewHolder.tvUnassigned.setText(conversation.getAgentName());
                }

                // Marks the support chat that the logged-in user opened.
                if (conversation.getUserId().intValue() == MyApplication.getInstance().getUserData().getUserId().intValue()) {
                    viewHolder.tvMychat.setText(R.string.my_support_chat);
                    viewHolder.tvMychat.setVisibility(View.VISIBLE);
                    viewHolder.tvMychat.setBackgroundResource(R.drawable.bg_my_support_chat);
                    viewHolder.tvMychat.setTextColor(ContextCompat.getColor(activity, R.color.white));
                } else {
                    viewHolder.tvMychat.setVisibility(View.GONE);
                }
            } else {
                viewHolder.tvMychat.setVisibility(View.GONE);
            }

            // A null overlay or the DEFAULT ordinal hides the banner; re-opened, closed and
            // assigned each get their own icon, colour and text.
            if (conversation.getOverlay() != null && conversation.getOverlay() != Overlay.DEFAULT.getOrdinal()) {

                viewHolder.tvOverlay.setVisibility(View.VISIBLE);
                if (conversation.getOverlay() == Overlay.OPEN_CHAT.getOrdinal()) {
                    viewHolder.tvOverlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_re_opened, 0, 0, 0);
                    viewHolder.tvOverlay.setBackgroundColor(ContextCompat.getColor(activity, R.color.overlay_green_95));
                    viewHolder.tvOverlay.setText(activity.getResources().getString(R.string.conversation_re_opend));
                } else if (conversation.getOverlay() == Overlay.CLOSED_CHAT.getOrdinal()) {
                    viewHolder.tvOverlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_close, 0, 0, 0);
                    viewHolder.tvOverlay.setBackgroundColor(ContextCompat.getColor(activity, R.color.overlay_black_95));
                    viewHolder.tvOverlay.setText(activity.getResources().getString(R.string.conversation_closed));
                } else if (conversation.getOverlay() == Overlay.ASSIGNMENT.getOrdinal()) {
                    viewHolder.tvOverlay.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_chat_assigned, 0, 0, 0);
                    viewHolder.tvOverlay.setBackgroundColor(ContextCompat.getColor(activity, R.color.overlay_yellow_95));
                    viewHolder.tvOverlay.setText(activity.getResources().getString(R.string.conversation_assigned));
                }

            } else {
                viewHolder.tvOverlay.setVisibility(View.GONE);
            }


            // With an empty timestamp the time is cleared, so a recycled holder does not keep
            // another row's time.
            if (!TextUtils.isEmpty(conversation.getLastUpdatedAt())) {

                viewHolder.tvTime.setText(DateUtils.getInstance().getDateTimeToShow(conversation.getLastUpdatedAt()));
            } else {
                viewHolder.tvTime.setText("");
            }

            // Stops a countdown left on this holder so it does not keep running against the row
            // now bound here.
            if (viewHolder.timer != null) {
                viewHolder.timer.cancel();
            }

        } else if (viewholder instanceof ViewHolderHeader) {
            ViewHolderHeader header = (ViewHolderHeader) viewholder;
            // The header text always starts with the number 2 followed by the open conversations
            // label.
            header.tvHeader.setText(2 + " " + activity.getResources().getString(R.string.open_conversations));

        }
    }

    @Override
    public int getItemCount() {
        // A null list gives an empty inbox instead of an exception.
        if (conversationList == null || conversationList.size() == 0) {
            return 0;
        } else {
            return conversationList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every entry that is not a ProgressBarItem is treated as a row and later cast to
        // Conversation.
        if (conversationList.get(position) instanceof ProgressBarItem) {
            return ITEM_PROGRESS_BAR;
        } else {
            return TYPE_ITEM;
        }
    }

    @Override
    public void onItemClick(View clickedView, View itemView) {
        // Resolves the row from its view instead of storing the position in the holder, so it
        // follows insertions and removals; NO_POSITION means the view is not laid out and the
        // click is dropped.
        int position = recyclerView.getChildLayoutPosition(itemView);
        if (position != RecyclerView.NO_POSITION) {
            switch (clickedView.getId()) {
                case R.id.rlChat:
                    try {
                        // Hides the badge at once without waiting for a rebind.
                        itemView.findViewById(R.id.tvUnread).setVisibility(View.GONE);
                        Conversation conversation = (Conversation) conversationList.get(position);
                        // Zeroing the stored count keeps the badge hidden when the row is bound
                        // again.
                        conversation.setUnreadCount(0);
                        this.callback.onClick(position, conversation);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * Builds the file-message preview with the same sender rules as text messages; any sender not
     * of type 2 keeps the default "You received a file".
     */
    private String getFileMessageData(Conversation conversation) {
        String fileMsg = "You received a file";
        if (conversation.getLast_sent_by_user_type().equals(2)
                && conversation.getLast_sent_by_id().equals(MyApplication.getInstance().getUserData().getUserId())) {
            fileMsg = "You sent a file";
        } else if (conversation.getLast_sent_by_user_type().equals(2) && !conversation.getLast_sent_by_id().equals(MyApplication.getInstance().getUserData().getUserId())) {
            if (conversation.getLast_sent_by_full_name().contains(" ")) {

                // Keeps only the first word, so "Agent One" gives "Agent sent a file".
                String fName[] = conversation.getLast_sent_by_full_name().split("\\ ");

                fileMsg = fName[0] + " sent a file";
            } else {
                fileMsg = conversation.getLast_sent_by_full_name() + " sent a file";
            }


        }
        return fileMsg;
    }

    private String getMessageData(Conversation conversation) {
        // Defaults to "video"; a call type equal to the AUDIO constant's text, ignoring case,
        // makes it "voice".
        String callType = "video";
        if (!TextUtils.isEmpty(conversation.getCallType())
                && conversation.getCallType().equalsIgnoreCase(FuguAppConstant.CallType.AUDIO.toString())) {
            callType = "voice";
        }

        if (conversation.getMessageState() != null) {
            // state 2 marks a missed call
            if (conversation.getMessageState() == 2) {

                // Sender type 1 is the customer; the sentence names the assigned agent, or "You"
                // when isChatAssignToMe holds, for example "You missed a voice call with" followed
                // by the customer's name.
                if (conversation.getLast_sent_by_user_type() == 1) {
                    String customerName = conversation.getLast_sent_by_full_name();
                    if (isChatAssignToMe(conversation)) {
                        customerName = conversation.getLast_sent_by_full_name();
                        return "You missed a " + callType + " call with " + customerName;
                    } else {
                        customerName = conversation.getLast_sent_by_full_name();
                        return conversation.getAgentName() + " missed a " + callType + " call with " + customerName;
                    }
                } else {
                    // Otherwise the customer missed the call, and the other party is the sender's
                    // name or "you" when the sender is the logged-in user.
                    String agentName = conversation.getLast_sent_by_full_name();
                    if (conversation.getLast_sent_by_id().equals(MyApplication.getInstance().getUserData().getUserId())) {
                        agentName = "you";
                    }
                    return "Customer missed a " + callType + " call with " + agentName;
                }
            }
        }
        // A null state or any state other than 2 gives the neutral "The video call ended" or "The
        // voice call ended".
        return "The " + callType + " call ended";
    }

    /**
     * Compares int values, not Integer objects, so equal ids above the boxed cache range still
     * match.
     */
    private boolean isChatAssignToMe(Conversation conversation) {
        return conversation.getAgentId().intValue() == MyApplication.getInstance().getUserData().getUserId().intValue();
    }

    /**
     * Receives the clicked position and its Conversation after its unread count has been set to 0.
     */
    public interface Callback {
        void onClick(int position, Conversation conversation);
    }

    /**
     * Row holder for a Conversation; its views are looked up once here and rebound by
     * onBindViewHolder.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlChat;
        public TextView tvMessage;
        public TextView tvName;
        public TextView tvTime;
        public TextView tvUnread, tvClosed, tvMychat, tvUnassigned, tvBotInProgress, tvOverlay;
        /**
         * Cancelled on every bind so a countdown does not outlive the row it was started for.
         */
        public CountDownTimer timer;
        private ImageView ivChannelIcon;

        public ViewHolder(View view, final ItemClickListener listener) {
            super(view);
            this.rlChat = view.findViewById(R.id.rlChat);
            this.tvMessage = view.findViewById(R.id.tvMessage);
            this.tvName = view.findViewById(R.id.tvName);
            this.tvTime = view.findViewById(R.id.tvTime);
            this.tvUnread = view.findViewById(R.id.tvUnread);
            this.tvClosed = view.findViewById(R.id.tvClosed);
            this.tvMychat = view.findViewById(R.id.tvMychat);
            this.tvUnassigned = view.findViewById(R.id.tvUnassigned);
            this.tvBotInProgress = view.findViewById(R.id.tvBotInProgress);
            this.tvOverlay = view.findViewById(R.id.tvOverlay);
            this.ivChannelIcon = view.findViewById(R.id.ivChannelIcon);


            // Passes the item root along with rlChat so the listener can resolve the adapter
            // position from it.
            this.rlChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    listener.onItemClick(rlChat, itemView);
                }
            });

            // consume clicks on the overlay so they don't reach the row
            tvOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

        }
    }

    /**
     * Holder for the header layout; its text is set in onBindViewHolder.
     */
    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView tvHeader;

        public ViewHolderHeader(View view) {
            super(view);
            this.tvHeader = view.findViewById(R.id.tvHeader);
        }
    }


    /**
     * Holder for the loading row; onBindViewHolder binds nothing to it.
     */
    private static class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        public ProgressBarViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Marker entry: adding one to the list makes that position render as a loading row.
     */
    public static class ProgressBarItem {
    }
}
