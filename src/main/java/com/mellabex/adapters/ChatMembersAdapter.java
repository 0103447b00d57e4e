/*
 * Shows chat members as rows, with the name and app name as the title and the phone number below
 * it. setMembersData swaps in the list and redraws every row; each row's binding comes from
 * DataBindingUtil when its holder is created.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.databinding.LayoutMembersItemDetailsBinding;
import com.mellabex.model.ChatMembersModel;

import java.util.ArrayList;

public class ChatMembersAdapter extends RecyclerView.Adapter<ChatMembersAdapter.ViewHolder> {

    private static final String TAG = "ChatMembersAdapter";
    private ArrayList<ChatMembersModel.Datum> data = new ArrayList<>();
    private Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_members_item_details, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, int position) {
        // The title reads, for example, "Full Name (App)", built from getFullName and getAppName.
        viewHolder.detailsBinding.tvTitle.setText(data.get(position).getFullName() + " (" + data.get(position).getAppName() + ")");
        viewHolder.detailsBinding.tvStatus.setVisibility(View.VISIBLE);
        // The status is made visible first and hidden again when the phone number is empty or
        // null, so a recycled row never keeps another member's number.
        if (!TextUtils.isEmpty(data.get(position).getPhoneNumber())) {
            viewHolder.detailsBinding.tvStatus.setText(data.get(position).getPhoneNumber());
        } else {
            viewHolder.detailsBinding.tvStatus.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }


    public void setMembersData(ArrayList<ChatMembersModel.Datum> users) {
        // Keeps the caller's list rather than a copy; a null list shows as empty because
        // getItemCount returns 0.
        this.data = users;
        notifyDataSetChanged();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private LayoutMembersItemDetailsBinding detailsBinding;

        public ViewHolder(View itemView) {
            super(itemView);
            detailsBinding = DataBindingUtil.bind(itemView);

        }
    }
}
