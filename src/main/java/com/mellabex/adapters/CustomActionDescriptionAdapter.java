/*
 * Shows a list of header and content text pairs, one row per DescriptionObject. The constructor
 * takes the list and a color configuration. onCreateViewHolder inflates each row and finds its two
 * text views. onBindViewHolder fills and colors those views for the item at the holder's position.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.database.CommonData;
import com.mellabex.model.DescriptionObject;
import com.mellabex.utils.FuguColorConfig;

import java.util.ArrayList;

public class CustomActionDescriptionAdapter extends RecyclerView.Adapter<CustomActionDescriptionAdapter.DescriptionViewHolder> {
    private ArrayList<DescriptionObject> mDescriptionList = new ArrayList<>();
    private LayoutInflater mLayoutInflater;
    private FuguColorConfig fuguColorConfig;

    public CustomActionDescriptionAdapter(Context context, ArrayList<DescriptionObject> descriptionList) {
        mLayoutInflater = LayoutInflater.from(context);
        // The adapter keeps a reference to the caller's list, not a copy, so getItemCount and
        // binding see any later changes to that list once the adapter is notified.
        this.mDescriptionList = descriptionList;
        // Fetched once at construction and reused for every row this adapter binds.
        fuguColorConfig = CommonData.getColorConfig();
    }

    @Override
    public DescriptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mLayoutInflater.inflate(R.layout.hippo_list_item_description, parent, false);
        return new DescriptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(DescriptionViewHolder holder, int position) {
        // The holder's adapter position is used for the lookup in place of the position parameter.
        final int pos = holder.getAdapterPosition();
        final DescriptionObject descriptionObject = mDescriptionList.get(pos);
        holder.tvHeader.setText(descriptionObject.getHeader());
        holder.tvContent.setText(descriptionObject.getContent());
        // Header and content get the same text color from the config.
        holder.tvHeader.setTextColor(fuguColorConfig.getFuguPrimaryTextMsgFrom());
        holder.tvContent.setTextColor(fuguColorConfig.getFuguPrimaryTextMsgFrom());
    }

    @Override
    public int getItemCount() { return mDescriptionList.size(); }

    class DescriptionViewHolder extends RecyclerView.ViewHolder {
        TextView tvHeader, tvContent;

        public DescriptionViewHolder(View itemView) {
            super(itemView);
            tvHeader = itemView.findViewById(R.id.tvHeader);
            tvContent = itemView.findViewById(R.id.tvContent);
        }
    }
}
