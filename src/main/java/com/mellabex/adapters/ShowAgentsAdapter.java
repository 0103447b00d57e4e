/*
 * Shows agents as rows with a profile picture, a name and a colored online-status marker, and
 * passes a tapped agent with its position to a ChatOptionFragment.Callback. The list comes from
 * the constructor and can be swapped with setData, which redraws all rows. Each bind stores the
 * row's position as the tag of the clickable layout, and the click listener reads it back to pick
 * the agent from the current list.
 */
package com.mellabex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.MyApplication;
import com.mellabex.R;
import com.mellabex.fragments.ChatOptionFragment;
import com.mellabex.model.GetAgentsResponse;
import com.mellabex.utils.LoadImageFile;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ShowAgentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    /**
     * Kept by reference and may be null; getItemCount then reports no rows.
     */
    private ArrayList<GetAgentsResponse.Agents> agentsList;
    private ChatOptionFragment.Callback callback;

    public ShowAgentsAdapter(Activity activity, ArrayList<GetAgentsResponse.Agents> agentsList, ChatOptionFragment.Callback callback) {
        this.activity = activity;
        this.agentsList = agentsList;
        this.callback = callback;
    }

    public void setData(ArrayList<GetAgentsResponse.Agents> agentsList) {
        this.agentsList = agentsList;
        this.notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_agents, parent, false);
        // All rows share one layout and view type, so every holder built here is this ViewHolder
        // and the instanceof check in onBindViewHolder passes for them.
        return new ShowAgentsAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            ViewHolder viewHolder = (ViewHolder) holder;
            final GetAgentsResponse.Agents data = agentsList.get(position);
            // The position tag is rewritten on every bind, so a recycled row's click reports its
            // current position, not the one it had before.
            viewHolder.rlAgents.setTag(position);

            // With a null image URL the placeholder is loaded, so a recycled row does not keep the
            // previous agent's picture.
            if (data.getUserImage() != null)
                LoadImageFile.getInstance().loadImage(activity,
                        data.getUserImage(), R.drawable.agent_ic_profile_placeholder,
                        viewHolder.ivAssignAgentImage, 1);
            else
                LoadImageFile.getInstance().loadImage(activity, R.drawable.agent_ic_profile_placeholder,
                        R.drawable.agent_ic_profile_placeholder, viewHolder.ivAssignAgentImage, 1);

            // The logged-in user's own entry is labelled "Me" by comparing their user id with the
            // agent's; every other agent shows its full name.
            if (MyApplication.getInstance().getUserData().getUserId().intValue() == data.getUserId())
                viewHolder.tvName.setText("Me");
            else
                viewHolder.tvName.setText((data.getFullName()));

            // Status strings are matched exactly and case-sensitively: "AVAILABLE" and "AWAY" get
            // their own markers, and any other value gets the offline marker.
            if (data.getOnlineStatus().equals("AVAILABLE")) {
                viewHolder.viewStatus.setBackground(activity.getResources().getDrawable(R.drawable.ic_available_without_border));
            } else if (data.getOnlineStatus().equals("AWAY")) {
                viewHolder.viewStatus.setBackground(activity.getResources().getDrawable(R.drawable.ic_away_without_border));
            } else {
                viewHolder.viewStatus.setBackground(activity.getResources().getDrawable(R.drawable.ic_offline_without_border));
            }
            viewHolder.rlAgents.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = (Integer) v.getTag();
                    // The agent is read from whatever list the adapter holds when tapped, using
                    // the tag set at the last bind.
                    callback.onClick(position, agentsList.get(position));
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (agentsList == null || agentsList.size() == 0) {
            return 0;
        } else {
            return agentsList.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public RelativeLayout rlAgents;
        public TextView tvName;
        public CircleImageView ivAssignAgentImage;
        public View viewStatus;

        public ViewHolder(View view) {
            super(view);
            rlAgents = view.findViewById(R.id.rlAgents);
            tvName = view.findViewById(R.id.tvName);
            ivAssignAgentImage = view.findViewById(R.id.ivAssignAgentImage);
            viewStatus = view.findViewById(R.id.viewStatus);
        }
    }
}
