/*
 * Lists canned replies, each with a title and a message, and narrows them with a text filter. It
 * keeps two list references: cannedList holds the full set and mFilteredList holds what the rows
 * show, and both start as the same list. getFilter builds a Filter that matches on a background
 * thread, swaps in mFilteredList in publishResults and then redraws. A tap on a row gives the
 * Callback the row's position in the shown list and the entry at that position.
 */
package com.mellabex.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mellabex.R;
import com.mellabex.model.CannedMessageResponse;
import com.mellabex.utils.Log;

import java.util.ArrayList;

public class CannedMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    private Context context;
    private Callback callback;
    private ArrayList<CannedMessageResponse.Data> cannedList, mFilteredList;

    public CannedMessageAdapter(Context context, ArrayList<CannedMessageResponse.Data> cannedList, Callback c) {
        this.context = context;
        this.cannedList = cannedList;
        this.mFilteredList = cannedList;
        this.callback = c;
    }

    /**
     * Receives the position within the filtered list and the entry found there.
     */
    public interface Callback {
        public void onClick(int position, CannedMessageResponse.Data data);

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_canned_messages, parent, false);

        RecyclerView.ViewHolder viewHolder = new ViewHolder(view);

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;

        CannedMessageResponse.Data data = mFilteredList.get(i);

        // The tag records the bound position, and the click reads it back to index mFilteredList;
        // a row rebound after filtering carries its new position.
        viewHolder.llContainer.setTag(i);
        viewHolder.tvTitle.setText(data.getTitle());
        viewHolder.tvMessage.setText(data.getMessage());

        viewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int pos = (int) view.getTag();
                callback.onClick(pos, mFilteredList.get(pos));
            }
        });

    }

    @Override
    public int getItemCount() {
        // Counts the shown list, so the count shrinks as the filter narrows it.
        return mFilteredList == null ? 0 : mFilteredList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llContainer;
        public TextView tvTitle, tvMessage;

        public ViewHolder(View view) {
            super(view);

            llContainer = view.findViewById(R.id.llContainer);
            tvTitle = view.findViewById(R.id.tvTitle);
            tvMessage = view.findViewById(R.id.tvMessage);
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                Log.v("performFiltering ", "performFiltering start");
                String charString = charSequence.toString().toLowerCase();
                FilterResults filterResults = new FilterResults();

                // An empty query restores the full list without making a copy.
                if (charString.isEmpty()) {
                    filterResults.values = cannedList;
                } else {
                    ArrayList<CannedMessageResponse.Data> filteredList = new ArrayList<>();

                    // The loop variable hides the cannedList field only inside the body; the list
                    // being iterated is the field.
                    for (CannedMessageResponse.Data cannedList : cannedList) {

                        // Matches a lower-cased substring in the message or the title, e.g. the
                        // query "Thanks" becomes "thanks" and keeps an entry titled "Thanks for
                        // waiting".
                        if (cannedList.getMessage().toLowerCase().contains(charString) || cannedList.getTitle().toLowerCase().contains(charString)) {
                            filteredList.add(cannedList);
                        }
                    }

                    // The list the adapter shows is only replaced in publishResults, on the UI
                    // thread.
                    filterResults.values = filteredList;
                }

                Log.v("performFiltering ", "performFiltering end");
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // Replaces the shown list with whatever performFiltering built; filtering never
                // changes cannedList itself.
                mFilteredList = (ArrayList<CannedMessageResponse.Data>) filterResults.values;
                notifyDataSetChanged();
                Log.v("publishResults ", "publishResults called");
            }
        };
    }
}
