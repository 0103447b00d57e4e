/*
 * Shows a list of images, one per Datum entry, and reports which one the user taps. Each row's
 * image is loaded from the entry's user banner URL through LoadImageFile, with the chat activity
 * as context. A click listener set when the holder is created wraps the tapped entry in a new
 * GiffyResponse and hands it to the Callback.
 */
package com.mellabex.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.activities.FuguChatActivity;
import com.mellabex.model.response_modals.Datum;
import com.mellabex.model.response_modals.GiffyResponse;
import com.mellabex.utils.LoadImageFile;

import java.util.ArrayList;

public class GiffyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<Datum> giffyResponseList = new ArrayList<>();
    private FuguChatActivity fuguChatActivity;
    private Callback callback;

    public GiffyAdapter(FuguChatActivity fuguChatActivity, ArrayList<Datum> giffyResponseList, Callback callback) {
        this.fuguChatActivity = fuguChatActivity;
        this.giffyResponseList = giffyResponseList;
        this.callback = callback;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.giffy_view_layout, parent, false);
        return new Giffy(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates Giffy holders; a second view
        // type would need a type check here.
        Giffy giffy = (Giffy) holder;
        LoadImageFile.getInstance().loadImage(fuguChatActivity, giffyResponseList.get(position).getUser().getBannerUrl(), giffy.gvGiff);
    }

    @Override
    public int getItemCount() {
        return giffyResponseList.size();
    }

    class Giffy extends RecyclerView.ViewHolder {

        private ImageView gvGiff;

        public Giffy(@NonNull View itemView) {
            super(itemView);
            gvGiff = itemView.findViewById(R.id.gvGiff);
            // Position is read when the click happens rather than when the holder is created,
            // because holders are reused for different entries as the list scrolls.
            itemView.setOnClickListener(v -> callback.onClick(new GiffyResponse(giffyResponseList.get(getAdapterPosition()))));
        }
    }

    public interface Callback {
        void onClick(GiffyResponse giffyResponse);
    }
}
