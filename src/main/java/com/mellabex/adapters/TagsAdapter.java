/*
 * Shows each ContentValue's button title as a plain text row with no click handling. The list
 * passed to the constructor is used as given and replaces the empty default.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.model.ContentValue;

import java.util.ArrayList;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {

    public ArrayList<ContentValue> arrayList = new ArrayList<>();
    private Context mContext;

    public TagsAdapter(ArrayList<ContentValue> array) {
        this.arrayList = array;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        return new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_tag_view, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull TagsAdapter.ViewHolder holder, int position) {
        holder.tagView.setText(arrayList.get(position).getBtnTitle());
    }

    @Override
    public int getItemCount() {
        // There is no null check here, so the constructor must receive a non-null list.
        return arrayList.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tagView;

        public ViewHolder(View view) {
            super(view);
            tagView = view.findViewById(R.id.tagView);
        }
    }
}
