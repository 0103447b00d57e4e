/*
 * Lists users with a name, phone and email per row, and adds a trailing load-more footer while the
 * server reports more users than are loaded. getItemCount decides whether the footer exists,
 * getItemViewType marks the slot just past the last user as the footer, and onCreateViewHolder
 * inflates a footer or a person row from that type. Taps go to a PeopleClickListener: a row
 * reports its user, the new-chat button builds a Conversation for that user, and the footer asks
 * for more. setData replaces the list and the total together before a full redraw.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.databinding.LayoutLoadmoreBinding;
import com.mellabex.model.Conversation;
import com.mellabex.model.conversation_search.User;

import java.util.ArrayList;
import java.util.List;

public class PeopleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Item view types for person rows and the footer; onCreateViewHolder treats any value but
     * VIEW_TYPE_LOADING as a person row.
     */
    private static final int VIEW_TYPE = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    /**
     * The server's total, assigned in setData; 0 until then, so a list given only through the
     * constructor shows no footer.
     */
    private int totalItemCount;
    private PeopleClickListener peopleClickListener;
    private List<User> peopleData = new ArrayList<>();

    public PeopleAdapter(List<User> data, PeopleClickListener peoplePeopleClickListener) {
        this.peopleData = data;
        this.peopleClickListener = peoplePeopleClickListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();
        if (viewType == VIEW_TYPE_LOADING) {
            return new LoadMoreHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_loadmore, parent, false));
        } else {
            return new FuguTagging(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_people, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FuguTagging) {
            FuguTagging FuguTagging = (FuguTagging) holder;
            FuguTagging.tvPersonName.setText(peopleData.get(position).getFullName());
            FuguTagging.tvPersonPhone.setText(peopleData.get(position).getPhoneNumber());
            FuguTagging.tvPersonEmail.setText(peopleData.get(position).getEmail());
            // The new-chat button is shown only when the business setting for agent-customer chat
            // is the string "1", compared ignoring case; both branches are set because rows are
            // recycled.
            if (MyApplication.getInstance().getUserData().getBusinessProperty().getEnableAgentCustomerChat().equalsIgnoreCase("1"))
                FuguTagging.tvNewChat.setVisibility(View.VISIBLE);
            else
                FuguTagging.tvNewChat.setVisibility(View.GONE);

        } else if (holder instanceof LoadMoreHolder) {
            ((LoadMoreHolder) holder).loadmoreBinding.progressWheel.setVisibility(View.GONE);
            ((LoadMoreHolder) holder).loadmoreBinding.tvLoadmore.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public int getItemCount() {
        // With no users there is no footer either, even if the total is larger. Example: 20 users
        // loaded with a total of 45 gives 21 items, the last being the footer; 45 of 45 gives 45
        // items and no footer.
        if (peopleData == null || peopleData.size() == 0) {
            return 0;
        } else {
            if (totalItemCount > peopleData.size()) {
                return peopleData.size() + 1;
            } else {
                return peopleData.size();
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        // An exception while checking, such as from a null list, falls back to the person row
        // type.
        try {
            if (isPositionFooter(position))
                return VIEW_TYPE_LOADING;
            else
                return VIEW_TYPE;
        } catch (Exception e) {
            return VIEW_TYPE;
        }
    }

    private boolean isPositionFooter(int position) {
        // The footer sits at index size, one past the last user; this slot only exists when
        // getItemCount added the extra item.
        return position == peopleData.size();
    }

    public void setData(ArrayList<User> arrayList, int totalItemCount) {
        // The list is kept by reference, not copied, and the total decides on the next count
        // whether the footer shows.
        this.peopleData = arrayList;
        this.totalItemCount = totalItemCount;
        this.notifyDataSetChanged();
    }

    class FuguTagging extends RecyclerView.ViewHolder {
        private TextView tvPersonName;
        private TextView tvPersonEmail;
        private TextView tvPersonPhone;
        private TextView tvNewChat;
        private LinearLayout llMain;

        public FuguTagging(@NonNull View itemView) {
            super(itemView);
            tvNewChat = itemView.findViewById(R.id.tvNewChat);
            tvPersonEmail = itemView.findViewById(R.id.tvPersonEmail);
            tvPersonPhone = itemView.findViewById(R.id.tvPersonPhone);
            tvPersonName = itemView.findViewById(R.id.tvPersonName);
            llMain = itemView.findViewById(R.id.llMain);

            llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getAdapterPosition is read at tap time, so the user matches the row's
                    // current position rather than its position when the holder was made.
                    peopleClickListener.onItemClick(peopleData.get(getAdapterPosition()));
                }
            });

            tvNewChat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The conversation is assembled locally from fixed channel, status and agent
                    // values plus the tapped user's id and full name, with an unread count of
                    // zero, and is passed to the listener.
                    Conversation conversation = new Conversation();
                    conversation.setChannelId(-5);
                    conversation.setChannelName("dummyChannelName");
                    conversation.setStatus(-2);
                    conversation.setAgentId(-2);
                    conversation.setUserId(peopleData.get(getAdapterPosition()).getUserId());
                    conversation.setLabel(peopleData.get(getAdapterPosition()).getFullName());
                    conversation.setUnreadCount(0);

                    peopleClickListener.onNewChatClick(conversation);
                }
            });
        }
    }

    // ViewHolder class for the load more footer
    public class LoadMoreHolder extends RecyclerView.ViewHolder {
        private LayoutLoadmoreBinding loadmoreBinding;

        public LoadMoreHolder(View itemView) {
            super(itemView);

            // The footer layout uses data binding, so its views come from the generated binding
            // instead of findViewById. Each bind resets the footer to show its text and hide the
            // progress wheel.
            loadmoreBinding = DataBindingUtil.bind(itemView);

            //Load more button when clicked
            loadmoreBinding.rlMainLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The footer only reports the tap; fetching more users and calling setData
                    // with the longer list and total is left to the listener.
                    peopleClickListener.onLoadMoreClick();
                }
            });
        }
    }

    public interface PeopleClickListener {
        void onItemClick(User user);

        void onNewChatClick(Conversation conversation);

        void onLoadMoreClick();
    }
}
