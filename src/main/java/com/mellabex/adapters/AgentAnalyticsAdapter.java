/*
 * Fills a table of per-agent statistics, one row per AgentsDatum, with striped row backgrounds.
 * Assigned, replied and closed counts are shown as plain numbers. The average first response is
 * read as seconds and formatted by getTimeInMinutes into minutes and seconds. The Activity is used
 * only to resolve colours.
 */
package com.mellabex.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.model.LoginResponse.Tag;
import com.mellabex.model.graph.AgentsDatum;

import java.util.ArrayList;

public class AgentAnalyticsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface Callback {
        void onClick(int position, Tag tag);
    }

    private ArrayList<AgentsDatum> agentsList;
    private Activity activity;

    public AgentAnalyticsAdapter(Activity activity, ArrayList<AgentsDatum> agentsList) {
        this.activity = activity;
        this.agentsList = agentsList;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_agent_data, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder viewHolder = (ViewHolder) holder;
            final AgentsDatum agentsDatum = agentsList.get(position);

            //If the position is even set the bg colour
            if (position % 2 == 0) {
                // Positions 0, 2, 4 and so on get the analytics tint and odd rows get white; both
                // branches set a colour so a recycled row never keeps the other stripe.
                viewHolder.root.setBackgroundColor(ContextCompat.getColor(activity, R.color.agent_analytics_bg));
            } else {
                viewHolder.root.setBackgroundColor(ContextCompat.getColor(activity, R.color.white));
            }

            viewHolder.tvAgentName.setText(agentsDatum.getAgentName());

            // Concatenating with an empty string turns the number into text; passing a number
            // straight to setText would pick the overload that reads it as a string resource id.
            viewHolder.tvAssigned.setText("" + agentsDatum.getCurrentlyAssigned());

            viewHolder.tvReplied.setText("" + agentsDatum.getCurrentlyReplied());
            viewHolder.tvClosed.setText("" + agentsDatum.getCurrentlyClosed());


            Double avgFirstReponse = agentsDatum.getAvgFirstResponse();
            // intValue drops any fraction before formatting, so 90.9 seconds shows as "1m 30s".
            viewHolder.tvAvgFirstReponseTime.setText("" + getTimeInMinutes(avgFirstReponse.intValue()));


        }
    }

    @Override
    public int getItemCount() {
        if (agentsList == null) {
            return 0;
        } else {
            return agentsList.size();
        }
    }

    // calculate time in minutes
    private String getTimeInMinutes(int secs) {
        String timeText = "";
        // if seconds > 59 then convert the sec to minutes
        if (secs > 59) {
            int min_ = secs / 60;
            // Always true in this branch, since secs is at least 60 here.
            if (min_ > 0) {
                timeText = min_ + "m ";
            }

            int sec_ = secs % 60;
            if (sec_ > 0) {
                timeText += sec_ + "s";
            }

        } else {
            //Only sec to show
            timeText = secs + "s";
        }
        return timeText;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout root;
        public TextView tvAgentName, tvAssigned, tvReplied, tvClosed, tvAvgFirstReponseTime, tvAvgCloseTime;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView.findViewById(R.id.root);
            tvAgentName = itemView.findViewById(R.id.tvAgentName);
            tvAssigned = itemView.findViewById(R.id.tvAssigned);
            tvReplied = itemView.findViewById(R.id.tvReplied);
            tvClosed = itemView.findViewById(R.id.tvClosed);
            tvAvgFirstReponseTime = itemView.findViewById(R.id.tvAvgFirstReponseTime);
            tvAvgCloseTime = itemView.findViewById(R.id.tvAvgCloseTime);
        }
    }
}
