/*
 * Lists conversations in a RecyclerView, mixing Conversation rows with ProgressBarItem markers
 * that render as a loading row. getItemViewType chooses each row type from the element's class,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills each conversation
 * row with name, message, optional channel, sender prefix, unread badge and relative time. A row
 * tap reads the position tag on its layout and passes that position and its Conversation to the
 * Callback. The list is held by reference, and the adapter has no method to replace it.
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

public class MyChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Elements are expected to be Conversation or ProgressBarItem; any other element is bound as a
     * Conversation and fails the cast.
     */
    private ArrayList<Object> myChatList;
    private Activity activity;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_HEADER = 2;
    /**
     * Public, so code outside the adapter can compare view types against it.
     */
    public static final int ITEM_PROGRESS_BAR = 3;
    private Callback callback;
    public MyChatAdapter(ArrayList<Object> myChatList, Activity context, Callback callback) {
        this.myChatList = myChatList;
        this.activity = context;
        this.callback =callback;
    }
    /**
     * Carries no data; putting one in the list turns that position into a loading row.
     */
    public static class ProgressBarItem{

    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_HEADER) {
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_header, parent, false);
            viewHolder = new ViewHolderHeader(listItem);
        } else if(viewType == ITEM_PROGRESS_BAR){
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_loading_list_item, parent, false);
            viewHolder = new ProgressBarViewHolder(listItem);
        }else{
            View listItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_chat, parent, false);
            viewHolder = new ViewHolder(listItem);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final Conversation mChatData =  (Conversation) myChatList.get(position);
            viewHolder.rlChat.setTag(position);
            viewHolder.tvName.setText(mChatData.getLabel());
            viewHolder.tvMessage.setText(mChatData.getMessage());
            // The channel name is hidden when empty so a recycled row doesn't keep an earlier
            // conversation's channel.
            if (!TextUtils.isEmpty(mChatData.getBotChannelName())) {
                viewHolder.tvChannelName.setVisibility(View.VISIBLE);
                viewHolder.tvChannelName.setText(mChatData.getBotChannelName());
            } else {
                viewHolder.tvChannelName.setVisibility(View.GONE);
            }

            // The prefix is "you" only when the conversation's user id equals, by ==, the id in
            // the application's stored user data; any other id gets the "user" prefix.
            if(mChatData.getUserId() == MyApplication.getInstance().getUserData().getUserId()){
                viewHolder.tvMessenger.setText(activity.getString(R.string.you_colon));
            }
            else{
                viewHolder.tvMessenger.setText(activity.getString(R.string.user_colon));
            }

            // The badge shows the count for any nonzero value and hides at zero; a null count
            // throws here.
            if(!mChatData.getUnreadCount().equals(0))
            {
                viewHolder.tvUnread.setVisibility(View.VISIBLE);
                viewHolder.tvUnread.setText(String.valueOf(mChatData.getUnreadCount()));
            }
            else
            {
                viewHolder.tvUnread.setVisibility(View.GONE);
            }
            // The last-update time is converted to local time by DateUtils, then rendered as a
            // relative date.
            viewHolder.tvTime.setText(DateUtils.getInstance().getRelativeDate(DateUtils.getInstance().convertToLocal(mChatData.getLastUpdatedAt()),true));

            viewHolder.rlChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position comes from the tag set at bind time, so the callback gets the
                    // index this row was last bound to.
                    int pos = (int) v.getTag();
                    Conversation chat = (Conversation) myChatList.get(pos);
                    callback.onClick(pos,chat);
                }
            });

        } else if (holder instanceof ViewHolderHeader) {
            ViewHolderHeader viewHolderheader = (ViewHolderHeader) holder;
            viewHolderheader.tvHeader.setText("2 "+ activity.getResources().getString(R.string.closed_conversations));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        if (myChatList == null || myChatList.size() == 0) {
            return 0;
        }
        return myChatList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only ProgressBarItem elements get the loading type; every other element is treated as a
        // chat row.
        if (myChatList.get(position) instanceof ProgressBarItem)
            return ITEM_PROGRESS_BAR;
        return TYPE_ITEM;
    }

    /**
     * Has no views to bind; onBindViewHolder leaves it untouched.
     */
    private static class ProgressBarViewHolder extends RecyclerView.ViewHolder {

        public ProgressBarViewHolder(View view) {
            super(view);
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout rlChat;
        public TextView tvMessage, tvName, tvChannelName, tvMessenger, tvTime,tvUnread;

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
    public class ViewHolderHeader extends RecyclerView.ViewHolder{
        public TextView tvHeader;

        public ViewHolderHeader(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeaderName);
        }
    }
    public interface Callback{
        void onClick(int pos,Conversation chat);
    }
}
