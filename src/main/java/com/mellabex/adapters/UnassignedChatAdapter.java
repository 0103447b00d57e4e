/*
 * Renders a list of mixed objects into a RecyclerView, where Conversation elements become chat
 * rows and ProgressBarItem elements become a loading row. getItemViewType picks each row's type
 * from the element's runtime class, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder fills chat rows. A tap on a chat row passes its position and conversation to
 * the Callback. The adapter keeps the caller's list by reference, so it shares that list with the
 * caller.
 */
package com.mellabex.adapters;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.model.Conversation;
import com.mellabex.utils.DateUtils;

import java.util.ArrayList;

public class UnassignedChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private Callback callback;
    /**
     * Elements must be Conversation or ProgressBarItem, because any other element is typed as a
     * chat row and then fails the Conversation cast when it is bound.
     */
    private ArrayList<Object> unassignedChatList;

    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    public static final int ITEM_PROGRESS_BAR = 3;

    public UnassignedChatAdapter(ArrayList<Object> unassignedChatList, Activity activity, Callback callback) {
        this.unassignedChatList = unassignedChatList;
        this.activity = activity;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        // Any view type other than header or progress, including TYPE_ITEM, gets the chat row
        // layout.
        if (viewType == TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header, parent, false);
            viewHolder = new ViewHolderHeader(view);
        } else if (viewType == ITEM_PROGRESS_BAR) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_loading_list_item, parent, false);
            viewHolder = new ProgressBarViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat, parent, false);
            viewHolder = new UnassignedChatAdapter.ViewHolder(view);
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // A ProgressBarViewHolder matches neither branch, so loading rows get no data.
        if (holder instanceof ViewHolder) {
            ViewHolder customHolder = (ViewHolder) holder;
            Conversation unassignedChat = (Conversation) unassignedChatList.get(position);

            // Each bind stores the current position as the tag, and the click listener reads it
            // back at tap time.
            customHolder.rlChat.setTag(position);

                customHolder.tvName.setText(unassignedChat.getLabel());
                customHolder.tvMessage.setText(unassignedChat.getMessage());
                // A null or empty channel name hides the view with GONE, so it takes no space.
                // VISIBLE is set again here because a recycled row may have been hidden.
                if (!TextUtils.isEmpty(unassignedChat.getBotChannelName())) {
                    customHolder.tvChannelName.setVisibility(View.VISIBLE);
                    customHolder.tvChannelName.setText(unassignedChat.getBotChannelName());
                } else {
                    customHolder.tvChannelName.setVisibility(View.GONE);
                }
                // The prefix is "you" when the conversation's user id equals the logged-in user's
                // id from MyApplication, and "user" otherwise.
                if (unassignedChat.getUserId() == MyApplication.getInstance().getUserData().getUserId()) {
                    customHolder.tvMessenger.setText(activity.getString(R.string.you_colon));
                } else {
                    customHolder.tvMessenger.setText(activity.getString(R.string.user_colon));
                }

                // The unread count is a boxed value compared with 0 through equals, so a null
                // count throws. For example, 3 shows a badge reading "3", and 0 hides the badge.
                if (!unassignedChat.getUnreadCount().equals(0)) {
                    customHolder.tvUnread.setVisibility(View.VISIBLE);
                    customHolder.tvUnread.setText(String.valueOf(unassignedChat.getUnreadCount()));
                } else {
                    customHolder.tvUnread.setVisibility(View.GONE);
                }

                // With no update time the text is cleared, so a recycled row does not keep another
                // conversation's time.
                if (!TextUtils.isEmpty(unassignedChat.getLastUpdatedAt())) {
                    // The stored timestamp is converted to local time before it is formatted as a
                    // relative date.
                    customHolder.tvTime.setText(DateUtils.getInstance().getRelativeDate(DateUtils.getInstance().convertToLocal(unassignedChat.getLastUpdatedAt()), true));
                } else {
                    customHolder.tvTime.setText("");
                }

            customHolder.rlChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tag position looks up whichever Conversation is at that index in the
                    // list at tap time.
                    int position = (int) view.getTag();

                    Conversation unassignedChat = (Conversation) unassignedChatList.get(position);
                    callback.onClick(position, unassignedChat);
                }
            });
        } else if (holder instanceof ViewHolderHeader) {
            final ViewHolderHeader customHeader = (ViewHolderHeader) holder;
            //set data
            customHeader.tvHeader.setText("2 " + activity.getResources().getString(R.string.closed_conversations));
        }
    }


    @Override
    public int getItemCount() {
        // A null list and an empty list both report 0 rows.
        return unassignedChatList == null || unassignedChatList.size() == 0 ? 0 : unassignedChatList.size();
    }

    public class ViewHolderHeader extends RecyclerView.ViewHolder {
        public TextView tvHeader;

        public ViewHolderHeader(View view) {
            super(view);
            tvHeader = view.findViewById(R.id.tvHeader);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // A ProgressBarItem element selects the loading row, and every other element is reported
        // as a chat row.
        if (unassignedChatList.get(position) instanceof UnassignedChatAdapter.ProgressBarItem) {
            return ITEM_PROGRESS_BAR;
        }
        return TYPE_ITEM;
    }

    /**
     * An empty marker class whose presence at a list position produces a loading row.
     */
    public static class ProgressBarItem {
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * The views are looked up once when the holder is created, so binding does no findViewById
         * calls.
         */
        public TextView tvName, tvMessenger, tvMessage, tvTime, tvUnread, tvChannelName;
        public RelativeLayout rlChat;

        public ViewHolder(View view) {
            super(view);

            rlChat = view.findViewById(R.id.rlChat);
            tvMessage = view.findViewById(R.id.tvMessage);
            tvName = view.findViewById(R.id.tvName);
            tvChannelName = view.findViewById(R.id.tvChannelName);
            tvMessenger = view.findViewById(R.id.tvMessenger);
            tvTime = view.findViewById(R.id.tvTime);
            tvUnread = view.findViewById(R.id.tvUnread);
        }
    }

    private static class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        public ProgressBarViewHolder(View v) {
            super(v);
        }

    }

    public interface Callback {
        void onClick(int position, Conversation unassignedChat);
    }
}
