/*
 * Shows custom attributes as key/value rows, with a collapsed mode that shows only the first two
 * rows. When hasShowMore is true, getItemCount reports min(2, size); when it is false, it reports
 * the full size. showData switches the mode and tells the RecyclerView about the rows from index 2
 * that were inserted or removed, so the change is animated. setData replaces the list and redraws
 * every row.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.databinding.CustomAttributeBinding;
import com.mellabex.model.user_details.CustomAttributeList;

import java.util.ArrayList;

public class VisitorInfoAdapter extends RecyclerView.Adapter<VisitorInfoAdapter.ViewHolder> {

    private ArrayList<CustomAttributeList> visitorInfo;
    /**
     * True means collapsed to at most two rows.
     */
    private boolean hasShowMore;
    private Context context;

    public VisitorInfoAdapter(ArrayList<CustomAttributeList> visitorInfo, boolean hasShowMore) {
        this.visitorInfo = visitorInfo;
        this.hasShowMore = hasShowMore;
    }

    public void setData(ArrayList<CustomAttributeList> visitorInfo) {
        this.visitorInfo = visitorInfo;
        notifyDataSetChanged();
    }

    /**
     * Rows from position 2 on are animated in or out: with 5 items, 3 rows.
     */
    public void showData(boolean hasShowMore) {
        // The flag is set before the notify call so that getItemCount already returns the new
        // count when the RecyclerView asks for it.
        this.hasShowMore = hasShowMore;
        if (!hasShowMore) {
            notifyItemRangeInserted(2, visitorInfo.size() - 2);
        } else {
            notifyItemRangeRemoved(2, visitorInfo.size() - 2);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        context = parent.getContext();

        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.custom_attribute, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // An exception while binding is printed and swallowed, and the row keeps whatever text it
        // held before.
        try {
            holder.binding.tvKeyView.setText(visitorInfo.get(position).getKey());
            // A null or empty value is shown as "N/A".
            String value = TextUtils.isEmpty(visitorInfo.get(position).getValue()) ? "N/A" : visitorInfo.get(position).getValue();
            holder.binding.tvValueView.setText(value);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Collapsed mode reports at most the first 2 items.
        return visitorInfo == null ? 0 : hasShowMore ? Math.min(2, visitorInfo.size()) : visitorInfo.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private CustomAttributeBinding binding;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            // The binding is created once per holder and gives typed access to the key and value
            // views.
            binding = DataBindingUtil.bind(itemView);
        }
    }
}
