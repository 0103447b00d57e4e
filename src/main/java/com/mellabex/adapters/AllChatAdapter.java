/*
 * Shows the conversation list, mixing Conversation rows with ProgressBarItem placeholders that
 * render as a loading row. getItemViewType picks the row kind from each element's class, and
 * onCreateViewHolder inflates the matching layout. onBindViewHolder fills chat rows with message,
 * label, channel, sender prefix, unread badge and relative time. A tap on a chat row goes to the
 * Callback with its position and the Conversation found there.
 */
package com.mellabex.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.model.Conversation;
import com.mellabex.utils.DateUtils;

import java.util.ArrayList;

public class AllChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int ITEM_PROGRESS_BAR = 3;

    private static final int TYPE_HEADER = 2;
    private static final int TYPE_ITEM = 1;

    /**
     * Elements are either Conversation or ProgressBarItem; any other object would fail the
     * Conversation cast when bound.
     */
    private ArrayList<Object> allChatList;
    private Activity activity;
    private Callback callback;
    private RecyclerView recyclerView;

    public interface Callback {
        void onClick(int position, Conversation conversation);
    }

    /**
     * Holds no data; adding one to the list is what makes a loading row appear, because
     * getItemViewType checks only the element's class.
     */
    public static class ProgressBarItem { // Dummy class.
        public ProgressBarItem() {
            // No implementations here.
        }
    }

    public AllChatAdapter(final ArrayList<Object> allChatList, Activity activity, Callback callback, RecyclerView recyclerView) {
        this.allChatList = allChatList;
        this.activity = activity;
        this.callback = callback;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_HEADER) {
            // Generate ViewHolder for Header
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header, parent, false);
            return new ViewHolderHeader(view);
        } else if (viewType == ITEM_PROGRESS_BAR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_loading_list_item, parent, false);
            return new ProgressBarViewHolder(view);
        } else {
            // Generate ViewHolder for Normal Chat
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat, parent, false);
            return new ViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final Conversation conversation = (Conversation) allChatList.get(position);

            // The click listener reads this tag back, so a tap uses the index from the latest bind
            // of this view.
            viewHolder.rlChat.setTag(position);
            viewHolder.tvMessage.setText(conversation.getMessage());
            viewHolder.tvName.setText(conversation.getLabel());

            // TextUtils.isEmpty treats null as empty, so a missing channel hides the label; both
            // branches set visibility because recycled views keep their last state.
            if (!TextUtils.isEmpty(conversation.getBotChannelName())) {
                viewHolder.tvChannelName.setVisibility(View.VISIBLE);
                viewHolder.tvChannelName.setText(conversation.getBotChannelName());
            } else {
                viewHolder.tvChannelName.setVisibility(View.GONE);
            }

            // Compares the conversation's user id with the signed-in user held by MyApplication to
            // choose the "you" or "user" prefix.
            if (conversation.getUserId() == MyApplication.getInstance().getUserData().getUserId()) {
                viewHolder.tvMessenger.setText(activity.getString(R.string.you_colon));
            } else {
                viewHolder.tvMessenger.setText(activity.getString(R.string.user_colon));
            }

            // Any nonzero unread count shows the badge with its number.
            if (!conversation.getUnreadCount().equals(0)) {
                viewHolder.tvUnread.setVisibility(View.VISIBLE);
                viewHolder.tvUnread.setText(String.valueOf(conversation.getUnreadCount()));
            } else {
                viewHolder.tvUnread.setVisibility(View.GONE);
            }

            // The stored last-updated time is converted to local time first, then turned into
            // relative text by DateUtils.
            viewHolder.tvTime.setText(DateUtils.getInstance().getRelativeDate(DateUtils.getInstance().convertToLocal(conversation.getLastUpdatedAt()), true));

            viewHolder.rlChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the tag rather than the captured position, then looks the item up again
                    // in the current list.
                    int position = (int) view.getTag();
                    Conversation conversation1 = (Conversation) allChatList.get(position);
                    callback.onClick(position, conversation1);
                }
            });
        } else if (holder instanceof ViewHolderHeader) {
            ViewHolderHeader viewHolderHeader = (ViewHolderHeader) holder;
            // Header text is a fixed count followed by the localized open-conversations string.
            viewHolderHeader.tvHeader.setText("2" + " " + activity.getResources().getString(R.string.open_conversations));
        }
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing.
        if (allChatList == null || allChatList.size() == 0) {
            return 0;
        } else {
            return allChatList.size();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only ProgressBarItem elements get the loading type; everything else is bound as a chat
        // row.
        if (allChatList.get(position) instanceof ProgressBarItem) {
            return ITEM_PROGRESS_BAR;
        } else {
            return TYPE_ITEM;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlChat;
        public TextView tvMessage, tvName, tvChannelName, tvMessenger, tvTime, tvUnread;

        public ViewHolder(View itemView) {
            super(itemView);
            rlChat = itemView.findViewById(R.id.rlChat);
            tvMessage = itemView.findViewById(R.id.tvMessage);
            tvName = itemView.findViewById(R.id.tvName);
            tvChannelName = itemView.findViewById(R.id.tvChannelName);
            tvMessenger = itemView.findViewById(R.id.tvMessenger);
            tvTime = itemView.findViewById(R.id.tvTime);
            tvUnread = itemView.findViewById(R.id.tvUnread);
        }
    }

    /**
     * Holds no views, since the loading layout needs no binding and onBindViewHolder skips it.
     */
    private static class ProgressBarViewHolder extends RecyclerView.ViewHolder {
        public ProgressBarViewHolder(View v) {
            super(v);
        }
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView tvHeader;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
        }
    }
}
